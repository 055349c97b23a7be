/*
 * Robolectric tests of an activity that answers a calling app with stored login data. Each test
 * stores an ID, a password and flags in PreferenceStore. It then creates the activity with a
 * chosen calling package and reads the result the activity sets before finishing. The allowed
 * caller's package is taken from the activity's source. The extras a and b are decrypted with AES
 * in CBC mode and compared with what was stored.
 */
package com.torlaza.Activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;


import com.torlaza.util.PreferenceStore;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeliveryActivityTest {

    /** The one caller the activity answers, read from its source so that no test names that app. */
    private static String answeredCaller() throws Exception {
        // The path is relative to the working directory, so the test must run from the module
        // root.
        String source = new String(Files.readAllBytes(
                Paths.get("src/main/java/com/torlaza/Activity/DeliveryActivity.kt")), UTF_8);
        // Takes the first quoted string compared with myPackage, and the assertion fails the test
        // if the source has no such comparison.
        Matcher matcher = Pattern.compile("myPackage == \"([^\"]+)\"").matcher(source);
        assertTrue(matcher.find());
        return matcher.group(1);
    }

    private static DeliveryActivity callFrom(String callingPackage) {
        ActivityController<DeliveryActivity> controller = Robolectric.buildActivity(DeliveryActivity.class);
        // Set on the shadow before create(), so it is in place when onCreate runs.
        shadowOf(controller.get()).setCallingPackage(callingPackage);
        DeliveryActivity activity = controller.create().get();
        // Every call must finish the activity during creation, whatever the caller.
        assertTrue(activity.isFinishing());
        return activity;
    }

    private static String decrypt(String value) throws Exception {
        // Reverses the activity's encryption: Base64 text, then AES/CBC with PKCS5 padding, with
        // the key and IV given as UTF-8 bytes. A wrong key or broken padding makes doFinal throw.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("REPLACE_WITH_32_BYTE_SECRET_KEY!".getBytes(UTF_8), "AES"),
                new IvParameterSpec("d4iXRaDbC5Q8iNtd".getBytes(UTF_8)));
        return new String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)), UTF_8);
    }

    @Before
    public void startedOnce() {
        // the key of the stored ID and password, made as FirstActivity does on the first start
        PreferenceStore.setUuid(UUID.randomUUID().toString(), RuntimeEnvironment.getApplication());
    }

    @Test
    public void answeredCallerGetsTheSavedIdAndPasswordEncrypted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.setId("member01", context);
        PreferenceStore.setPassword("secret-pass", context);
        // Auto-login is on, so both the ID and the password are expected back.
        PreferenceStore.setAutoLoginFlag(true, context);

        DeliveryActivity activity = callFrom(answeredCaller());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("member01", decrypt(result.getStringExtra("a")));
        assertEquals("secret-pass", decrypt(result.getStringExtra("b")));
    }

    @Test
    public void savedIdWithoutAutoLoginGivesNoPasswordAndNoSavedDataGivesEmptyAnswers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.setId("member01", context);
        PreferenceStore.setPassword("secret-pass", context);
        PreferenceStore.setSaveIdFlag(true, context);
        // Saving the ID without auto-login returns the encrypted ID, while b is an empty,
        // unencrypted string.
        Intent result = shadowOf(callFrom(answeredCaller())).getResultIntent();
        assertEquals("member01", decrypt(result.getStringExtra("a")));
        assertEquals("", result.getStringExtra("b"));

        // With both flags off, both extras are empty strings, yet the result is still RESULT_OK.
        PreferenceStore.setSaveIdFlag(false, context);
        DeliveryActivity activity = callFrom(answeredCaller());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("a"));
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("b"));
    }

    @Test
    public void anotherCallerGetsNoCredentials() {
        PreferenceStore.setId("member01", RuntimeEnvironment.getApplication());
        PreferenceStore.setSaveIdFlag(true, RuntimeEnvironment.getApplication());
        // Any other package gets RESULT_CANCELED and no result intent, even with a saved ID.
        DeliveryActivity activity = callFrom("com.other.app");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
