/*
 * KokoikoApiErrorHandler checks a response's result code in three steps. shouldShowError decides
 * whether it is an error, buildError makes a KokoikoException for it, and showError asks its
 * RequestManager for an error dialog. Dialogs takes the RequestManager's place and keeps only the
 * title and retry flag of the four-argument execute. The tests cover code-to-message mapping, code
 * 999 for a response without a result code, and retry offered only for a lost connection.
 */
package com.torlaza.kokoiko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.torlaza.module.base.ApiData;
import com.torlaza.module.base.BaseEntity;
import com.torlaza.module.base.NoConnectionException;
import com.torlaza.module.base.RequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KokoikoApiErrorHandlerTest {
    /** Keeps the title and retry flag of the error dialog asked for. */
    static class Dialogs implements RequestManager {
        /**
         * Both fields are replaced on every dialog request, so after several calls they hold the
         * latest one.
         */
        String title;
        /**
         * A Boolean, so it stays null until a dialog is asked for.
         */
        Boolean retry;

        /**
         * The other RequestManager calls are not needed by these tests and do nothing.
         */
        @Override public <E extends BaseEntity> void execute(ApiData<E> request) { }
        @Override public <E extends BaseEntity> void execute(ApiData<E> request, String title, String message, boolean retry) {
            this.title = title;
            this.retry = retry;
        }
        @Override public <E extends BaseEntity> void cancel(ApiData<E> request) { }
        @Override public <E extends BaseEntity> void observe(ApiData<E> request) { }
    }

    /**
     * JUnit makes a new test-class instance per test, so each test gets its own handler and
     * request.
     */
    private final KokoikoApiErrorHandler handler = new KokoikoApiErrorHandler(new Dialogs());
    private final ApiData<ShopEntity> api = ApiRequestTypes.getShopRequest();

    /**
     * Asserts the code counts as an error before building it, so each code checked here must also
     * pass shouldShowError.
     */
    private KokoikoException errorFor(int code) {
        ShopEntity response = new ShopEntity(code, null);
        assertTrue(handler.shouldShowError(api, response));
        return (KokoikoException) handler.buildError(api, response);
    }

    @Test
    public void eachResultCodeGivesItsError() {
        // 200 is the success code and shows no error.
        assertFalse(handler.shouldShowError(api, new ShopEntity(200, null)));
        assertEquals("Token error (Invalid token supplied / Token expired / Token not found)", errorFor(400).getMessage());
        assertEquals("Request error (Invalid input)", errorFor(405).getMessage());
        assertEquals("System error", errorFor(500).getMessage());
        // A code outside the mapped ones keeps its value (503) and gets the generic
        // unexpected-error message.
        KokoikoException other = errorFor(503);
        assertEquals(503, other.getCode());
        assertEquals("予期せぬエラーが発生しました", other.getMessage());
    }

    @Test
    public void aResponseWithoutResultCodeIsError999() {
        // A bare BaseEntity shows no error, yet buildError still gives code 999 for it.
        assertFalse(handler.shouldShowError(api, new BaseEntity()));
        assertEquals(999, ((KokoikoException) handler.buildError(api, new BaseEntity())).getCode());
    }

    @Test
    public void onlyALostConnectionOffersRetry() {
        // showError needs a real activity for the dialog, so a plain FragmentActivity is set up.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Dialogs dialogs = new Dialogs();
        KokoikoApiErrorHandler handler = new KokoikoApiErrorHandler(dialogs);

        NoConnectionException offline = new NoConnectionException();
        handler.showError(activity, api, offline);
        assertTrue(dialogs.retry);
        assertEquals("通信エラー", dialogs.title);
        // showError also stores the exception on the request, where getError returns the same
        // object.
        assertSame(offline, api.getError());

        // A server-side error such as 500 gets the plain error title and no retry.
        handler.showError(activity, api, new KokoikoException(500, "System error"));
        assertFalse(dialogs.retry);
        assertEquals("エラー", dialogs.title);
    }
}
