/*
 * Lists three kinds of input field: an ID, a password and a cardholder name.
 */
package com.torlaza;

public enum InputField {

    ID,
    PASSWORD,
    CARDHOLDER_NAME;

    InputField() {
    }
}
