/*
 * Checks isValidPartnerCard for combinations of card brand and card name.
 */
package app.card;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CardBrandTest {

    /**
     * Builds a holder with the given brand and a card with only its name set, then returns the
     * card's isValidPartnerCard answer for that holder.
     */
    private static boolean notFound(CardBrandHolder.CardBrand brand, String cardName) {
        CardBrandHolder holder = new CardBrandHolder();
        holder.setCardBrand(brand);
        CardDetail card = new CardDetail();
        card.setCardName(cardName);
        return card.isValidPartnerCard(holder);
    }

    @Test
    public void aPartnerBrandCardWithoutTheBrandNameIsNotFound() {
        // Only this first pairing gives true. Another name, an empty name, or another brand with
        // the same name all give false.
        assertTrue(notFound(CardBrandHolder.CardBrand.ENEOS, "一般カード"));
        assertFalse(notFound(CardBrandHolder.CardBrand.ENEOS, "ＡＣＭＥカード"));
        assertFalse(notFound(CardBrandHolder.CardBrand.ENEOS, ""));
        assertFalse(notFound(CardBrandHolder.CardBrand.LEXUS, "一般カード"));
    }
}
