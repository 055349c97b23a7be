package com.torlaza.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.torlaza.Activity.Main2Activity;
import com.torlaza.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Backend;

/** The special info against the stand-in's v2 API, started from the top page of Main2Activity. */
@RunWith(RobolectricTestRunner.class)
public class SpecialInfoTest {
    Main2Activity activity;
    TopFragment top;

    @Before
    public void start() throws Exception {
        Backend.start();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // The member site's session cookie: customer code and the card's last four digits.
        CookieManager.getInstance().setCookie("https://cardportal.example",
                "MYTS3DISP=s,CusNo=" + (100000000000L + System.nanoTime() % 99999999999L) + ",cardMemberNo4F=1234,x=y");
        activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        top = activity.getCurrentPageFragment();
    }

    void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The loaders answer from a background thread: give it real time.
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        if (!done.getAsBoolean()) System.out.println("DBG " + top.getChildFragmentManager().getFragments() + " " + ShadowDialog.getShownDialogs());
        assertTrue(done.getAsBoolean());
    }

    Fragment shown() {
        List<Fragment> all = top.getChildFragmentManager().getFragments();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    SpecialInfoRegisterFragment openRegister() {
        top.getView().findViewById(R.id.top_special_info_notification_register_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown() instanceof SpecialInfoMeritFragment);
        shown().getView().findViewById(R.id.special_info_merit_register_button).performClick();
        ShadowLooper.idleMainLooper();
        return (SpecialInfoRegisterFragment) shown();
    }

    void submit(SpecialInfoRegisterFragment form, String code) {
        ((EditText) form.getView().findViewById(R.id.special_info_register_edit_text)).setText(code);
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
        submit(form, "123456789012345");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown() instanceof SpecialInfoSettingsFragment);
    }

    @Test
    public void aCodeNotFifteenDigitsLongIsRefused() {
        submit(openRegister(), "12345");
        assertEquals(activity.getString(R.string.special_info_error_number_length_title),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
