/*
 * Robolectric tests that drive the top menu activity against the local backend from
 * stubserver.Backend, covering the shop list, the store list, entering a shop, the location
 * permission dialog and an expired token. Every test begins with open(), which puts a card in the
 * Koin-held AppStateStore and builds the activity. Background results arrive through that store's
 * LiveData, so the tests wait on those values with await(), which idles the main looper between
 * polls. They then locate views with find() and answer the latest dialog with answer().
 * enterFirstShop() chains these steps, and two tests build on it.
 */
package com.torlaza.kokoiko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.card.CardDetail;

import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class KokoikoTopMenuTest {
    /**
     * Opens the top menu as the top screen's banner click does, with a card in the app state
     * (a new customer each time: the stand-in keeps each customer's entries).
     */
    static KokoikoTopMenuActivity open() throws Exception {
        // The backend is started on every open, before the activity exists, so the requests made
        // during setup have a server to reach.
        stubserver.Backend.start();
        try {
            // Picasso accepts only one singleton per class loader and throws IllegalStateException
            // on a second set, so later opens in the same run keep the first instance.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
            // one Picasso per class loader
        }
        CardDetail card = new CardDetail();
        // A code unique to each call means no shop is already entered for this customer, which
        // enterFirstShop relies on when it asserts the entry button is enabled.
        card.setCustomerCode("C" + System.nanoTime());
        card.setCardNomberLastFourDigits("3456");
        card.setCardNumber("1234567890123456");
        card.setCardName("テストカード");
        // The card is stored before the activity is built, so it is in place from the activity's
        // first lifecycle call.
        store().tfCard = card;
        // setup() runs create, start, resume and visible, so the view tree can be searched as soon
        // as this returns.
        return Robolectric.buildActivity(KokoikoTopMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KokoikoTopMenuActivity.class)).setup().get();
    }

    public static AppStateStore store() {
        // Resolves the store from Koin's global context; tests read and seed app state through it.
        return KoinJavaComponent.get(AppStateStore.class);
    }

    /**
     * Polls at most 400 times, 50 ms apart, which is about 20 s. Each round idles the main looper
     * so posted callbacks and LiveData deliveries from background work can run. If the condition
     * never holds, the final assertion fails the test.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One more idle runs anything queued by the change that made the condition true.
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    /** The first view of the type (and text, if given) under view, or null. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        // isShown() is false when the view or any ancestor is hidden, so invisible views are
        // skipped. When text is given, it must equal the TextView's text exactly.
        if (type.isInstance(view) && view.isShown()
                && (text == null || view instanceof TextView && ((TextView) view).getText().toString().equals(text))) {
            return type.cast(view);
        }
        // The search is depth-first in child order, so the outermost, earliest match wins; for
        // example, the first RecyclerView is the list currently on screen.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks a button of the dialog shown last and lets its events run. */
    static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling lets the click's listeners run, including any dialog they open, before the caller
        // inspects the result.
        ShadowLooper.idleMainLooper();
    }

    static String shownMessage() {
        // android.R.id.message is the message view of a platform AlertDialog, so this reads the
        // text of whichever dialog was shown last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens the first shop's stores and presses its entry button. */
    static KokoikoTopMenuActivity enterFirstShop(View[] button) throws Exception {
        KokoikoTopMenuActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // The shop list must have loaded before its first row can be clicked.
        await(() -> store().getShopLiveData().getValue() != null);
        find(root, RecyclerView.class, null).getChildAt(0).performClick();
        // Waits until the selected shop's stores are in the store and the entry button is on
        // screen.
        await(() -> store().getShopStoreLiveData().getValue() != null && find(root, TextView.class, "エントリーする") != null);
        // The button goes into the caller's one-element array, so the test gets both the activity
        // and the button back.
        button[0] = find(root, TextView.class, "エントリーする");
        assertTrue(button[0].isEnabled());
        button[0].performClick();
        return activity;
    }

    @Test
    public void aCardOpensTheShopListAndItsLinksOpenTheBrowser() throws Exception {
        KokoikoTopMenuActivity activity = open();
        View root = activity.getWindow().getDecorView();
        await(() -> store().getShopLiveData().getValue() != null);
        RecyclerView list = find(root, RecyclerView.class, null);
        // The backend serves two shops, so the adapter holds exactly two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(find(list, TextView.class, "カフェ緑"));
        assertNotNull(find(list, TextView.class, "青空書店"));

        find(root, TextView.class, "プライバシーポリシー").performClick();
        ShadowLooper.idleMainLooper();
        // The privacy policy link asks for confirmation first instead of leaving the app at once.
        assertEquals("ブラウザへ移動します。", shownMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Robolectric records started intents instead of launching them, so the browser intent can
        // be checked for its action and address.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.card-issuer.example/company/compliance/privacypolicy.html", browser.getDataString());
    }

    @Test
    public void theEyeCatchStillTurnsPagesAfterItIsTakenOffAndPutBack() throws Exception {
        EyeCatchView eyeCatch = find(open().getWindow().getDecorView(), EyeCatchView.class, null);
        ViewGroup parent = (ViewGroup) eyeCatch.getParent();
        int at = parent.indexOfChild(eyeCatch);
        parent.removeView(eyeCatch);
        // Re-adding the view at its old index runs the detach and attach cycle. The test checks
        // that paging still works after that cycle.
        parent.addView(eyeCatch, at);
        eyeCatch.onHide();
        assertTrue(eyeCatch.hasPreviousPage());
    }

    @Test
    public void enteringAShopTurnsItsButtonToEnteredThenAsksForPermissionOnce() throws Exception {
        View[] button = new View[1];
        KokoikoTopMenuActivity activity = enterFirstShop(button);
        // After entering, the first RecyclerView on screen is the store list.
        RecyclerView stores = find(activity.getWindow().getDecorView(), RecyclerView.class, null);
        // Scrolling to row 4 binds rows beyond the first screen, so a prefecture header and a
        // store row can both be found.
        stores.scrollToPosition(4);
        ShadowLooper.idleMainLooper();
        assertNotNull(find(stores, TextView.class, "東京都"));
        assertNotNull(find(stores, TextView.class, "カフェ緑 銀座店"));

        await(() -> store().getEntryLiveData().getValue() != null);
        // Once the entry result arrives, the button is disabled and shows the entered label.
        assertFalse(button[0].isEnabled());
        assertEquals("エントリー中", ((TextView) button[0]).getText().toString());
        assertTrue(shownMessage().startsWith("カフェ緑へのエントリーが完了しました。\n対象カード：テストカード"));

        // Closing the completion dialog opens the location permission dialog, and the store
        // records that it was shown today.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("近くのお店を表示するには、位置情報の利用を許可してください。", shownMessage());
        assertTrue(store().isPermissionDialogShownToday());
    }

    @Test
    public void thePermissionDialogWaitsForTheNextDay() throws Exception {
        // Marking today in advance means closing the completion dialog opens no permission dialog,
        // so the latest dialog is the one just dismissed.
        store().markPermissionDialogShownToday();
        enterFirstShop(new View[1]);
        await(() -> store().getEntryLiveData().getValue() != null);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anExpiredTokenFinishesTheActivity() throws Exception {
        KokoikoTopMenuActivity activity = open();
        await(() -> store().getShopLiveData().getValue() != null);
        // the stand-in knows no such token, as when it has expired
        store().getTokenLiveData().setValue(new UserTokenEntity(200, "expired"));
        find(activity.getWindow().getDecorView(), RecyclerView.class, null).getChildAt(0).performClick();
        await(() -> find(activity.getWindow().getDecorView(), TextView.class, "エントリーする") != null);
        find(activity.getWindow().getDecorView(), TextView.class, "エントリーする").performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The error dialog is found by its title, because alertTitle is the title view of the
        // androidx AlertDialog.
        assertEquals("エラー", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // Closing the error dialog finishes the activity with RESULT_OK set.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
