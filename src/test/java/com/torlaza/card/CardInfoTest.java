/*
 * Sends a CardInfo list through a Bundle written to and read back from a Parcel, the way
 * card-select arguments travel, and checks that brand code, kind and the four final digits
 * survive. It also checks that buildCardLabel turns a cookie map's CrdKndCd into a label.
 */
package com.torlaza.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardInfoTest {

    @Test
    public void aListedCardKeepsItsLastFourDigitsThroughTheCardSelectArguments() {
        CardInfo card = new CardInfo(2, "ＡＣＭＥカード", "****-****-****-1234");
        card.setCardKind("0");
        ArrayList<CardInfo> list = new ArrayList<>(Collections.singletonList(card));
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", list);
        Parcel parcel = Parcel.obtain();
        // The Bundle is flattened into the Parcel, and the read position is set back to 0 so that
        // reading starts at the first byte written.
        args.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = Bundle.CREATOR.createFromParcel(parcel);
        // The class loader lets the Bundle rebuild CardInfo items when the list is read.
        read.setClassLoader(CardInfo.class.getClassLoader());
        CardInfo back = read.<CardInfo>getParcelableArrayList("list").get(0);
        assertEquals(2, back.getBrandCode());
        assertEquals("0", back.getCardKind());
        // After the round trip, getExpiryYear yields "1234", the end of the masked number; the
        // "buttonDummy" entry, with no number, yields null.
        assertEquals("1234", back.getExpiryYear());
        assertNull(new CardInfo(-1, "buttonDummy", "").getExpiryYear());
    }

    @Test
    public void theCardLabelNamesTheCookiesCardKind() {
        // Kind "02" gives the gold label; an unknown kind "99" gives an empty label rather than
        // null.
        assertEquals("ゴールド", CardInfo.buildCardLabel(RuntimeEnvironment.getApplication(),
                Collections.singletonMap("CrdKndCd", "02")));
        assertEquals("", CardInfo.buildCardLabel(RuntimeEnvironment.getApplication(),
                Collections.singletonMap("CrdKndCd", "99")));
    }
}
