/*
 * Base for the list item models, carrying only a display name that the subclasses inherit.
 */
package com.torlaza.item;

public class BaseItem {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
