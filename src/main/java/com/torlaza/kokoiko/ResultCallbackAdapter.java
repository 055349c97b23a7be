/*
 * A RequestCallback that, on success, asks the fragment to show a toast for the key it was built
 * with. The tag passed in is ignored, and so are the start and failure calls.
 */
package com.torlaza.kokoiko;

import com.torlaza.module.base.RequestCallback;

public final class ResultCallbackAdapter implements RequestCallback
{
    final BaseFragment fragment;
    final String key;

    ResultCallbackAdapter(BaseFragment fragment, String key)
    {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void onStart(String tag)
    {

    }

    @Override
    public void onSuccess(String tag)
    {
        fragment.showToast(key);
    }

    @Override
    public void onFailure(String tag)
    {

    }
}
