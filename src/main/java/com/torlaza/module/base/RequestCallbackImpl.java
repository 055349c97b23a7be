/*
 * Turns each callback into an action on one fixed ApiData through the fragment held in viewModel.
 * Start executes the request, success observes it and failure cancels it. The tag is ignored.
 */
package com.torlaza.module.base;

public final class RequestCallbackImpl implements RequestCallback {

    final BaseAlertFragment viewModel;
    final ApiData request;

    RequestCallbackImpl(BaseAlertFragment viewModel, ApiData request) {
        this.viewModel = viewModel;
        this.request = request;
    }

    @Override
    public void onStart(String tag) {
        viewModel.execute(request);
    }

    @Override
    public void onSuccess(String tag) {
        viewModel.observe(request);
    }

    @Override
    public void onFailure(String tag) {
        viewModel.cancel(request);
    }
}
