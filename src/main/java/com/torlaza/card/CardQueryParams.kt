/*
 * Holds the card, customer, dealer and store values for one card query and renders them in two
 * ways. toString lists every field under a snake_case key, while toQueryString joins the fields
 * into one ampersand-separated string in a fixed order. Both read the same constructor properties,
 * so the order of calls does not matter.
 */
package com.torlaza.card

/**
 * All properties are val and non-null, so an instance's output never changes after it is built;
 * mtype is the only numeric field and prints as a plain decimal.
 */
data class CardQueryParams(
    val appId: Int,
    val customerCode: String,
    val lastFourCardDigits: String,
    val cardCode: String,
    val cardBrand: String,
    val cardGrade: String,
    val mtype: Int,
    val origamiId: String,
    val cardKnrNo: String,
    val cardKnrHn: String,
    val tmcScrambleTopsId: String,
    val topsId: String,
    val dealerId: String,
    val storeId: String,
    val optDealerIds: String,
    val optStoreIds: String,
    val storeRegisterDates: String,
    val errorCodeTopsId: String,
    val errorCodeDealerId: String,
    val cardMembershipYmd: String,
    val tbSykFlag: String,
    val tbGdsName: String,
) {
    /**
     * Replaces the data-class default so that keys appear in snake_case, matching the parameter
     * names used by toQueryString.
     */
    override fun toString(): String {
        return "User3(" +
            "app_id=$appId, " +
            "customer_code=$customerCode, " +
            "last_four_card_digits=$lastFourCardDigits, " +
            "card_code=$cardCode, " +
            "card_brand=$cardBrand, " +
            "card_grade=$cardGrade, " +
            "mtype=$mtype, " +
            "origami_id=$origamiId, " +
            "card_knr_no=$cardKnrNo, " +
            "card_knr_hn=$cardKnrHn, " +
            "tmc_scramble_tops_id=$tmcScrambleTopsId, " +
            "tops_id=$topsId, " +
            "dealer_id=$dealerId, " +
            "store_id=$storeId, " +
            "opt_dealer_ids=$optDealerIds, " +
            "opt_store_ids=$optStoreIds, " +
            "store_register_dates=$storeRegisterDates, " +
            "error_code_tops_id=$errorCodeTopsId, " +
            "error_code_dealer_id=$errorCodeDealerId, " +
            "card_membership_ymd=$cardMembershipYmd, " +
            "tb_syk_flag=$tbSykFlag, " +
            "tb_gds_name=$tbGdsName" +
            ")"
    }
    fun toQueryString(): String {
        // No percent-encoding is applied, so any & or = inside a value splits or shifts the pairs.
        // The three raw fields must carry their own leading &key= text; for example, storeId S1
        // with optDealerIds D2 yields store_id=S1D2, and empty strings add nothing.
        return "app_id=$appId" +
                "&customer_code=$customerCode" +
                "&last_four_card_digits=$lastFourCardDigits" +
                "&card_code=$cardCode" +
                "&card_brand=$cardBrand" +
                "&card_grade=$cardGrade" +
                "&mtype=$mtype" +
                "&origami_id=$origamiId" +
                "&card_knr_no=$cardKnrNo" +
                "&card_knr_hn=$cardKnrHn" +
                "&tmc_scramble_tops_id=$tmcScrambleTopsId" +
                "&tops_id=$topsId" +
                "&dealer_id=$dealerId" +
                "&store_id=$storeId" +
                // appended as-is, without a key of their own
                optDealerIds +
                optStoreIds +
                storeRegisterDates +
                "&error_code_tops_id=$errorCodeTopsId" +
                "&error_code_dealer_id=$errorCodeDealerId" +
                "&card_membership_ymd=$cardMembershipYmd" +
                "&tb_syk_flag=$tbSykFlag" +
                "&tb_gds_name=$tbGdsName"
    }
}
