/*
 * Encrypts and decrypts strings with AES under a key derived from device data, and Base64-encodes
 * the ciphertext so it can be stored as text. Both directions call getKey, so a string decrypts
 * only with the same stored UUID and FirstActivity.data value that encrypted it.
 */
package com.torlaza.util;

import android.content.Context;
import android.util.Base64;

import com.torlaza.Activity.FirstActivity;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    public static String decrypt(String data, Context ctx)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte [] encryptedData = Base64.decode(data, Base64.DEFAULT);
        SecretKeySpec key = getKey(ctx);
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.DECRYPT_MODE, key);
        // A mismatched key typically surfaces here as BadPaddingException. The plaintext bytes are
        // read back with the platform charset, matching getBytes in encrypt.
        byte[] decodedBytes = c.doFinal(encryptedData);
        return new String(decodedBytes);
    }

    private static SecretKeySpec getKey(Context ctx) {
        // substring(24) throws if the UUID is shorter than 24 characters. The combined string's
        // byte length must be 16, 24 or 32, or init throws InvalidKeyException.
        String deviceToken = PreferenceStore.getUuid(ctx).substring(24);
        String devicePassword = FirstActivity.data(ctx, 4) + deviceToken;
        byte[] rawKey = devicePassword.getBytes();
        return new SecretKeySpec(rawKey, "AES");
    }

    public static String encrypt(String data, Context ctx)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
                            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] bytes = data.getBytes();
        SecretKeySpec key = getKey(ctx);
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.ENCRYPT_MODE, key);
        byte[] encodedBytes = c.doFinal(bytes);
        return Base64.encodeToString(encodedBytes, Base64.DEFAULT);
    }
}
