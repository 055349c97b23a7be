/*
 * CardScanHelper reads the CreditCard out of a card.io result intent (getScanResult).
 * applyScanResult then copies its number and expiry into a CardRegistrationData, filling the given
 * item, or a new one when given null.
 */
package com.torlaza.cardscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.torlaza.b.enums.PathType;
import com.torlaza.b.factory.EntryInfoFactory;
import com.torlaza.model.CardRegistrationData;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardScanHelperTest {

    @Test
    public void scanResultFillsTheEntryItemAsMonthSlashYear() {
        CardScanHelper helper = new CardScanHelper();
        Intent result = new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                new CreditCard("4111111111111111", 7, 2031, null, null, null));
        // The item starts with PathType.INPUT from the factory; applying the scan must keep that
        // type.
        CardRegistrationData item = new EntryInfoFactory().createForPath(PathType.INPUT);

        CardRegistrationData filled = helper.applyScanResult(item, helper.getScanResult(result));

        // The item is filled in place and returned, not copied.
        assertSame(item, filled);
        assertEquals("4111111111111111", filled.getCardNumber());
        // Month 7 and year 2031 become "07/31": a two-digit month, a slash, and the year's last
        // two digits.
        assertEquals("07/31", filled.getExpiryDate());
        assertEquals(PathType.INPUT, filled.getCardType());
    }

    @Test
    public void scanWithoutDateLeavesTheExpiryEmpty() {
        // With a null item a new one is made; month and year 0 mean no date, giving an empty
        // expiry rather than "00/00".
        CardRegistrationData filled = new CardScanHelper().applyScanResult(null,
                new CreditCard("4111111111111111", 0, 0, null, null, null));

        assertEquals("4111111111111111", filled.getCardNumber());
        assertEquals("", filled.getExpiryDate());
    }
}
