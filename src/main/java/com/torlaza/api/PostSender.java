/*
 * Starts a PostRequestTask that POSTs body to url in the background. The reply is only logged, and
 * nothing is returned to the caller.
 */
package com.torlaza.api;

import android.content.Context;

public class PostSender {
    public static void send(String url, String body, Context context) {
        new PostRequestTask(url, context, body).execute();
    }
}
