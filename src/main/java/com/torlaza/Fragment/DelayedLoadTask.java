/*
 * Waits half a second off the main thread, then shows the client fragment's web view and hides its
 * loading views on the main thread.
 */
package com.torlaza.Fragment;

import android.os.AsyncTask;

import com.torlaza.util.Logger;

class DelayedLoadTask extends AsyncTask<Void, Void, Boolean> {
    final ConsoleMessageClient owner;

    DelayedLoadTask(ConsoleMessageClient owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(final Void... args) {
            try {
            // An interrupt ends the wait early but is only logged, so onPostExecute still reveals
            // the web view.
            Thread.sleep(500L);
            }
        catch (InterruptedException e) {
            Logger.logException(e);
            }

        return null;
    }

    @Override
    protected void onPostExecute(final Boolean result) {
               owner.fragment.setWebViewVisible(true);
               owner.fragment.hideLoadingViews();
    }
}
