/*
 * Push-open report payload; Gson uses these snake_case names as its JSON keys.
 */
package com.torlaza.PushOpen

data class PushOpen(
    val app_id: Int,
    val customer_code: String,
    val last_four_card_digits: String,
    val push_id: String
)
