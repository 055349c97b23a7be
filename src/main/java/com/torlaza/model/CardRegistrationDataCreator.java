/*
 * Parcelable creator for CardRegistrationData; its constructor reads the five strings back in the
 * order that writeToParcel wrote them.
 */
package com.torlaza.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CardRegistrationDataCreator implements Parcelable.Creator<CardRegistrationData> {
    @Override
    public CardRegistrationData createFromParcel(Parcel in) {
        return new CardRegistrationData(in);
    }

    @Override
    public CardRegistrationData[] newArray(int size) {
        return new CardRegistrationData[size];
    }
}
