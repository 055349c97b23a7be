/*
 * List item with a name, an integer count and a readable label.
 */
package com.torlaza.item;

public class CountItem extends BaseItem {
    private int count;
    private String label;

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }
}
