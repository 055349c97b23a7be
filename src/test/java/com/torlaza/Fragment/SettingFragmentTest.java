/*
 * Checks the settings tab rows: the pages and passcode registration they start, the logout that
 * clears stored login data and returns to the first screen, and the push switch shared by the push
 * SDK and the backend. Each test opens the tab through MainTabs.open and clears earlier started
 * activities, so click, which presses the row at its enum ordinal and drains the looper, returns
 * the intent that row started. The push test brackets its work between HostJobs.newProcess and
 * endProcess, the latter in finally so a failed assertion still closes the process.
 */
package com.torlaza.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Activity.RegistPasscodeActivity;
import com.torlaza.Activity.WebViewActivity;
import com.torlaza.card.MainTab;
import com.torlaza.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = jp.quavalor.popinfo.sdk.HostJobs.class)
public class SettingFragmentTest {
    /**
     * The Robolectric application, shared by the PreferenceStore calls and the started-activity
     * queue that click reads.
     */
    Application app = RuntimeEnvironment.getApplication();

    private Intent click(SettingFragment f, SettingFragment.SettingItem row) {
        // The position is the enum ordinal, so this assumes the list shows SettingItem rows in
        // declaration order with no header; reordering the enum moves the clicked row.
        f.getListView().performItemClick(null, row.ordinal(), 0);
        ShadowLooper.idleMainLooper();
        // Read from the application's queue; null if the row started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void rowsOpenPagesAndPasscode() throws Exception {
        SettingFragment f = MainTabs.open(MainTab.SETTING, SettingFragment.class);
        // Opening the tab can start activities itself; clearing them leaves click's result to the
        // row just pressed.
        shadowOf(app).clearNextStartedActivities();
        Intent faq = click(f, SettingFragment.SettingItem.Q_AND_A);
        assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals(SettingFragment.SettingItem.Q_AND_A.getUrl(), faq.getStringExtra("url"));
        Intent licence = click(f, SettingFragment.SettingItem.LICENSE);
        assertEquals("file:///android_asset/license.html", licence.getStringExtra("url"));
        // Opening the asset proves the page the licence URL names is packaged; a missing file
        // throws and fails the test.
        app.getAssets().open("license.html").close();
        // passcode change with the lock off asks first; "yes" opens registration
        click(f, SettingFragment.SettingItem.PASSCODE_CHANGE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog's action is read from the activity's shadow, not the application's queue.
        Intent regist = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(RegistPasscodeActivity.class.getName(), regist.getComponent().getClassName());
    }

    @Test
    public void logoutClearsLoginAndOpensFirst() throws Exception {
        // Login state before logout: afterwards the auto-login flag and password are expected
        // gone, while the ID survives because save-ID is on.
        PreferenceStore.setAutoLoginFlag(true, app);
        PreferenceStore.setUuid(java.util.UUID.randomUUID().toString(), app); // as FirstActivity does
        PreferenceStore.setSaveIdFlag(true, app);
        PreferenceStore.setId("member1", app);
        PreferenceStore.setPassword("pw", app);
        SettingFragment f = MainTabs.open(MainTab.SETTING, SettingFragment.class);
        shadowOf(app).clearNextStartedActivities();
        click(f, SettingFragment.SettingItem.LOGOUT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent first = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), first.getComponent().getClassName());
        // The mode extra tells FirstActivity it was reached by logging out.
        assertEquals("LOGOUT", first.getStringExtra("mode"));
        assertFalse(PreferenceStore.getAutoLoginFlag(app));
        assertEquals("", PreferenceStore.getPassword(app));
        assertEquals("member1", PreferenceStore.getId(app)); // kept: save-ID is on
        // Logout finishes the settings activity after starting FirstActivity.
        assertTrue(f.getActivity().isFinishing());
    }

    @Test
    public void pushSwitchShowsTheSdksSettingAndItsChangeReachesSdkAndServer() throws Exception {
        // Starts the local backend whose posted() log is checked at the end.
        stubserver.Backend.start();
        jp.quavalor.popinfo.sdk.HostJobs.newProcess(app);
        try {
            jp.quavalor.popinfo.sdk.HostJobs.optIn(app); // the SDK's first start, consent given: push on
            // Firebase hands the app its token
            org.robolectric.Robolectric.setupService(com.torlaza.PopinfoFirebaseMessagingService.class).onNewToken("token-77");
            android.webkit.CookieManager.getInstance().setCookie("https://my.portal.example",
                    "MYTS3DISP=s,CusNo=" + (100000000000L + System.nanoTime() % 99999999999L) + ",cardMemberNo4F=1234,x=y");
            SettingFragment f = MainTabs.open(MainTab.SETTING, SettingFragment.class);
            // getChildAt indexes the laid-out children, so this relies on the push row sitting at
            // its ordinal with no header.
            android.widget.CompoundButton push = f.getListView().getChildAt(SettingFragment.SettingItem.PUSH_NOTIFICATION.ordinal())
                    .findViewById(com.torlaza.R.id.setting_switch);
            // On because optIn enabled push before the list was built.
            assertTrue(push.isChecked());

            // a passcode registration refreshes the list: the switch and the SDK stay on, nothing is sent
            click(f, SettingFragment.SettingItem.PASSCODE_CHANGE);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            Intent regist = shadowOf(f.getActivity()).getNextStartedActivity();
            shadowOf(f.getActivity()).receiveResult(regist, android.app.Activity.RESULT_OK, new Intent().putExtra("isEdit", false));
            ShadowLooper.idleMainLooper();
            // The refresh rebuilds the rows, so the switch is looked up again rather than reusing
            // the old view.
            push = f.getListView().getChildAt(SettingFragment.SettingItem.PUSH_NOTIFICATION.ordinal()).findViewById(com.torlaza.R.id.setting_switch);
            assertTrue(push.isChecked());
            assertTrue(jp.quavalor.popinfo.sdk.PopinfoSettingUtils.isPushEnabled(app));
            // An empty JSON array means nothing was posted to push_notifications: refreshing the
            // list must not report a change.
            assertEquals("[]", stubserver.Backend.posted("push_notifications"));

            push.performClick(); // on -> off
            String posted = "";
            // The post is sent off the main thread, so the loop sleeps and drains for at most 100
            // × 50 ms = 5 s until status "1" appears.
            for (int i = 0; i < 100 && !posted.contains("\"notification_status\":\"1\""); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                posted = stubserver.Backend.posted("push_notifications");
            }
            // The post must carry the cookie's last four digits 1234, status "1" after switching
            // off, and the token handed over by onNewToken; the message shows what was posted if
            // not.
            assertTrue(posted, posted.contains("1234") && posted.contains("\"notification_status\":\"1\"")
                    && posted.contains("\"registration_id\":\"token-77\""));
            assertFalse(jp.quavalor.popinfo.sdk.PopinfoSettingUtils.isPushEnabled(app));
        } finally {
            // In finally so the SDK process ends even when an assertion fails.
            jp.quavalor.popinfo.sdk.HostJobs.endProcess();
        }
    }
}
