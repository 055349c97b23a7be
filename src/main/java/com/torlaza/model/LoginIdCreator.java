/*
 * Rebuilds LoginId from a parcel through its package-private constructor, which reads back the
 * stored, already encrypted string.
 */
package com.torlaza.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginIdCreator implements Parcelable.Creator<LoginId> {
    @Override
    public LoginId createFromParcel(Parcel in) {
        return new LoginId(in);
    }

    @Override
    public LoginId[] newArray(int size) {
        return new LoginId[size];
    }
}
