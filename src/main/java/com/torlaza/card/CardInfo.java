package com.torlaza.card;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.torlaza.R;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One card of the member's card list. brandCode is the card's index on the site's card list, and
 * cardKind "0" (or none) marks a card that can be chosen.
 */
public class CardInfo implements Parcelable {
    private int brandCode;
    private String cardNumber;
    private String expiryDate;
    private String gradeCode;
    private String cardKind;

    public CardInfo() {
    }

    public CardInfo(int brandCode, String cardNumber, String expiryDate) {
        this.brandCode = brandCode;
        this.cardNumber = cardNumber;
        this.expiryDate = expiryDate;
    }

    /**
     * The first run of four digits in expiryDate, the card's last four digits as shown on the
     * list; null when there is none.
     */
    public String getExpiryYear() {
        Matcher m = Pattern.compile("[0-9]{4}").matcher(expiryDate == null ? "" : expiryDate);
        return m.find() ? m.group() : null;
    }

    /**
     * The label of the card kind code (CrdKndCd) in the session cookie's pairs; "" for other codes.
     */
    public static String buildCardLabel(Context context, Map<String, String> pairs) {
        String code = pairs.get("CrdKndCd");
        if ("02".equals(code)) return context.getString(R.string.top_card_kind_gold);
        if ("21".equals(code)) return context.getString(R.string.top_card_kind_select);
        if ("31".equals(code)) return context.getString(R.string.top_card_kind_regular);
        return "";
    }

    public int getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(int brandCode) {
        this.brandCode = brandCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getCardKind() {
        return cardKind;
    }

    public void setCardKind(String cardKind) {
        this.cardKind = cardKind;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(brandCode);
        dest.writeStringArray(new String[]{cardNumber, expiryDate, gradeCode, cardKind});
    }

    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel in) {
            CardInfo card = new CardInfo();
            card.brandCode = in.readInt();
            String[] s = in.createStringArray();
            card.cardNumber = s[0];
            card.expiryDate = s[1];
            card.gradeCode = s[2];
            card.cardKind = s[3];
            return card;
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };
}
