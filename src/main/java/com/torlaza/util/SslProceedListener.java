/*
 * Handles the positive button of the SSL error dialog built by WebUtils.SslDialogHolder; its click
 * also calls cancel() on the holder's SslErrorHandler.
 */
package com.torlaza.util;

import android.content.DialogInterface;

class SslProceedListener implements DialogInterface.OnClickListener {
    final WebUtils.SslDialogHolder owner;

    SslProceedListener(WebUtils.SslDialogHolder ownerObject) {

        owner = ownerObject;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.handler.cancel();
    }
}
