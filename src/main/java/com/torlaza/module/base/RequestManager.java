/*
 * Operations on a request identified by its ApiData descriptor. A request can be executed, either
 * plainly or with a parameter, a fallback and a reuse flag, and it can also be cancelled or
 * observed.
 */
package com.torlaza.module.base;

public interface RequestManager
{
    <E extends BaseEntity> void execute(ApiData<E> request);

    <E extends BaseEntity> void execute(ApiData<E> request,
                                        String param,
                                        String fallback,
                                        boolean reuse);

    <E extends BaseEntity> void cancel(ApiData<E> request);

    <E extends BaseEntity> void observe(ApiData<E> request);
}
