/*
 * Builds request strings for the API and sends them in two ways. The static
 * registerPushNotification posts fire-and-forget through PostSender. The instance methods run each
 * request as a loader on the activity's LoaderManager and hand the parsed JSON to a callback.
 * Endpoint maps each request kind to its URL under baseUrl and to GET or POST, and requestEndpoint
 * or requestEndpointJson pair these with a fresh loader id. registerUsers3 also reads the current
 * card from UrlManager and logs a Firebase event after queuing its request.
 */
package com.torlaza.api;

import android.content.Context;

import com.torlaza.Flags;
import com.torlaza.card.CardQueryParams;
import com.torlaza.card.FavoriteMemberStore;
import com.torlaza.notification.UrlManager;

import app.card.CardDetail;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class ApiClient {
    public enum ResponseStatus {
        SUCCESS,
        ERROR;

        /**
         * These codes go to the server as extract_data in sendWebDetailLog: SUCCESS gives "2" and
         * ERROR gives "1".
         */
        public int getCode() {
            switch (this) {
                case SUCCESS:
                    return 2;
                case ERROR:
                    return 1;
            }
            // Reached by neither constant, since the switch covers both.
            return 0;
        }
    }

    public static final Integer getAppId() {
        // Parses the literal "1", so this always returns 1.
        return Integer.parseInt("1");
    }

    /**
     * When Flags.ENABLED is set, the test host is chosen, and otherwise the other host. Both hosts
     * share the same port and /api/v3 path, and every Endpoint URL is built on this value.
     */
    private static final String baseUrl = Flags.ENABLED
            ? "https://test.api-host.example:8443/api/v3"
            : "https://api-host.example:8443/api/v3";

    public static final String getBaseUrl() {
        return baseUrl;
    }

    private static String buildPushParams(String appId,
                                          String customerCode,
                                          String lastFourCardDigits,
                                          String registrationId,
                                          String popInfoId,
                                          String notificationStatus) {
        // Values are joined as they are, with no encoding, and a null becomes "null" through
        // string concatenation. Example: appId "1", customerCode "C9" and digits "1234" give
        // "app_id=1&customer_code=C9&last_four_card_digits=1234&…", with the fields always in this
        // order.
        return "app_id=" + appId
          + "&customer_code=" + customerCode
          + "&last_four_card_digits=" + lastFourCardDigits
          + "&registration_id=" + registrationId
          + "&popinfo_id=" + popInfoId
          + "&notification_status=" + notificationStatus;
    }

    private static String buildLogParams(String appId,
                                         String customerCode,
                                         String lastFourCardDigits,
                                         String creditCardName,
                                         String cardCode,
                                         String cardBrand,
                                         String cardGrade,
                                         String extractData) {
        // Every value except appId and extractData passes through encodeValue. extractData is the
        // digit from ResponseStatus.getCode.
        return "app_id=" + appId
          + "&customer_code=" + encodeValue(customerCode)
          + "&last_four_card_digits=" + encodeValue(lastFourCardDigits)
          + "&extract_data=" + extractData
          + "&credit_card_name=" + encodeValue(creditCardName)
          + "&card_code=" + encodeValue(cardCode)
          + "&card_brand=" + encodeValue(cardBrand)
          + "&card_grade=" + encodeValue(cardGrade);
    }

    /**
     * URL-encodes a form value as UTF-8. A null value becomes the text "null".
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the raw
            // value is not expected to run.
            return String.valueOf(value);
        }
    }

    public static void registerPushNotification(String customerCode,
                                    String lastFourCardDigits,
                                    String registrationId,
                                    String popinfoId,
                                    String notificationStatus,
                                    final Context context) {
        // Sent with no loader and no callback. PostRequestTask only logs the response, so the
        // caller gets no success or failure signal.
        String appId = "1";
        String params = buildPushParams(appId, customerCode, lastFourCardDigits, registrationId, popinfoId, notificationStatus);
        String url = Endpoint.getEndpointUrl(Endpoint.PUSH_NOTIFICATIONS);
        PostSender.send(url, params, context);
    }

    /**
     * Each call adds "&" in front, so a buffer filled from two items reads "&key=A&key=B" and can
     * be appended straight after other parameters. The value is not encoded.
     */
    private static void appendParam(StringBuffer buffer, String key, String value) {
        buffer.append("&");
        buffer.append(key);
        buffer.append("=");
        buffer.append(value);
    }

    /**
     * Package-visible so the loader callbacks can pass it to JsonRequestLoader as the Context.
     */
    androidx.fragment.app.FragmentActivity activity;
    /**
     * Next loader id. It is incremented on every request, so one instance never reuses an id for
     * two requests.
     */
    private int loaderId;

    /**
     * For loads that need access to LoaderManager
     */
    private androidx.loader.app.LoaderManager loaderManager;

    public ApiClient(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
        // The LoaderManager belongs to the activity, so every ApiClient on the same activity
        // shares one id space.
        this.loaderManager = androidx.loader.app.LoaderManager.getInstance(activity);
        // Requests from this instance use ids counting up from this one. hashCode is not
        // guaranteed unique across instances.
        this.loaderId = this.hashCode();
    }

    public interface BannerCallback {
        void onBannerLoaded(BannerInfo bannerInfo);
    }

    public interface JsonCallback {
        /**
         * The returned boolean is ignored by JsonLoaderCallbacks and SettingsLoaderCallbacks.
         */
        boolean onJsonResult(JSONObject data);
    }

    public void loadFloatingBanner(BannerCallback callback, String customerCode, String lastFourCardDigits) {
        // FLOATING_BANNER is a GET, so customerCode becomes the last path segment and
        // lastFourCardDigits the whole query, as in ".../floating_banners/1/C9?1234".
        requestEndpoint(Endpoint.FLOATING_BANNER, lastFourCardDigits, callback, customerCode);
    }

    public void loadMallPageUrls(JsonCallback callback) {
        // Null params means JsonRequestLoader adds no query string.
        requestEndpointJson(Endpoint.MALL_PAGE_GET_URLS, null, callback);
    }

    public enum Endpoint {
        USERS_REGISTRY,
        FLOATING_BANNER,
        PUSH_NOTIFICATIONS,
        LOGIN_LOGS,
        WEB_DETAIL_LOGS,
        AD_BANNERS,
        MALL_PAGE_GET_URLS,
        USERS3_REGISTRY,
        LOGIN_INFO;

        public static String getHttpMethod(Endpoint endpoint) {
            // Only these three endpoints use GET. All others fall through to POST, which sends
            // params as the request body.
            switch (endpoint) {
                case FLOATING_BANNER:
                case AD_BANNERS:
                case MALL_PAGE_GET_URLS:
                    return "GET";
            }

            return "POST";
        }

        public static String getEndpointUrl(Endpoint endpoint) {
            switch (endpoint) {
                case USERS_REGISTRY:
                    return baseUrl + "/users";
                case FLOATING_BANNER:
                    return baseUrl + "/floating_banners/" + "1";
                case PUSH_NOTIFICATIONS:
                    return baseUrl + "/push_notifications";
                case LOGIN_LOGS:
                    return baseUrl + "/login_logs";
                case WEB_DETAIL_LOGS:
                    return baseUrl + "/web_detail_logs";
                case AD_BANNERS:
                    return baseUrl + "/ad_banners/" + "1" + "/4";
                case MALL_PAGE_GET_URLS:
                    return baseUrl + "/geturls/" + "1";
                case USERS3_REGISTRY:
                    return baseUrl + "/users3";
                case LOGIN_INFO:
                    return baseUrl + "/logininfo";
            }

            // Not reached for any of the nine constants, since each has a case above.
            return null;
        }
    }

    public void requestEndpoint(Endpoint endpoint, String params, BannerCallback callback, String path) {
        String url = Endpoint.getEndpointUrl(endpoint);
        // The path is appended even when it is null, which gives a trailing "/null".
        url = url + "/" + path;
        String method = Endpoint.getHttpMethod(endpoint);

        // Post-increment: this request uses the current id and the next request gets id+1. Past
        // Integer.MAX_VALUE the id wraps to negative values.
        int id = loaderId++;
        androidx.loader.content.Loader<JSONObject> loader = loaderManager.getLoader(id);
        // initLoader reuses an existing loader and its result for a known id instead of creating a
        // new one. A loader already at this id, such as one from another ApiClient whose id range
        // overlaps, is therefore destroyed first so that a new request is made.
        if (loader != null) {
            loaderManager.destroyLoader(id);
        }
        // The callbacks carry url, method, params and callback, and build and start the loader in
        // their onCreateLoader.
        loaderManager.initLoader(id, null, new BannerLoaderCallbacks(this, url, method, params, callback));
    }

    public void requestEndpointJson(Endpoint endpoint, String params, JsonCallback callback) {
        String url = Endpoint.getEndpointUrl(endpoint);
        String method = Endpoint.getHttpMethod(endpoint);

        int id = loaderId++;
        // Same id handling as requestEndpoint, but no path is appended here.
        androidx.loader.content.Loader<JSONObject> loader = loaderManager.getLoader(id);
        if (loader != null) {
            loaderManager.destroyLoader(id);
        }
        loaderManager.initLoader(id, null, new JsonLoaderCallbacks(this, url, method, params, callback));
    }

    /**
     * LOGIN_INFO is a POST, so these params form the request body. The values are URL-encoded.
     */
    public void registerMemberCode(String cardCode, String cardKnrNo, JsonCallback callback) {
        String params = "app_id=" + "1"; // appId
        params = params + "&card_code=" + encodeValue(cardCode);
        params = params + "&card_knr_no=" + encodeValue(cardKnrNo);
        requestEndpointJson(Endpoint.LOGIN_INFO, params, callback);
    }

    public void sendPushNotification(String customerCode, String code, String id, String appInfoUuid, String status, JsonCallback callback) {
        String appId = "1";
        // Arguments map by position: code is sent as last_four_card_digits, id as registration_id
        // and appInfoUuid as popinfo_id.
        sendPushStatus(appId, customerCode, code, id, appInfoUuid, status, callback);
    }

    /**
     * Set when push registration had to wait for the push SDK's id; the SDK's token callback then
     * registers.
     */
    public static boolean pushRegistrationPending = false;

    public void sendPushStatus(String appId,
                               String customerCode,
                               String lastFourCardDigits,
                               String registrationId,
                               String popInfoId,
                               String notificationStatus,
                               JsonCallback callback) {

        String params = buildPushParams(appId, customerCode, lastFourCardDigits, registrationId, popInfoId, notificationStatus);
        // Same parameters as registerPushNotification, but sent through a loader, so the callback
        // receives the parsed JSON.
        requestEndpointJson(Endpoint.PUSH_NOTIFICATIONS, params, callback);
    }

    public void sendWebDetailLogWithAppId(String customerCode,
                                        String lastFourCardDigits,
                                        String creditCardName,
                                        String cardCode,
                                        String cardBrand,
                                        String cardGrade,
                                        ResponseStatus status,
                                        JsonCallback callback) {
        String appId = "1";
        sendWebDetailLog(appId, customerCode, lastFourCardDigits, creditCardName, cardCode, cardBrand, cardGrade, status, callback);
    }

    public void sendWebDetailLog(String appId,
                                 String customerCode,
                                 String lastFourCardDigits,
                                 String creditCardName,
                                 String cardCode,
                                 String cardBrand,
                                 String cardGrade,
                                 ResponseStatus status,
                                 JsonCallback callback) {

        // A null status throws NullPointerException here, before any request is made.
        String extractData = String.valueOf(status.getCode());
        String params = buildLogParams(appId, customerCode, lastFourCardDigits, creditCardName, cardCode, cardBrand, cardGrade, extractData);
        requestEndpointJson(Endpoint.WEB_DETAIL_LOGS, params, callback);
    }

    public void queryUserRegistry(String main_custome_cd, String last_four_card_digits, String creditCardName, String cardCode, String cardBrand, String cardGrade, String okiniiriCount, String arbiter, JsonCallback callback) {
        registerUsers3("1", main_custome_cd, last_four_card_digits, creditCardName, cardCode, cardBrand, cardGrade, okiniiriCount, arbiter, callback);
    }

    public void registerUsers3(String appId,
                               String customerCode,
                               String lastFourCardDigits,
                               String creditCardName,
                               String cardCode,
                               String cardBrand,
                               String cardGrade,
                               String okiniiriCount,
                               String arbiter,
                               JsonCallback callback) {

        // The card comes from the UrlManager singleton's listener. A null listener fails on the
        // next line.
        CardDetail card = UrlManager.getInstance().getListener();

        ArrayList<FavoriteMemberStore> okiniiri = card.getFavoriteMembers();

        StringBuffer okiniiri_daihyou_kmt_id_u = new StringBuffer();
        StringBuffer okiniiri_kmt_id_u = new StringBuffer();
        StringBuffer kmt_toroku_bi_u = new StringBuffer();

        // Each favourite adds one entry to each of the three buffers, in list order, so the i-th
        // dealer id, store id and register date line up. An empty list leaves all three buffers
        // empty.
        for (int i = 0; i < okiniiri.size(); i++) {

            FavoriteMemberStore item = okiniiri.get(i);

            appendParam(okiniiri_daihyou_kmt_id_u, "opt_dealer_id[]", item.getOkiniiriDaihyoKmtId());
            appendParam(okiniiri_kmt_id_u, "opt_store_id[]", item.getOkiniiriKmtId());
            appendParam(kmt_toroku_bi_u, "store_register_date[]", item.getOkiniiriKmtTorokuBi());
        }

        // Integer.parseInt(cardGrade) throws NumberFormatException for a null or non-numeric
        // grade, so in that case no request is sent and no event is logged.
        CardQueryParams param = new CardQueryParams(
          Integer.parseInt("1"),
          customerCode,
          lastFourCardDigits,
          creditCardName,
          cardCode,
          cardBrand,
          Integer.parseInt(cardGrade),
          "",
          okiniiriCount,
          arbiter,
          card.getTopsId(),
          card.getDealerId(),
          card.getStoreId(),
          card.getDealerStoreId(),
          okiniiri_daihyou_kmt_id_u.toString(),
          okiniiri_kmt_id_u.toString(),
          kmt_toroku_bi_u.toString(),
          card.getErrorCodeTopsId(),
          card.getErrorCodeDealerId(),
          card.getCardMembershipYmd(),
          card.getTbSykFlag(),
          card.getTbGdsName()
        );

        String paramString = param.toQueryString();
        requestEndpointJson(Endpoint.USERS3_REGISTRY, paramString, callback);

        // Logged as soon as the request is queued, whether or not the request later succeeds.
        com.torlaza.util.FirebaseTracker.logCustomerCardEvent(this.activity, customerCode, lastFourCardDigits);
    }
}
