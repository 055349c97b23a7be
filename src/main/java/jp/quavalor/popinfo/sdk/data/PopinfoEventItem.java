/*
 * Immutable name and value pair; both fields are set once in the constructor and are only read
 * through the getters.
 */
package jp.quavalor.popinfo.sdk.data;

/**
 * イベントトラッキングで送る name と value の組。
 */
public class PopinfoEventItem {

    private final String name;
    private final String value;

    public PopinfoEventItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
