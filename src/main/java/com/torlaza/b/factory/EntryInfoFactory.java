/*
 * Builds CardRegistrationData objects; each method sets only its own fields on a fresh instance.
 */
package com.torlaza.b.factory;

import com.torlaza.b.enums.PathType;
import com.torlaza.model.CardRegistrationData;

public class EntryInfoFactory {
    public CardRegistrationData createForPath(PathType pathType) {
        CardRegistrationData cardRegistrationData = new CardRegistrationData();
        cardRegistrationData.setCardType(pathType);
        return cardRegistrationData;
    }

    /**
     * Sets the card number and expiry, the two values WebEntryFragment.updateCardInfo writes into
     * the page.
     */
    public CardRegistrationData createForValues(String cardCode, String expiration) {        CardRegistrationData cardRegistrationData = new CardRegistrationData();
        cardRegistrationData.setCardNumber(cardCode);
        cardRegistrationData.setExpiryDate(expiration);
        return cardRegistrationData;
    }

    /**
     * value1 becomes the member code and value2 the login code; with the path type, these fill the
     * three query values WebEntryFragment loads first.
     */
    public CardRegistrationData createForValuesAndPath(String value1, String value2, PathType pathType) {
        CardRegistrationData cardRegistrationData = new CardRegistrationData();
        cardRegistrationData.setMemberCode(value1);
        cardRegistrationData.setLoginCode(value2);
        cardRegistrationData.setCardType(pathType);
        return cardRegistrationData;
    }
}
