/*
 * Tests the login screen hosted in FirstActivity. login() builds a fresh activity with both fields
 * filled. dialogMessage() flushes the main looper and reads the message argument of the dialog
 * under a given tag. The tests cover four things. A sign-in with auto-login on should start the
 * main screen with encrypted credentials and store the switches. An empty password and a missing
 * network should each stop at their dialog. Each link button should lead to its screen.
 */
package com.torlaza.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Activity.Main2Activity;
import com.torlaza.InputField;
import com.torlaza.R;
import com.torlaza.util.Crypto;
import com.torlaza.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private static FirstActivity login(String id, String password) {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.id_edit_text)).setText(id);
        ((EditText) activity.findViewById(R.id.password_edit_text)).setText(password);
        return activity;
    }

    private static String dialogMessage(FirstActivity activity, String tag) {
        // Flushing first lets the dialog's show commit. Without it, the lookup returns null and
        // getArguments throws.
        ShadowLooper.idleMainLooper();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getArguments().getString("message");
    }

    @Test
    public void signingInSavesTheSwitchesAndOpensTheMainScreenWithTheEncryptedCredentials() throws Exception {
        FirstActivity activity = login("taro01", "pass99");
        ((CheckBox) activity.findViewById(R.id.auto_login_check)).performClick();
        // Auto-login on hides the save-ID box.
        assertEquals(View.GONE, activity.findViewById(R.id.save_id_check).getVisibility());
        activity.findViewById(R.id.login_button).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        // The ID and password extras are not the typed text. They are values that Crypto.decrypt,
        // given the same context, turns back into that text.
        assertEquals("taro01", Crypto.decrypt(next.getStringExtra(InputField.ID.toString()), activity));
        assertEquals("pass99", Crypto.decrypt(next.getStringExtra(InputField.PASSWORD.toString()), activity));
        assertTrue(PreferenceStore.getAutoLoginFlag(activity));
        // With auto-login on, PreferenceStore keeps the password, and reading it back gives the
        // typed text.
        assertEquals("pass99", PreferenceStore.getPassword(activity));
    }

    @Test
    public void anEmptyFieldOrNoNetworkStopsAtItsDialog() {
        FirstActivity activity = login("taro01", "");
        activity.findViewById(R.id.login_button).performClick();
        // The ID is filled, so the first check to fail is the empty password, and its message asks
        // for the password.
        assertEquals("パスワードを入力してください。", dialogMessage(activity, "LOGIN_DIALOG_ERROR"));

        ((EditText) activity.findViewById(R.id.password_edit_text)).setText("pass99");
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadowed ConnectivityManager report no connection. The
        // same tap now stops at the offline dialog instead.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.findViewById(R.id.login_button).performClick();
        assertEquals(activity.getString(R.string.dialog_network_offline_message),
                dialogMessage(activity, "NETWORK_ERROR_DIALOG"));
        // The app's own update / maintenance screens may start; the main screen does not.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void eachLinkOpensItsScreen() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        int[] links = {R.id.forgot_id_button, R.id.forgot_password_button, R.id.first_login_button,
                R.id.entry_login_button, R.id.login_road_service_button, R.id.login_card_loss_theft_button};
        // Each entry is the started activity's simple class name plus its url extra. It shows null
        // where the screen gets no url.
        String[] screens = {"WebViewActivity https://my.portal.example/webapp/ToTP01010101Action.do?command=doInit",
                "WebViewActivity https://my.portal.example/webapp/ToTP01010201Action.do?command=doInit",
                "CreateAccountInfoActivity null", "WebViewActivity https://www.brand.example/card_cps",
                "RoadActivity null", "LossTheftActivity null"};
        // One activity serves all six links. getNextStartedActivity consumes each Intent, so every
        // click is matched against its own.
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            String name = next.getComponent().getClassName();
            assertEquals(screens[i], name.substring(name.lastIndexOf('.') + 1) + " " + next.getStringExtra("url"));
        }
    }
}
