/*
 * Lets callers decide whether a response counts as an error, build the Exception for it, and show
 * that error in an activity.
 */
package com.torlaza.module.base;

public interface RequestErrorHandler
{
    <E extends BaseEntity> boolean shouldShowError(ApiData<E> request, BaseEntity value);

    <E extends BaseEntity> Exception buildError(ApiData<E> request, BaseEntity value);

    <E extends BaseEntity> void showError(androidx.fragment.app.FragmentActivity manager,
                                          ApiData<E> request,
                                          Exception error);
}
