/*
 * Exposes two static getters that read the customer number and the card member number through
 * AppUtils, logging each value before returning it.
 */
package com.torlaza.util;

import android.content.Context;

public class CustomerInfo {

    public static String getCustomerCode2() {
        Logger.logMessage("getCustomerCode(): " + AppUtils.getCusNoFromCookie());
        return AppUtils.getCusNoFromCookie();
    }

    public static String getLastFour2(Context context) {
        Logger.logMessage("getLastFour(): " + AppUtils.getCardMemberNo());
        return AppUtils.getCardMemberNo();
    }

}
