package com.torlaza.card;

/**
 * Two strings read together, such as the fuel discount's period and amount.
 */
public class StringPair {
    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
