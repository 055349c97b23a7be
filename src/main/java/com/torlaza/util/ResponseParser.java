/*
 * Turns server response text or JSON objects into the app's model types: card lists, a period and
 * discount pair, shop details from a member response, a page status, version info and card
 * details. Every parser is static and keeps no state. JSON failures are logged and swallowed, so
 * callers get an empty or partly filled result instead of an exception, apart from the null inputs
 * noted on each method. Several string parsers first strip one double quote from each end, and
 * image paths become URLs through toImageUrl.
 */
package com.torlaza.util;

import android.text.TextUtils;

import com.torlaza.card.CardInfo;
import com.torlaza.card.MemberInfo;
import com.torlaza.card.LinkInfo;
import com.torlaza.card.PageStatus;
import com.torlaza.card.ShopInfo;
import com.torlaza.card.StringPair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    /**
     * Parses a JSON array of card entries after dropping one leading and one trailing double
     * quote, so e.g. [] wrapped in quotes becomes []; str must not be null. An unparseable array
     * yields an empty list, and an entry that fails to parse is logged and skipped while the rest
     * are kept.
     */
    public static ArrayList<CardInfo> parseCardList(String str) {
        if (str.startsWith("\"")) {
            str = str.substring(1);
        }
        if (str.endsWith("\"")) {
            str = str.substring(0, str.length() - 1);
        }
        ArrayList<CardInfo> arrayList = new ArrayList<>();
        try {
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    if (jSONObject != null) {
                        // Keys land in differently named fields: index to brandCode, cardName to
                        // cardNumber, cardNumber to expiryDate, and img to gradeCode as an image
                        // URL. CardListAdapter shows cardNumber as the row title, shows expiryDate
                        // in parentheses and loads gradeCode as the picture. A missing key leaves
                        // that field at its default.
                        CardInfo cardInfo = new CardInfo();
                        if (jSONObject.has("index")) cardInfo.setBrandCode(jSONObject.getInt("index"));
                        if (jSONObject.has("cardName")) {
                            String string = jSONObject.getString("cardName");
                            // An entry whose cardName fails isTorlaZaName is dropped entirely,
                            // even though its index was already read.
                            if (!AppUtils.isTorlaZaName(string)) continue;
                            cardInfo.setCardNumber(string);
                        }
                        if (jSONObject.has("cardNumber")) cardInfo.setExpiryDate(jSONObject.getString("cardNumber"));
                        if (jSONObject.has("img")) cardInfo.setGradeCode(toImageUrl(jSONObject.getString("img")));
                        arrayList.add(cardInfo);
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
                }
            }
        } catch (JSONException e2) {
            Logger.logException(e2);
        }
        return arrayList;
    }

    /**
     * Returns true for anything but a code of 200, so a missing code, a non-integer code such as
     * "abc", or e.g. 404 all count as errors; only null input throws. getInt also accepts a
     * numeric string, so "200" as text counts as success.
     */
    public static boolean isErrorResponse(JSONObject jSONObject) {
        if (jSONObject == null) {
            throw new IllegalArgumentException("jsonObject must not be null.");
        } else if (!jSONObject.has("code")) {
            return true;
        } else {
            try {
                return jSONObject.getInt("code") != 200;
            } catch (JSONException e) {
                Logger.logException(e);
                Logger.logMessage("code is not integer.");
                return true;
            }
        }
    }

    /**
     * Reads period into first and discount into second after the same quote stripping; invalid
     * JSON leaves the pair empty and logs the input.
     */
    public static StringPair parsePeriod(String str) {
        if (str.startsWith("\"")) {
            str = str.substring(1);
        }
        if (str.endsWith("\"")) {
            str = str.substring(0, str.length() - 1);
        }
        StringPair stringPair = new StringPair();
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.has("period")) stringPair.setFirst(jSONObject.getString("period"));
            if (jSONObject.has("discount")) stringPair.setSecond(jSONObject.getString("discount"));
        } catch (JSONException e) {
            Logger.logException(e);
            Logger.logMessage("str: " + str);
        }
        return stringPair;
    }

    public static ShopInfo parseMemberInfo(JSONObject jSONObject) {
        ShopInfo shopInfo = new ShopInfo();
        // Null input makes isErrorResponse throw; a non-200 code or a missing result object
        // returns an empty ShopInfo.
        if (isErrorResponse(jSONObject)) return shopInfo;
        JSONObject resultObject = getResultObject(jSONObject);
        if (resultObject == null) return shopInfo;
        if (resultObject.has("member_code")) {
            try {
                // member_code goes to shopCode; if reading it fails, the failure is logged and the
                // question answers are still read.
                shopInfo.setShopCode(resultObject.getString("member_code"));
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
        if (resultObject.has("question")) {
            try {
                JSONObject jSONObject2 = resultObject.getJSONObject("question");
                String[] strArr = {"ans1", "ans2", "ans3"};
                // ans1, ans2 and ans3 map to shop name, address and phone; each is read in its own
                // try, so one bad answer does not lose the others.
                for (String str : strArr) {
                    if (jSONObject2.has(str)) {
                        try {
                            String string = jSONObject2.getString(str);
                            char c = 65535;
                            switch (str) {
                                case "ans1":
                                    c = 0;
                                    break;
                                case "ans2":
                                    c = 1;
                                    break;
                                case "ans3":
                                    c = 2;
                                    break;
                            }
                            if (c == 0) {
                                shopInfo.setShopName(string);
                            } else if (c == 1) {
                                shopInfo.setAddress(string);
                            } else if (c == 2) {
                                shopInfo.setPhone(string);
                            }
                        } catch (JSONException e2) {
                            Logger.logException(e2);
                        }
                    }
                }
            } catch (JSONException e3) {
                Logger.logException(e3);
            }
        }
        return shopInfo;
    }

    /**
     * Null or empty input means NORMAL. The status string is mapped by PageStatus.parseCodes.
     * Maintenance statuses then copy data.title and data.message into the status, and SYSTEM_ERROR
     * copies only data.message.
     */
    public static PageStatus parseStatus(String str) {
        if (TextUtils.isEmpty(str)) return PageStatus.NORMAL;
        PageStatus pageStatus = PageStatus.NORMAL;
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.has("status")) {
                // Assigned before the data is read, so if data is not an object the exception is
                // logged and the parsed status is still returned without its message.
                pageStatus = PageStatus.parseCodes(jSONObject.getString("status"));
                JSONObject jSONObject2;
                switch (pageStatus) {
                    case SYSTEM_MAINTENANCE_PLAN:
                    case SYSTEM_MAINTENANCE_SERVICE_STOP:
                        if (jSONObject.has("data")) {
                            jSONObject2 = jSONObject.getJSONObject("data");
                            if (jSONObject2.has("title")) {
                                pageStatus.setErrorMessage(jSONObject2.getString("title"));
                            }
                            if (jSONObject2.has("message")) {
                                pageStatus.setTargetUrl(jSONObject2.getString("message"));
                            }
                        }
                        break;
                    case SYSTEM_ERROR:
                        if (jSONObject.has("data")) {
                            jSONObject2 = jSONObject.getJSONObject("data");
                            if (jSONObject2.has("message")) {
                                pageStatus.setTargetUrl(jSONObject2.getString("message"));
                                break;
                            }
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return pageStatus;
    }

    /**
     * Returns null when result is absent or is not a JSON object, and parseMemberInfo treats that
     * as no data.
     */
    private static JSONObject getResultObject(JSONObject jSONObject) {
        if (!jSONObject.has("result")) return null;
        try {
            return jSONObject.getJSONObject("result");
        } catch (JSONException e) {
            Logger.logException(e);
            Logger.logMessage("[result] value is not JSONObject.");
            return null;
        }
    }

    /**
     * Logs the raw text first. Empty input gives null; otherwise a LinkInfo is created before
     * parsing, so invalid JSON still returns a non-null, empty one.
     */
    public static LinkInfo parseVersionInfo(String str) {
        Logger.logMessage(str);
        if (TextUtils.isEmpty(str)) return null;
        LinkInfo linkInfo = null;
        try {
            linkInfo = new LinkInfo();
            JSONObject jSONObject = new JSONObject(str);
            // Keys map to differently named fields: required_version to label, update_url to url,
            // enable_status to enabled, title to imageUrl, message to iconUrl, button to title. A
            // failing key stops the rest and leaves the earlier fields set.
            if (jSONObject.has("required_version")) linkInfo.setLabel(jSONObject.getString("required_version"));
            if (jSONObject.has("update_url")) linkInfo.setUrl(jSONObject.getString("update_url"));
            if (jSONObject.has("enable_status")) linkInfo.setEnabled(jSONObject.getBoolean("enable_status"));
            if (jSONObject.has("title")) linkInfo.setImageUrl(jSONObject.getString("title"));
            if (jSONObject.has("message")) linkInfo.setIconUrl(jSONObject.getString("message"));
            if (jSONObject.has("button")) linkInfo.setTitle(jSONObject.getString("button"));
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return linkInfo;
    }

    /**
     * Strips the surrounding quotes, then reads each known key in array order and skips absent
     * keys. A value of the wrong kind throws out of the loop, so later keys stay unread; e.g. a
     * non-boolean webDetail leaves honnin and kazoku unset.
     */
    public static MemberInfo parseCardDetail(String str) {
        if (str.startsWith("\"")) str = str.substring(1);
        if (str.endsWith("\"")) str = str.substring(0, str.length() - 1);
        MemberInfo memberInfo = new MemberInfo();
        String[] strArr = {"cardCode", "mailAddress", "cardName", "cardNumber", "cardImage", "point", "pointDate", "pointErrorMessage", "billingDate", "billingAmount", "nextBillingDate", "nextBillingAmount", "webDetail", "honnin", "kazoku"};
        try {
            JSONObject jSONObject = new JSONObject(str);
            for (String str2 : strArr) {
                if (jSONObject.has(str2)) {
                    char c = 65535;
                    // The first switch turns the key into an index and the second applies it; the
                    // index numbers follow a different order from the key array, so a new key
                    // needs the array and both switches.
                    switch (str2) {
                        case "cardCode":
                            c = 0;
                            break;
                        case "mailAddress":
                            c = 1;
                            break;
                        case "cardName":
                            c = 2;
                            break;
                        case "cardNumber":
                            c = 3;
                            break;
                        case "cardImage":
                            c = 4;
                            break;
                        case "billingDate":
                            c = 5;
                            break;
                        case "billingAmount":
                            c = 6;
                            break;
                        case "nextBillingDate":
                            c = 7;
                            break;
                        case "nextBillingAmount":
                            c = 8;
                            break;
                        case "point":
                            c = 9;
                            break;
                        case "pointDate":
                            c = 10;
                            break;
                        case "pointErrorMessage":
                            c = 11;
                            break;
                        case "webDetail":
                            c = 12;
                            break;
                        case "honnin":
                            c = 13;
                            break;
                        case "kazoku":
                            c = 14;
                            break;
                    }
                    switch (c) {
                        case 0:
                            memberInfo.setMemberId(jSONObject.getString(str2));
                            break;
                        case 1:
                            memberInfo.setCardNumber(jSONObject.getString(str2));
                            break;
                        case 2:
                            memberInfo.setCardKind(jSONObject.getString(str2));
                            break;
                        case 3:
                            memberInfo.setExpiryDate(jSONObject.getString(str2));
                            break;
                        case 4:
                            // Only cardImage is turned into a URL before it is stored.
                            memberInfo.setMemberName(toImageUrl(jSONObject.getString(str2)));
                            break;
                        case 5:
                            memberInfo.setCardLabel(jSONObject.getString(str2));
                            break;
                        case 6:
                            memberInfo.setCardBrand(jSONObject.getString(str2));
                            break;
                        case 7:
                            memberInfo.setToken(jSONObject.getString(str2));
                            break;
                        case 8:
                            memberInfo.setMemberNumber(jSONObject.getString(str2));
                            break;
                        case 9:
                            memberInfo.setStatusCode(jSONObject.getString(str2));
                            break;
                        case 10:
                            memberInfo.setMessage(jSONObject.getString(str2));
                            break;
                        case 11:
                            memberInfo.setPhoneNumber(jSONObject.getString(str2));
                            break;
                        case 12:
                            // A webDetail of true means ALREADY_REGISTRED, and false means
                            // NOT_REGISTRED.
                            MemberInfo.RegistrationStatus registrationStatus = MemberInfo.RegistrationStatus.NOT_REGISTRED;
                            if (jSONObject.getBoolean(str2)) {
                                registrationStatus = MemberInfo.RegistrationStatus.ALREADY_REGISTRED;
                            }
                            memberInfo.setRegistrationStatus(registrationStatus);
                            break;
                        case 13:
                            memberInfo.setPersonMember(jSONObject.getBoolean(str2));
                            break;
                        case 14:
                            memberInfo.setFamilyMember(jSONObject.getBoolean(str2));
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            Logger.logException(e);
            Logger.logMessage("str: " + str);
        }
        return memberInfo;
    }

    /**
     * Joins the server-given image path onto the fixed image directory base through
     * AppUtils.appendLastPathSegment.
     */
    private static String toImageUrl(String str) {
        return AppUtils.appendLastPathSegment(str, "https://app.service.example:65521/imagedir/");
    }
}
