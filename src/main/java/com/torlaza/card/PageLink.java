package com.torlaza.card;

/**
 * A notice link of the member top: its title and either an action key or the raw script line
 * that opens it.
 */
public class PageLink {
    private String title;
    private String actionKey;
    private String rawLine;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }

    public void parseRawLine(String line) {
        this.rawLine = line;
    }
}
