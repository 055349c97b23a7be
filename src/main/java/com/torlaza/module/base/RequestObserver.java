/*
 * Receives a request's success with its entity, an error with its handler, loading changes and a
 * finish signal.
 */
package com.torlaza.module.base;

public interface RequestObserver
{
    <E extends BaseEntity> void onSuccess(ApiData<E> request, BaseEntity entity);

    <E extends BaseEntity> void onError(ApiData<E> request, Exception error, RequestErrorHandler errorHandler);

    void onLoading(boolean shouldLoadingShow);

    void onFinish();
}
