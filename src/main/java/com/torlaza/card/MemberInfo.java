package com.torlaza.card;

import android.os.Parcel;
import android.os.Parcelable;

import app.card.CardDetail;

import java.util.ArrayList;

/**
 * The signed-in member's top-screen data, whether scraped from the member top or taken from the
 * card JSON. Saved in the top screen's state, so it is Parcelable; the page links are not kept.
 */
public class MemberInfo implements Parcelable {

    /**
     * Whether the web statement service is registered.
     */
    public enum RegistrationStatus {
        ALREADY_REGISTRED,
        NOT_REGISTRED,
        ERROR_STATUS
    }

    private String memberId;
    private String cardNumber;
    private String cardKind;
    private String expiryDate;
    private String memberName;
    private String cardBrand;
    private String cardLabel;
    private String token;
    private String memberNumber;
    private String statusCode;
    private String message;
    private String phoneNumber;
    private String contactName;
    private String address;
    private String stationName;
    private boolean registered;
    private boolean personalFlag;
    private boolean personMember;
    private boolean familyMember;
    private CardDetail.CardKind registrationType;
    private RegistrationStatus registrationStatus;
    private ArrayList<PageLink> pageLinks;

    /**
     * Called after the server confirmed the registration.
     */
    public void updateRegistrationStatus() {
        registrationStatus = RegistrationStatus.ALREADY_REGISTRED;
    }

    public void setPageLinks(ArrayList<PageLink> pageLinks) {
        this.pageLinks = pageLinks;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardKind() {
        return cardKind;
    }

    public void setCardKind(String cardKind) {
        this.cardKind = cardKind;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(String memberNumber) {
        this.memberNumber = memberNumber;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public boolean isPersonalFlag() {
        return personalFlag;
    }

    public void setPersonalFlag(boolean personalFlag) {
        this.personalFlag = personalFlag;
    }

    public boolean isPersonMember() {
        return personMember;
    }

    public void setPersonMember(boolean personMember) {
        this.personMember = personMember;
    }

    public boolean isFamilyMember() {
        return familyMember;
    }

    public void setFamilyMember(boolean familyMember) {
        this.familyMember = familyMember;
    }

    public CardDetail.CardKind getRegistrationType() {
        return registrationType;
    }

    public void setRegistrationType(CardDetail.CardKind registrationType) {
        this.registrationType = registrationType;
    }

    public RegistrationStatus getRegistrationStatus() {
        return registrationStatus;
    }

    public void setRegistrationStatus(RegistrationStatus registrationStatus) {
        this.registrationStatus = registrationStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{memberId, cardNumber, cardKind, expiryDate, memberName,
                cardBrand, cardLabel, token, memberNumber, statusCode, message, phoneNumber,
                contactName, address, stationName});
        dest.writeBooleanArray(new boolean[]{registered, personalFlag, personMember, familyMember});
        dest.writeSerializable(registrationType);
        dest.writeSerializable(registrationStatus);
    }

    public static final Creator<MemberInfo> CREATOR = new Creator<MemberInfo>() {
        @Override
        public MemberInfo createFromParcel(Parcel in) {
            MemberInfo m = new MemberInfo();
            String[] s = in.createStringArray();
            m.memberId = s[0];
            m.cardNumber = s[1];
            m.cardKind = s[2];
            m.expiryDate = s[3];
            m.memberName = s[4];
            m.cardBrand = s[5];
            m.cardLabel = s[6];
            m.token = s[7];
            m.memberNumber = s[8];
            m.statusCode = s[9];
            m.message = s[10];
            m.phoneNumber = s[11];
            m.contactName = s[12];
            m.address = s[13];
            m.stationName = s[14];
            boolean[] b = in.createBooleanArray();
            m.registered = b[0];
            m.personalFlag = b[1];
            m.personMember = b[2];
            m.familyMember = b[3];
            m.registrationType = (CardDetail.CardKind) in.readSerializable();
            m.registrationStatus = (RegistrationStatus) in.readSerializable();
            return m;
        }

        @Override
        public MemberInfo[] newArray(int size) {
            return new MemberInfo[size];
        }
    };
}
