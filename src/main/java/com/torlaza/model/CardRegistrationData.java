package com.torlaza.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlaza.b.enums.PathType;

/**
 * {@link Parcelable} class that acts as a wrapper for the credit card information needed for registration.
 * <br>
 * <br>Contains:
 * <ul>
 *     <li>card number</li>
 *     <li>card expiry date</li>
 *     <li>login code</li>
 *     <li>member code</li>
 *     <li>card type</li>
 * </ul>
 */
public class CardRegistrationData implements Parcelable {

    public static final Creator<CardRegistrationData> CREATOR = new CardRegistrationDataCreator();
    private PathType cardType;
    private String memberCode;
    private String loginCode;
    private String cardNumber;
    private String expiryDate;

    /**
     * A new object has an empty card number and expiry date, GUIDE as its card type and fixed
     * initial code values.
     */
    public CardRegistrationData() {
        memberCode = "GqKDNjSIQ4";
        loginCode = "njtl2RTCt5";
        cardNumber = "";
        expiryDate = "";
        cardType = PathType.GUIDE;
    }

    /**
     * Read order must match writeToParcel: member code, login code, card number, expiry date, then
     * card type code.
     */
    CardRegistrationData(final Parcel parcel) {
        memberCode = parcel.readString();
        loginCode = parcel.readString();
        cardNumber = parcel.readString();
        expiryDate = parcel.readString();
        // The card type is parcelled as its string code and mapped back with PathType.fromCode.
        cardType = PathType.fromCode(parcel.readString());
    }

    /**
     * The <b>cardNumber</b> entered by the user.
     * @return the {@link String} value of the <b>card number</b>
     */
    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Like the other string setters, this turns null into an empty string.
     */
    public void setCardNumber(final String newNumber) {
        cardNumber = newNumber == null ? "" : newNumber;
    }

    /**
     * The expiry date of the card entered by the user.
     * @return the {@link String} value of the <b>expiry date</b>
     */
    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(final String newDate) {
        expiryDate = newDate == null ? "" : newDate;
    }

    /**
     * The <b>login code</b> for the registration.
     * @return the login code of type {@link String}
     */
    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String code) {
        loginCode = code == null ? "" : code;
    }

    /**
     * The <b>member code</b> for the registration.
     * @return the member code of type {@link String}
     */
    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String code) {
        memberCode = code == null ? "" : code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PathType getCardType() {
        return cardType;
    }

    /**
     * Must not be null: writeToParcel calls getCode on the card type.
     */
    public void setCardType(PathType type) {
        cardType = type;
    }


    /**
     * {@inheritDoc}
     * @param dest the {@link Parcel} where everything will be written and saved
     * @param flags flags used to write to the {@link Parcel}
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(memberCode);
        dest.writeString(loginCode);
        dest.writeString(cardNumber);
        dest.writeString(expiryDate);
        dest.writeString(cardType.getCode());
    }
}
