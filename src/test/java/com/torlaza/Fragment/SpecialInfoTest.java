/*
 * Exercises the special info flow from the top page of Main2Activity against the local backend's
 * v2 API: the register panel after a member login, the merit and register forms, the settings with
 * favourite stations, the notice list and one-time coupons. start builds the activity with a
 * session cookie whose customer code differs per run, so each test meets an unregistered member on
 * the backend. login feeds the member site's JSON through TopFragmentTest.feed; the loaders answer
 * from a background thread, so waitFor polls with real sleeps, and shown reads the newest child
 * fragment of the top page to find the screen just pushed.
 */
package com.torlaza.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.torlaza.Activity.Main2Activity;
import com.torlaza.R;
import com.torlaza.card.MemberInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Backend;

/** The special info against the stand-in's v2 API, started from the top page of Main2Activity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TopFragmentTest.PageWebView.class)
public class SpecialInfoTest {
    /**
     * Kept so a test can deliver a new intent to the running activity.
     */
    ActivityController<Main2Activity> controller;
    Main2Activity activity;
    TopFragment top;

    /**
     * Random per run and repeated in login's JSON, so the page and the session cookie name the
     * same member.
     */
    String customer;

    @Before
    public void start() throws Exception {
        // Started first so the backend is up for any request the activity makes from setup on.
        Backend.start();
        // The system makes the manifest's providers; Robolectric does not.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.torlaza.com.squareup.picasso");
        // The member site's session cookie: customer code and the card's last four digits.
        customer = String.valueOf(100000000000L + System.nanoTime() % 99999999999L);
        CookieManager.getInstance().setCookie("https://my.portal.example",
                "MYTS3DISP=s,CusNo=" + customer + ",cardMemberNo4F=1234,x=y");
        // setup() runs the activity to resumed, so the top page fragment exists when read below.
        controller = Robolectric.buildActivity(Main2Activity.class).setup();
        activity = controller.get();
        top = activity.getCurrentPageFragment();
    }

    /** The member site's JSON page of a fuel-card member who may register for special info. */
    View login(TopFragment top) {
        // customercode and CARDMEMBERNO4F repeat the cookie's CusNo and 1234, and the list of
        // favourites is empty.
        TopFragmentTest.feed(top, "TP01030101Action.do", TopFragmentTest.page("json", "{\"json\":{\"cardname\":\"ＡＣＭＥカード\","
                + "\"customercode\":\"" + customer + "\",\"CARDMEMBERNO4F\":\"1234\",\"ZkgCd\":\"0\",\"CrdTupComCd1\":\"040\","
                + "\"CrdTupComCd2\":\"00\",\"WEBMEISAI_STS\":\"0\",\"souHoyuPt\":\"1\",\"okiniiriKmtList\":[]}}"));
        // Returned so callers can wait on its visibility, which changes only after the background
        // loaders answer.
        return top.getView().findViewById(R.id.top_special_info_notification_layout);
    }

    void waitFor(BooleanSupplier done) {
        // At most 1000 rounds × 20 ms sleep, about 20 s of real time; each round also advances the
        // main looper clock by 50 ms so delayed posts run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // The loaders answer from a background thread: give it real time.
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // Checked again after the loop so a timeout fails here rather than at a later, less clear
        // step.
        assertTrue(done.getAsBoolean());
    }

    Fragment shown() {
        List<Fragment> all = top.getChildFragmentManager().getFragments();
        // Null when nothing has been added, otherwise the last fragment in the manager's list.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    SpecialInfoRegisterFragment openRegister() {
        View panel = login(top);
        // The panel only shows once the registration check has answered.
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        top.getView().findViewById(R.id.top_special_info_notification_register_button).performClick();
        ShadowLooper.idleMainLooper();
        // The panel's register button first shows the merit page; its own register button leads to
        // the form.
        assertTrue(shown() instanceof SpecialInfoMeritFragment);
        shown().getView().findViewById(R.id.special_info_merit_register_button).performClick();
        ShadowLooper.idleMainLooper();
        return (SpecialInfoRegisterFragment) shown();
    }

    void submit(SpecialInfoRegisterFragment form, String code) {
        ((EditText) form.getView().findViewById(R.id.special_info_register_edit_text)).setText(code);
        // Index 1 is chosen on all three spinners; registerLeadsToTheStationSettings reads
        // ownership position 1 back after the server round trip.
        for (int id : new int[]{R.id.special_info_register_maker_spinner, R.id.special_info_register_body_type_spinner,
                R.id.special_info_register_ownership_duration_spinner}) {
            ((Spinner) form.getView().findViewById(id)).setSelection(1);
        }
        form.getView().findViewById(R.id.special_info_register_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void registerLeadsToTheStationSettings() {
        SpecialInfoRegisterFragment form = openRegister();
        // Fifteen digits, the length aCodeNotFifteenDigitsLongIsRefused shows is required.
        submit(form, "123456789012345");
        assertEquals(activity.getString(R.string.special_info_register_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the message sends the registration; the settings screen appears after the
        // server answers.
        waitFor(() -> shown() instanceof SpecialInfoSettingsFragment);
        // Editing fills the form from the server's member code and answers.
        shown().getView().findViewById(R.id.fragment_special_info_settings_edit_button).performClick();
        // Waiting until editText is enabled lets the server's code and answers land before they
        // are read.
        waitFor(() -> shown() instanceof SpecialInfoRegisterFragment && ((SpecialInfoRegisterFragment) shown()).editText.isEnabled());
        SpecialInfoRegisterFragment edit = (SpecialInfoRegisterFragment) shown();
        assertEquals("123456789012345", edit.editText.getText().toString());
        // Position 1 is what submit chose, now filled in from the server's answers.
        assertEquals(1, edit.ownershipSpinner.getSelectedItemPosition());
        // the registered member's next login answers "200": no register panel
        TopFragment again = Robolectric.buildActivity(Main2Activity.class).setup().get().getCurrentPageFragment();
        View panel = login(again);
        // A second activity with the same cookie and customer code; the panel's visibility is read
        // only once isReloading is set.
        waitFor(() -> again.isReloading);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void theRegisterPanelsCloseButtonHidesIt() {
        View panel = login(top);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        top.getView().findViewById(R.id.top_special_info_notification_close_image_button).performClick();
        // Read with no looper idle, so the close button hides the panel at once.
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aCodeNotFifteenDigitsLongIsRefused() {
        // Five digits, shorter than fifteen, brings up the length error dialog instead of sending.
        submit(openRegister(), "12345");
        assertEquals(activity.getString(R.string.special_info_error_number_length_title),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    SpecialInfoListFragment openList() {
        top.showSpecialInfoFragment();
        // Waiting for the adapter to hold the backend's two notices ensures the list has loaded,
        // not just been shown.
        waitFor(() -> shown() instanceof SpecialInfoListFragment && ((SpecialInfoListFragment) shown()).adapter.getCount() == 2);
        return (SpecialInfoListFragment) shown();
    }

    void confirm(String tag) {
        ShadowLooper.idleMainLooper();
        // The confirmation is a DialogFragment looked up by tag in the shown fragment's parent
        // manager.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) shown().getParentFragmentManager().findFragmentByTag(tag);
        ((android.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aSpecialInfoPushOpensTheListOfTheStationsNotices() {
        top.userData = new MemberInfo(); // the member top the login leaves
        // newIntent hands the push extra to the already running activity, which opens the notice
        // list itself.
        controller.newIntent(new Intent(activity, Main2Activity.class).putExtra("INTENT_FLAG_SS_PUSH_NEW", true));
        waitFor(() -> shown() instanceof SpecialInfoListFragment && ((SpecialInfoListFragment) shown()).adapter.getCount() == 2);
        SpecialInfoListFragment list = (SpecialInfoListFragment) shown();
        // The row is built straight from the adapter, so no layout pass is needed to read it.
        View row = list.adapter.getView(0, null, list.listView);
        assertEquals("洗車10%引き", ((TextView) row.findViewById(R.id.special_info_list_item_title)).getText().toString());
        assertEquals("中央サービスステーション、港サービスステーション",
                ((TextView) row.findViewById(R.id.special_info_service_station_list)).getText().toString());
    }

    @Test
    public void aOneTimeCouponIsUsedOnceOnly() {
        SpecialInfoListFragment list = openList();
        list.adapter.getView(0, null, list.listView).findViewById(R.id.special_info_list_item_button).performClick();
        // serviceStation being set shows the detail has finished loading.
        waitFor(() -> shown() instanceof SpecialInfoDetailFragment && ((SpecialInfoDetailFragment) shown()).serviceStation != null);
        SpecialInfoDetailFragment detail = (SpecialInfoDetailFragment) shown();
        View used = detail.getView().findViewById(R.id.special_information_usedCoupon);
        View useButton = detail.getView().findViewById(R.id.special_information_useCouponButton);
        assertEquals(View.GONE, used.getVisibility());
        useButton.performClick();
        confirm("USE_COUPON");
        waitFor(() -> used.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.getView().findViewById(R.id.special_information_useCouponButtonArea).getVisibility());
        // A second use (the button is hidden now) is refused by the server: the coupon stays used.
        useButton.performClick();
        confirm("USE_COUPON");
        // The loading fragment disappearing shows the refused request has returned.
        waitFor(() -> detail.getParentFragmentManager().findFragmentByTag("loading") == null);
        assertEquals(View.VISIBLE, used.getVisibility());
    }

    @Test
    public void favouritesFromTheStationSearchStopAtFourAndCanBeDeleted() {
        openList().getView().findViewById(R.id.fragment_special_info_list_settings).performClick();
        waitFor(() -> shown() instanceof SpecialInfoSettingsFragment);
        SpecialInfoSettingsFragment settings = (SpecialInfoSettingsFragment) shown();
        View add = settings.getView().findViewById(R.id.fragment_special_info_settings_add_button);
        // Four rounds: each opens the station search WebView, reports a finished detail page with
        // SCODE 100001 to 100004, and taps favourite, then waits until settings holds i stations
        // and is back on top.
        for (int i = 1; i <= 4; i++) {
            add.performClick();
            ShadowLooper.idleMainLooper();
            WebView web = shown().getView().findViewById(R.id.main_web_view);
            shadowOf(web).getWebViewClient().onPageFinished(web, "http://station-search.example/search/ss/sp/detail.php?SCODE=10000" + i);
            shown().getView().findViewById(R.id.special_info_webview_favorite_button).performClick();
            final int count = i;
            waitFor(() -> settings.serviceStations.size() == count && shown() == settings);
        }
        // The add button turns off at four favourites.
        assertFalse(add.isEnabled());
        ((ViewGroup) settings.getView().findViewById(R.id.fragment_special_info_settings_service_station_list)).getChildAt(0)
                .findViewById(R.id.service_station_list_item_delete).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the first row brings the list to three, which enables add again.
        waitFor(() -> settings.serviceStations.size() == 3);
        assertTrue(add.isEnabled());
    }
}
