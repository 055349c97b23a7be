/*
 * Callback pair for a popup: confirm or cancel.
 */
package com.torlaza;

public interface PopupActionListener
{
  void onConfirm();

  void onCancel();
}
