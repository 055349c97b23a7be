package com.torlaza.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.torlaza.util.Crypto;
import com.torlaza.util.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the login id of the user, read from a JSON string and stored encrypted.
 */
public class LoginId implements Parcelable {

    /**
     * Creator object required when implementing {@link Parcelable}.
     */
    public static final Creator<LoginId> CREATOR = new LoginIdCreator();

    /**
     * Key of the login id in the JSON object.
     */
    private static final String KEY_LOGIN_ID = "loginId";

    /**
     * The encrypted login id of the user.
     */
    private String loginId;

    /**
     * {@link Parcelable} constructor.
     * @param in the parcel containing the saved data for this object
     */
    LoginId(final Parcel in) {
        // Must read exactly what writeToParcel writes: a single string holding the id in its
        // encrypted form.
        loginId = in.readString();
    }

    /**
     * The constructor for a {@link LoginId} object.
     * @param loginIdBundleInput a JSON string containing the login id of the user
     * @param deviceContext the context passed on to the encryption
     */
    public LoginId(String loginIdBundleInput, Context deviceContext) {
        // On any JSON or cipher failure the id becomes an empty string, so callers must treat an
        // empty value as unreadable.
        try {
            JSONObject loginIdJSONObject = new JSONObject(loginIdBundleInput);
            // getString throws when the loginId key is missing, which takes the catch below.
            String loginIdDecrypted = loginIdJSONObject.getString(KEY_LOGIN_ID);
            // Only the encrypted value is kept in a field; the plain id stays local to this
            // constructor.
            loginId = Crypto.encrypt(loginIdDecrypted, deviceContext);
        } catch (JSONException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException ex) {
            Logger.logException(ex);
            loginId = "";
        }
    }

    /**
     * Returns the encrypted login id of the user.
     * @return the encrypted login id, or an empty string if it could not be read
     */
    public String getLoginId() {
        return loginId;
    }

    /**
     * Override of the required method to implement {@link Parcelable}.
     * @return {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     * @param destination the {@link Parcel} object where this will save its member variables
     * @param flags additional flags about how the object should be written
     */
    @Override
    public void writeToParcel(final Parcel destination, final int flags) {
        destination.writeString(loginId);
    }
}
