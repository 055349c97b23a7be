package com.torlaza.cardscan;

import android.content.Context;
import android.content.Intent;

import com.torlaza.b.factory.EntryInfoFactory;
import com.torlaza.model.CardRegistrationData;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.Locale;

/**
 * Helper class for starting a card.io scan and reading its results.
 */
public class CardScanHelper {

    /**
     * Creates a new {@link Intent} that starts the card.io scan activity.
     * @param appContext the context used to create the {@link Intent}
     * @return a new {@link Intent} to begin the card.io scan activity
     */
    public Intent createScanIntent(Context appContext) {
        Intent scanIntent = new Intent(appContext, CardIOActivity.class);

        // Put the appropriate settings into the Intent
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        // Manual entry and the confirmation screen are turned off, so the result comes straight
        // from the camera scan.
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);

        return scanIntent;
    }

    /**
     * If a non null {@link CardRegistrationData} object is given, the card scan results are added to it.
     * Otherwise a new one is created and returned.
     * @param cardData the current {@link CardRegistrationData} object, may be null
     * @param scanResult the results from the most recently completed scan attempt
     * @return an instance of {@link CardRegistrationData} with the card number and expiry date set from
     * the most recent scan result.
     */
    public CardRegistrationData applyScanResult(CardRegistrationData cardData, CreditCard scanResult) {
        // Translate CardIO object into CardRegistrationData fields
        String cardNumber = "";
        String expiryDate = "";
        // A null scan result still overwrites the card number and expiry date with empty strings.
        if (scanResult != null) {
            cardNumber = scanResult.cardNumber;
            // The expiry stays empty unless both month and year are positive, as when the scan
            // found no date.
            if (scanResult.expiryYear > 0 && scanResult.expiryMonth > 0) {
                // Zero-padded MM/YY: month 7 with a four-digit year ending in 05 gives "07/05".
                expiryDate = String.format(Locale.JAPANESE, "%02d/%02d", scanResult.expiryMonth, scanResult.expiryYear % 100);
            }
        }
        // A null cardData gets a new object from the factory; otherwise the given object is
        // changed in place and returned.
        if (cardData == null) {
            cardData = new EntryInfoFactory().createForValues(cardNumber, expiryDate);
        } else {
            cardData.setCardNumber(cardNumber);
            cardData.setExpiryDate(expiryDate);
        }
        return cardData;
    }

    /**
     * Extracts the {@link CreditCard} scan results object from the provided {@link Intent} object if possible.
     * @param tabletopIntent the {@link Intent} object returned from the card scan
     * @return an instance of {@link CreditCard} containing the results of the most recent scan attempt, null if no results are available
     */
    public CreditCard getScanResult(Intent tabletopIntent) {
        // Returns null when the intent is null or lacks the scan extra.
        if (!hasScanResult(tabletopIntent)) return null;
        CreditCard scanResult = tabletopIntent.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
        return scanResult;
    }

    /**
     * Returns whether or not the provided {@link Intent} object contains card scan results to utilize.
     * @param result {@link Intent} object to check for scan results.
     * @return true if the {@link Intent} has extra data returned for {@link CardIOActivity#EXTRA_SCAN_RESULT},
     * false if the {@link Intent} passed in is null or doesn't have the extra.
     */
    public boolean hasScanResult(Intent result) {
        return result != null && result.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT);
    }
}
