/*
 * Watches the dialog event LiveData and converts events into RequestCallback calls with the stored
 * message. Ok leads to onSuccess and Cancel leads to the callback's onStart; both then fall
 * through to this class's own onStart. That method posts a Dismiss event and stops observing. A
 * Dismiss event reports onFailure and returns while still registered.
 */
package com.torlaza.module.base;

public final class RequestResultObserver implements androidx.lifecycle.Observer<ApiEvent> {
    final BaseAlertFragment viewModel;
    final RequestCallback callback;
    final String message;
    final ApiEvent staleEvent;

    RequestResultObserver(BaseAlertFragment viewModel, RequestCallback callback,
                          String message) {
        this.viewModel = viewModel;
        this.callback = callback;
        this.message = message;
        // Records the event already present when this observer is built. LiveData delivers the
        // current value as soon as an observer is attached, and the identity check in onChanged
        // drops that one delivery.
        this.staleEvent = viewModel.getDialogViewModel().getEvents().getValue();
    }

    @Override
    public void onChanged(ApiEvent event) {
        if (event == staleEvent) {
            // Event left over from an earlier dialog; ignore it.
            return;
        }
        if (event instanceof ApiEvent.Ok) {
            RequestCallback callback = this.callback;
            if (callback != null) {
                callback.onSuccess(message);
            }
        } else if (event instanceof ApiEvent.Cancel) {
            RequestCallback callback = this.callback;
            if (callback != null) {
                callback.onStart(message);
            }
        } else if (event instanceof ApiEvent.Dismiss) {
            RequestCallback callback = this.callback;
            if (callback != null) {
                callback.onFailure(message);
            }
            return;
        } else {
            // 対象外
            return;
        }
        // Calls this class's own onStart, not the callback's. It runs only for Ok and Cancel,
        // because the Dismiss branch and the fallback branch return first.
        onStart(message);
    }

    /**
     * Posts a dismiss event and stops observing the dialog events.
     */
    public final void onStart(String message) {
        androidx.lifecycle.MutableLiveData<ApiEvent> liveEvent = viewModel.getDialogViewModel().getEvents();
        liveEvent.setValue(new ApiEvent.Dismiss(message));
        liveEvent.removeObserver(this);
    }
}
