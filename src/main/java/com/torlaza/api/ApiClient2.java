/*
 * Builds and launches requests to a card service's v2 REST API for one activity, running each
 * request through an AndroidX LoaderManager. Each public operation pairs a RequestType with a
 * query string from a private builder and an endpoint URL from RequestType, then hands both to
 * sendRequest. sendRequest takes the HTTP method from the same type. Requests are keyed by
 * requestTag, a per-instance counter that starts at the object's hash and grows by one per
 * request, and any loader already under the new key is destroyed first. Results come back through
 * ApiClient.JsonCallback, except in loginUserWithCallback, which passes a ResultCallback to
 * ConfigLoaderCallbacks.
 */
package com.torlaza.api;

import com.torlaza.Flags;
import com.torlaza.card.MemberTypeHolder;
import com.torlaza.card.ShopInfo;
import com.torlaza.util.Logger;

/**
 * API client for requests to the card service server
 */
public class ApiClient2 {

    /**
     * Every query builder sends this id as app_id, and buildEndpointUrl puts it at the start of
     * the user path segment; it is static, so all instances share it.
     */
    private static String appId = "1";
    /**
     * Chosen once, when the class initializes: Flags.ENABLED selects the test host, otherwise the
     * production host. Both end in api/v2/, so the paths appended by buildEndpointUrl begin
     * without a slash.
     */
    private static final String baseUrl = Flags.ENABLED ? "https://testapp.api.example/api/v2/" : "https://app.api.example/api/v2/";
    /**
     * The activity passed to the constructor; requestManager is obtained from it, so the loaders
     * are tied to this activity's lifecycle.
     */
    androidx.fragment.app.FragmentActivity fragmentManager;
    private androidx.loader.app.LoaderManager requestManager;
    /**
     * Loader id of the most recent request from this instance; the constructor sets its start
     * value.
     */
    private int requestTag;

    /**
     * Each constant fixes both the HTTP verb, through httpMethod, and the endpoint path, through
     * buildEndpointUrl, so adding an operation means adding a case to both switches.
     */
    public enum RequestType {
        ENEOS_MEMBER_CODE_REGISTER,
        LOGIN_USER,
        ISSUING_SERVICE_STATION_NOTIFICATION,
        GET_ISSUING_SERVICE_STATION,
        SERVICE_STATION_REGISTER,
        SERVICE_STATION_DELETE,
        SERVICE_STATION_LIST,
        SERVICE_STATION_DETAIL,
        SPECIAL_INFO_COUNT,
        SPECIAL_INFO_LIST,
        SPECIAL_INFO_DETAILS,
        USE_COUPON;

        /**
         * Maps a type to its verb: the four write operations use POST, station deletion uses
         * DELETE and the reads use GET. Any type without its own case also falls through to GET.
         */
        public static String httpMethod(RequestType requestType) {
            switch (requestType){
                case ENEOS_MEMBER_CODE_REGISTER:
                case SERVICE_STATION_REGISTER:
                case ISSUING_SERVICE_STATION_NOTIFICATION:
                case USE_COUPON:
                    return "POST";
                case SERVICE_STATION_DELETE:
                    return "DELETE";

                case LOGIN_USER:
                case GET_ISSUING_SERVICE_STATION:
                case SERVICE_STATION_LIST:
                case SERVICE_STATION_DETAIL:
                case SPECIAL_INFO_COUNT:
                case SPECIAL_INFO_LIST:
                case SPECIAL_INFO_DETAILS:
                    return "GET";

                default:
                    return "GET";
            }
        }


        /**
         * Calls buildEndpointUrl with an empty trailing parameter, so types that append
         * endPointParams end at the collection path; for example, SERVICE_STATION_DETAIL then
         * yields .../service_stations/.
         */
        public static String buildUrl(RequestType type, String customerCode, String lastFourCardDigits){
            return buildEndpointUrl(type, customerCode, lastFourCardDigits, "");
        }

        /**
         * Example: with customerCode 123, lastFourCardDigits 4567 and endPointParams ST01,
         * SERVICE_STATION_REGISTER yields baseUrl + users/1-123-4567/service_stations/ST01.
         * LOGIN_USER ignores endPointParams and stops at users/1-123-4567/.
         */
        public static String buildEndpointUrl(RequestType type, String customerCode, String lastFourCardDigits, String endPointParams) {
            // Every path starts with one user segment that joins appId, the customer code and the
            // last four digits with hyphens; through string concatenation a null argument appears
            // as the text null.
            String usersQuery = "users/" + ApiClient2.appId + "-" + customerCode + "-" + lastFourCardDigits + "/";
            String fullBase =  ApiClient2.baseUrl + usersQuery;

            switch (type) {
                case ENEOS_MEMBER_CODE_REGISTER:
                case LOGIN_USER:
                    return fullBase;

                case ISSUING_SERVICE_STATION_NOTIFICATION:
                case GET_ISSUING_SERVICE_STATION:
                    return fullBase + "register_service_station/";

                case SERVICE_STATION_REGISTER:
                case SERVICE_STATION_DELETE:
                case SERVICE_STATION_DETAIL:
                    // endPointParams is appended as given, with no trailing slash;
                    // registerServiceStation and deleteServiceStation pass the station code here.
                    return fullBase + "service_stations/" + endPointParams;

                case SERVICE_STATION_LIST:
                    return fullBase + "service_stations/";

                case SPECIAL_INFO_COUNT:
                    return fullBase + "new_special_informations/";
                case SPECIAL_INFO_LIST:
                    return fullBase + "special_informations/";
                case SPECIAL_INFO_DETAILS:
                case USE_COUPON:
                    // Details and coupon use share one item path, and only httpMethod tells them
                    // apart: GET for details, POST for coupon use.
                    return fullBase + "special_informations/" + endPointParams;

                default:
                    return "";
            }

        }
    }

    /**
        * クライアントの生成。
        */
    public ApiClient2(androidx.fragment.app.FragmentActivity fragmentManager) {
        this.fragmentManager = fragmentManager;
        // Obtained once here and reused by every request, so all loader ids from this client live
        // in the same manager.
        requestManager = androidx.loader.app.LoaderManager.getInstance(this.fragmentManager);
        // Object identity hash, because hashCode is not overridden here. Each request from this
        // instance advances the tag by one, so its loaders do not replace one another.
        requestTag = this.hashCode();
    }

    /**
     * Emits app_id, customer_code and last_four_card_digits in that order, with values appended
     * unchanged; code 123 and digits 4567 give
     * app_id=1&customer_code=123&last_four_card_digits=4567.
     */
    private static String buildLoginQuery(String customerCode, String lastFourCardDigits){
        StringBuilder builder = new StringBuilder();
        builder.append("app_id=");
        builder.append(appId);
        builder.append("&customer_code=");
        builder.append(customerCode);
        builder.append("&last_four_card_digits=");
        builder.append(lastFourCardDigits);

        // The finished query is logged under a label naming the operation before it is returned,
        // and every builder below does the same.
        Logger.logMessage(builder.toString(), "ログインユーザ取得testaaa");
        return builder.toString();
    }

    /**
     * Adds service_station_code and notification_receive after the three common fields;
     * registerServiceStation also uses the same station code as the last path segment.
     */
    private static String buildRegisterStationQuery(String customerCode, String lastFourCardDigits, String serviceStationCode, String notificationReceive){
        StringBuilder builder = new StringBuilder();
        builder.append("app_id=");
        builder.append(appId);
        builder.append("&customer_code=");
        builder.append(customerCode);
        builder.append("&last_four_card_digits=");
        builder.append(lastFourCardDigits);
        builder.append("&service_station_code=");
        builder.append(serviceStationCode);
        builder.append("&notification_receive=");
        builder.append(notificationReceive);
        Logger.logMessage(builder.toString(), "お気に入りSS登録＆更新testaaa");
        return builder.toString();
    }

    /**
     * The three common fields plus service_station_code, which names the station the DELETE
     * request targets.
     */
    private static String buildStationDeleteQuery(String customerCode, String lastFourCardDigits, String serviceStationCode){
        StringBuilder builder = new StringBuilder();
        builder.append("app_id=");
        builder.append(appId);
        builder.append("&customer_code=");
        builder.append(customerCode);
        builder.append("&last_four_card_digits=");
        builder.append(lastFourCardDigits);
        builder.append("&service_station_code=");
        builder.append(serviceStationCode);

        Logger.logMessage(builder.toString(), "お気に入りSS登録削除testaaa");
        return builder.toString();
    }

    /**
     * Only the three common fields; the text is the same as the login query, and just the log
     * label differs.
     */
    private static String buildStationListQuery(String customerCode, String lastFourCardDigits){
        StringBuilder builder = new StringBuilder();
        builder.append("app_id=");
        builder.append(appId);
        builder.append("&customer_code=");
        builder.append(customerCode);
        builder.append("&last_four_card_digits=");
        builder.append(lastFourCardDigits);

        Logger.logMessage(builder.toString(), "お気に入りSS登録情報取得（一覧）testaaa");
        return builder.toString();
    }

    /**
     * The common fields plus notification_receive, which is sent with POST to the
     * register_service_station/ path.
     */
    private static String buildNotificationQuery(String customerCode, String lastFourCardDigits, String notificationReceive){
        StringBuilder builder = new StringBuilder();
        builder.append("app_id=");
        builder.append(appId);
        builder.append("&customer_code=");
        builder.append(customerCode);
        builder.append("&last_four_card_digits=");
        builder.append(lastFourCardDigits);
        builder.append("&notification_receive=");
        builder.append(notificationReceive);

        Logger.logMessage(builder.toString(), "発行SS通知情報更新testaaa");
        return builder.toString();
    }

    /**
     * The common fields only, used for the GET of the register_service_station/ path.
     */
    private static String buildIssuingStationQuery(String customerCode, String lastFourCardDigits){
        StringBuilder builder = new StringBuilder();
        builder.append("app_id=");
        builder.append(appId);
        builder.append("&customer_code=");
        builder.append(customerCode);
        builder.append("&last_four_card_digits=");
        builder.append(lastFourCardDigits);

        Logger.logMessage(builder.toString(), "発行SS登録情報取得testaaa");
        return builder.toString();
    }

    /**
     * The common fields only, for the GET of the special_informations/ collection.
     */
    private static String buildSpecialInfoListQuery(String customerCode, String lastFourCardDigits) {
        StringBuilder builder = new StringBuilder();
        builder.append("app_id=");
        builder.append(appId);
        builder.append("&customer_code=");
        builder.append(customerCode);
        builder.append("&last_four_card_digits=");
        builder.append(lastFourCardDigits);

        Logger.logMessage(builder.toString(), "お得情報取得（一覧）testaaa");
        return builder.toString();
    }

    /**
     * The item id goes into the special_informations_id key exactly as spelled here, and
     * getSpecialInfoDetails also appends it to the path.
     */
    private static String buildSpecialInfoDetailQuery(String customerCode, String lastFourCardDigits, String specialInformationId) {
        StringBuilder builder = new StringBuilder();
        builder.append("app_id=");
        builder.append(appId);
        builder.append("&customer_code=");
        builder.append(customerCode);
        builder.append("&last_four_card_digits=");
        builder.append(lastFourCardDigits);
        builder.append("&special_informations_id=");
        builder.append(specialInformationId);

        Logger.logMessage(builder.toString(), "お得情報取得（単体）testaaa");
        return builder.toString();
    }

    /**
     * Produces the same text as buildSpecialInfoDetailQuery and differs only in the log label;
     * useCoupon sends it with POST instead of GET.
     */
    private static String buildCouponUseQuery(String customerCode, String lastFourCardDigits, String specialInformationId) {
        StringBuilder builder = new StringBuilder();
        builder.append("app_id=");
        builder.append(appId);
        builder.append("&customer_code=");
        builder.append(customerCode);
        builder.append("&last_four_card_digits=");
        builder.append(lastFourCardDigits);
        builder.append("&special_informations_id=");
        builder.append(specialInformationId);

        Logger.logMessage(builder.toString(), "お得情報利用登録");
        return builder.toString();
    }

    /**
     * Example: member code M1, answers a, b and c, with the current type person, give
     * ...&member_code=M1&ans1=a&ans2=b&ans3=c&mtype=0. The member type is read when the query is
     * built, so a later change has no effect on it.
     */
    private static String buildMemberCodeQuery(String customerCode, String lastFourCardDigits, String memberCode, String ans1,String ans2,String ans3){
        StringBuilder builder = new StringBuilder();
        builder.append("app_id=");
        builder.append(appId);
        builder.append("&customer_code=");
        builder.append(customerCode);
        builder.append("&last_four_card_digits=");
        builder.append(lastFourCardDigits);
        builder.append("&member_code=");
        builder.append(memberCode);
        builder.append("&ans1=");
        builder.append(ans1);
        builder.append("&ans2=");
        builder.append(ans2);
        builder.append("&ans3=");
        builder.append(ans3);
        String mtype;
        // Personal members have member type 0, all other members member type 1
        if (MemberTypeHolder.getCurrentMemberType() == MemberTypeHolder.MemberType.person){
            mtype = "0";
        } else {
            mtype = "1";
        }
        builder.append("&mtype=");
        builder.append(mtype);
        Logger.logMessage(builder.toString(), "サンプル会員コード登録testaaa");
        return builder.toString();
    }

    /**
     * Result interface for loginUserWithCallback: onSuccess receives a ShopInfo and onError
     * carries no details. The other request methods use ApiClient.JsonCallback instead.
     */
    public interface ResultCallback {
        void onSuccess(ShopInfo resultinfo);
        void onError();
    }

    /**
     * Launches one request: it advances requestTag, drops any loader already registered under the
     * new id, then starts a loader whose SettingsLoaderCallbacks holds the URL, method, query and
     * callback. The type only selects the method, so the caller must build the URL beforehand.
     */
    public void sendRequest(RequestType type, String endPointUrl, String query, ApiClient.JsonCallback jsonCallback) {
        String apiBaseQuery = endPointUrl;
        Logger.logMessage("apiBaseQuery: " + apiBaseQuery);
        String method = RequestType.httpMethod(type);
        // Incrementing first gives each call a fresh id; past Integer.MAX_VALUE the int wraps to a
        // negative value, which is still a valid loader id.
        requestTag++;

        androidx.loader.content.Loader loader =
                (androidx.loader.content.Loader) requestManager.getLoader(requestTag);
        // initLoader reuses an existing loader with the same id instead of creating one, so a
        // leftover loader is destroyed first to make the new URL and callbacks take effect.
        if (loader != null) {
            requestManager.destroyLoader(requestTag);
        }

        requestManager.initLoader(requestTag, null,
                new SettingsLoaderCallbacks(this, apiBaseQuery,
                        method, query, jsonCallback));
    }

    /**
     * Repeats the steps of sendRequest inline but uses ConfigLoaderCallbacks with a
     * ResultCallback, so the caller receives a ShopInfo instead of JSON.
     */
    public void loginUserWithCallback(String customerCode, String lastFourCardDigits, ResultCallback resultCallback) {
        RequestType usedRequestType = RequestType.LOGIN_USER;
        String query = buildLoginQuery(customerCode, lastFourCardDigits);
        String apiBaseQuery = RequestType.buildUrl(usedRequestType, customerCode, lastFourCardDigits);
        String method = RequestType.httpMethod(usedRequestType);
        requestTag++;

        androidx.loader.content.Loader loader =
                (androidx.loader.content.Loader) requestManager.getLoader(requestTag);
        if (loader != null) {
            requestManager.destroyLoader(requestTag);
        }
        requestManager.initLoader(requestTag, null,
                new ConfigLoaderCallbacks(this, apiBaseQuery,
                        method, query ,resultCallback));
    }

    /**
     * This method and each public request method below return true without checking anything; the
     * server's answer reaches the caller only through jsonCallback.
     */
    public boolean getIssuingServiceStation(String customerCodeToUse, String lastFourCardDigits, ApiClient.JsonCallback jsonCallback) {
        RequestType usedRequestType = RequestType.GET_ISSUING_SERVICE_STATION;

        String query = buildIssuingStationQuery(customerCodeToUse, lastFourCardDigits);
        String apiBaseQuery = RequestType.buildUrl(usedRequestType, customerCodeToUse, lastFourCardDigits);
        sendRequest(usedRequestType, apiBaseQuery, query, jsonCallback);
        return true;
    }

    /**
     * POSTs to register_service_station/ with notification_receive in the query;
     * getIssuingServiceStation reads the same path with GET.
     */
    public boolean notifyIssuingServiceStation(String customerCodeToUse, String lastFourCardDigits, String notificationReceive, ApiClient.JsonCallback jsonCallback) {

        RequestType usedRequestType = RequestType.ISSUING_SERVICE_STATION_NOTIFICATION;

        String notificationQuery = buildNotificationQuery(customerCodeToUse, lastFourCardDigits, notificationReceive);
        String apiBaseQuery = RequestType.buildUrl(usedRequestType, customerCodeToUse, lastFourCardDigits);

        sendRequest(usedRequestType, apiBaseQuery, notificationQuery, jsonCallback);
        return true;
    }

    /**
     * serviceStationCode is sent twice, as the last path segment and as service_station_code in
     * the query.
     */
    public boolean registerServiceStation(String customerCodeToUse, String lastFourCardDigits, String serviceStationCode, String notificationReceiveCode, ApiClient.JsonCallback jsonCallback) {

        RequestType usedRequestType = RequestType.SERVICE_STATION_REGISTER;

        String station = buildRegisterStationQuery(customerCodeToUse, lastFourCardDigits, serviceStationCode, notificationReceiveCode);
        String apiBaseQuery = RequestType.buildEndpointUrl(usedRequestType, customerCodeToUse, lastFourCardDigits, serviceStationCode);

        sendRequest(usedRequestType, apiBaseQuery, station, jsonCallback);
        return true;
    }

    /**
     * POSTs to the bare user path. The mtype in the query follows MemberTypeHolder's member type
     * at the time of the call.
     */
    public boolean registerEneosMemberCode(String customerCodeToUse, String lastFourCardDigits, String eneosMemberCode,
                                           String ans1, String ans2, String ans3,
                                           ApiClient.JsonCallback jsonCallback) {

        RequestType usedRequestType = RequestType.ENEOS_MEMBER_CODE_REGISTER;

        String memberQuery = buildMemberCodeQuery(customerCodeToUse, lastFourCardDigits, eneosMemberCode, ans1, ans2, ans3);
        String apiBaseQuery = RequestType.buildUrl(usedRequestType, customerCodeToUse, lastFourCardDigits);

        sendRequest(usedRequestType, apiBaseQuery, memberQuery, jsonCallback);
        return true;
    }

    /**
     * Uses the same URL and query as loginUserWithCallback, but goes through sendRequest, so the
     * reply arrives as JSON through jsonCallback.
     */
    public boolean loginUserForResult(String customerCodeToUse, String lastFourCardDigits, ApiClient.JsonCallback jsonCallback) {
        RequestType usedRequestType = RequestType.LOGIN_USER;

        String query = buildLoginQuery(customerCodeToUse, lastFourCardDigits);
        String apiBaseQuery = RequestType.buildUrl(usedRequestType, customerCodeToUse, lastFourCardDigits);

        sendRequest(usedRequestType, apiBaseQuery, query, jsonCallback);
        return true;
    }

    /**
     * Sends DELETE to service_stations/ followed by the code, and the code also travels in the
     * query.
     */
    public boolean deleteServiceStation(String customerCodeToUse, String lastFourCardDigits, String serviceStationCode, ApiClient.JsonCallback jsonCallback) {
        RequestType usedRequestType = RequestType.SERVICE_STATION_DELETE;

        String query = buildStationDeleteQuery(customerCodeToUse, lastFourCardDigits, serviceStationCode);
        String apiBaseQuery = RequestType.buildEndpointUrl(usedRequestType, customerCodeToUse, lastFourCardDigits, serviceStationCode);

        sendRequest(usedRequestType, apiBaseQuery, query, jsonCallback);
        return true;
    }

    /**
     * A GET of the station collection; buildUrl leaves the path ending at service_stations/.
     */
    public boolean getServiceStationList(String customerCodeToUse, String lastFourCardDigits, ApiClient.JsonCallback jsonCallback) {
        RequestType usedRequestType = RequestType.SERVICE_STATION_LIST;

        String query = buildStationListQuery(customerCodeToUse, lastFourCardDigits);
        String apiBaseQuery = RequestType.buildUrl(usedRequestType, customerCodeToUse, lastFourCardDigits);

        sendRequest(usedRequestType, apiBaseQuery, query, jsonCallback);
        return true;
    }

    /**
     * A GET of special_informations/ followed by the id, which also travels in the query.
     */
    public boolean getSpecialInfoDetails(String customerCodeToUse, String lastFourCardDigits, String specialInfoId, ApiClient.JsonCallback jsonCallback) {
        RequestType usedRequestType = RequestType.SPECIAL_INFO_DETAILS;

        String query = buildSpecialInfoDetailQuery(customerCodeToUse, lastFourCardDigits, specialInfoId);
        String apiBaseQuery = RequestType.buildEndpointUrl(usedRequestType, customerCodeToUse, lastFourCardDigits, specialInfoId);

        sendRequest(usedRequestType, apiBaseQuery, query, jsonCallback);
        return true;
    }

    /**
     * A GET of the special_informations/ collection with only the common query fields.
     */
    public boolean getSpecialInfoList(String customerCodeToUse, String lastFourCardDigits, ApiClient.JsonCallback jsonCallback) {
        RequestType usedRequestType = RequestType.SPECIAL_INFO_LIST;

        String query = buildSpecialInfoListQuery(customerCodeToUse, lastFourCardDigits);
        String apiBaseQuery = RequestType.buildUrl(usedRequestType, customerCodeToUse, lastFourCardDigits);

        sendRequest(usedRequestType, apiBaseQuery, query, jsonCallback);
        return true;
    }

    /**
     * POSTs to the same item path that getSpecialInfoDetails reads, with an identical query.
     */
    public boolean useCoupon(String customerCodeToUse, String lastFourCardDigits, String specialInfoId, ApiClient.JsonCallback jsonCallback) {
        RequestType usedRequestType = RequestType.USE_COUPON;

        String query = buildCouponUseQuery(customerCodeToUse, lastFourCardDigits, specialInfoId);
        String apiBaseQuery = RequestType.buildEndpointUrl(usedRequestType, customerCodeToUse, lastFourCardDigits, specialInfoId);

        sendRequest(usedRequestType, apiBaseQuery, query, jsonCallback);
        return true;
    }
}
