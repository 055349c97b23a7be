/*
 * Maps a card's customer code and last four digits, the app ID from ApiClient and the given
 * message ID into a PushOpen payload.
 */
package com.torlaza.PushOpen

import app.card.CardDetail
import com.torlaza.api.ApiClient

fun CardDetail.convertToPushOpen(popinfoMessageID: String): PushOpen {
    return PushOpen(
        customer_code = this.customerCode,
        last_four_card_digits = this.cardNomberLastFourDigits,
        app_id = ApiClient.getAppId(),
        push_id = popinfoMessageID
    )
}
