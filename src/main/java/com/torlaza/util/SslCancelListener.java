/*
 * Handles the negative button of the SSL error dialog built by WebUtils.SslDialogHolder; a click
 * cancels the holder's SslErrorHandler.
 */
package com.torlaza.util;

import android.content.DialogInterface;

class SslCancelListener implements DialogInterface.OnClickListener {
    final WebUtils.SslDialogHolder owner;

    SslCancelListener(WebUtils.SslDialogHolder ownerObject) {
        owner = ownerObject;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.handler.cancel();
    }
}
