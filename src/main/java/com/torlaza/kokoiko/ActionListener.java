/*
 * A pair of callbacks, one for when something is shown and one for when it is hidden.
 */
package com.torlaza.kokoiko;

public interface ActionListener {
    void onShow();
    void onHide();
}
