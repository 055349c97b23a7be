/*
 * Converts ApiResult states from a LiveData into calls on a RequestObserver and on a
 * BaseApiViewModel. Idle turns loading on and Empty signals that the request has finished. Any
 * other state, including null, is ignored.
 */
package com.torlaza.module.base;

import androidx.lifecycle.Observer;

final class RequestStateObserver<T> implements Observer<ApiResult>
{
    final RequestObserver handler;
    final RequestErrorHandler errorHandler;
    final BaseApiViewModel repository;

    RequestStateObserver(RequestObserver handler, RequestErrorHandler errorHandler,
                         BaseApiViewModel repository)
    {
        this.handler = handler;
        this.errorHandler = errorHandler;
        this.repository = repository;
    }

    @Override
    public final void onChanged(ApiResult state)
    {
        if (state instanceof ApiResult.Idle)
        {
            handler.onLoading(true);
        }
        else if (state instanceof ApiResult.Success)
        {
            ApiResult.Success success = (ApiResult.Success)state;
            // A Success whose response the error handler rejects becomes an error. The built
            // Exception is posted to the view model, and the method returns before onResponse or
            // onSuccess runs.
            boolean shouldShowError = errorHandler.shouldShowError(success.getApi(),
                    success.getResponse());
            if (shouldShowError)
            {
                Exception error = errorHandler.buildError(success.getApi(), success.getResponse());
                repository.postError(success.getApi(), error);
                return;
            }

            // The view model records the response before the handler hears of the success.
            repository.onResponse(success.getApi(), success.getResponse());
            handler.onSuccess(success.getApi(), success.getResponse());
        }
        else if (state instanceof ApiResult.Failure)
        {
            ApiResult.Failure failure = (ApiResult.Failure)state;
            // Failure goes to the view model first and then to the handler, which also receives
            // the error handler so it can show the error.
            repository.onError(failure.getApi(), failure.getError());
            handler.onError(failure.getApi(), failure.getError(), errorHandler);
        }
        else if (state instanceof ApiResult.Empty)
        {
            handler.onFinish();
        }
    }
}
