package jp.quavalor.popinfo.sdk.api;

import android.content.Context;
import android.text.format.DateFormat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.common.AppInfo;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.PreferenceStore;
import jp.quavalor.popinfo.sdk.exception.ApiErrorException;
import jp.quavalor.popinfo.sdk.exception.SdkException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for one API call. Subclasses implement fetch, and execute hands the fetched value to
 * saveResult.
 */
public abstract class ApiRequest<T> {

    private Context context;

    public ApiRequest(Context context) {
        this.context = context;
    }

    /**
     * APIを実行する
     *
     * @return T
     * @throws IOException HTTP(S)通信例外
     */
    public T send() throws IOException {
        // saveResult runs only when fetch returns normally, so a failed request leaves stored data
        // untouched.
        T fetched = fetch(context);
        saveResult(context, fetched);
        return fetched;
    }

    /**
     * APIを実行して結果を取得する
     *
     * @param context context
     * @return 取得結果
     * @throws IOException HTTP(S)通信例外
     */
    protected abstract T fetch(Context context) throws IOException;

    /**
     * 通信処理の実行結果を保存する
     *
     * @param context context
     * @param fetched fetch の結果のオブジェクト
     * @throws SdkException 保存失敗
     */
    protected void saveResult(Context context, T fetched) throws SdkException {
        // 既定の実装は何もしない
    }

    /**
     * このリクエストで使用するタイムスタンプを取得する
     *
     * @return タイムスタンプ文字列
     */
    protected String getTimestamp() {
        // The time is always given in Asia/Tokyo time, whatever the device zone is.
        return DateFormat.format("yyyy/MM/dd kk:mm:ss", Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))).toString();
    }

    /**
     * 指定したURLのレスポンス取得
     *
     * @param requestUrl 指定URL
     * @return API結果JSON
     * @throws IOException HTTP(S)通信例外
     */
    public JSONObject getJson(String requestUrl) throws IOException {
        // The default connect and read timeouts are 20000 ms (20 s) each.
        return getJson(requestUrl, 20000, 20000);
    }

    /**
     * 指定したURLのレスポンス取得
     *
     * @param requestUrl        指定URL
     * @param connectionTimeout get時の接続タイムアウト(ミリ秒)
     * @param readTimeout       get時のデータ読み込みタイムアウト(ミリ秒)
     * @return API結果JSON
     * @throws IOException HTTP(S)通信例外
     */
    public JSONObject getJson(String requestUrl, int connectionTimeout, int readTimeout) throws IOException {
        PLog.d("GET: " + requestUrl);
        // An OK response without a "result" object is an error here. The postJson overloads return
        // null in that case instead.
        JSONObject json = parseResponse(getText(requestUrl, connectionTimeout, readTimeout));
        if (json == null) {
            throw new SdkException("Api response does not contain result");
        }
        return json;
    }

    /**
     * 指定したURLのレスポンス取得
     *
     * @param requestUrl 指定URL
     * @return API結果JSON
     * @throws IOException HTTP(S)通信例外
     */
    public JSONObject postJson(String requestUrl, JSONObject jsonObject) throws IOException {
        return postJson(requestUrl, jsonObject, 20000, 20000);
    }

    /**
     * 指定したURLのPOSTデータに対しレスポンス取得
     *
     * @param requestUrl        アクセス先URL
     * @param jsonObject        POSTするデータ
     * @param connectionTimeout get時の接続タイムアウト(ミリ秒)
     * @param readTimeout       get時のデータ読み込みタイムアウト(ミリ秒)
     * @return API結果JSON
     * @throws IOException HTTP通信例外
     */
    public JSONObject postJson(String requestUrl, JSONObject jsonObject, int connectionTimeout, int readTimeout) throws IOException {
        PLog.d("POST: " + requestUrl);
        // Returns null when the OK response has no "result" object. postRequiredJson turns that
        // case into an exception.
        return parseResponse(doPost(requestUrl, jsonObject, connectionTimeout, readTimeout));
    }

    /**
     * 指定したURLの戻り値取得処理
     *
     * @param requestUrl 指定URL
     * @return 戻り値(json)
     * @throws IOException HTTP(S)通信例外
     */
    public String getText(String requestUrl) throws IOException {
        return getText(requestUrl, 20000, 20000);
    }

    /**
     * 指定したURLの戻り値取得処理
     *
     * @param requestUrl        指定URL
     * @param connectionTimeout get時の接続タイムアウト(ミリ秒)
     * @param readTimeout       get時のデータ読み込みタイムアウト(ミリ秒)
     * @return 戻り値(json)
     * @throws IOException HTTP(S)通信例外
     */
    public String getText(String requestUrl, int connectionTimeout, int readTimeout) throws IOException {
        String io = doGet(requestUrl, connectionTimeout, readTimeout);
        if (io == null) {
            // 実装の現状、doGet の結果が null になることがないので通らない
            throw new SdkException("Api response does not contain result");
        }
        return io;
    }

    /**
     * @param requestUrl アクセス先URL
     * @param jsonObject POSTするデータ
     * @return API結果JSON
     * @throws IOException HTTP通信例外
     */
    public JSONObject postRequiredJson(String requestUrl, JSONObject jsonObject) throws IOException {
        return postRequiredJson(requestUrl, jsonObject, 20000, 20000);
    }

    /**
     * @param requestUrl        アクセス先URL
     * @param jsonObject        POSTするデータ
     * @param connectionTimeout get時の接続タイムアウト(ミリ秒)
     * @param readTimeout       get時のデータ読み込みタイムアウト(ミリ秒)
     * @return API結果JSON
     * @throws IOException HTTP通信例外
     */
    public JSONObject postRequiredJson(String requestUrl, JSONObject jsonObject, int connectionTimeout, int readTimeout) throws IOException {
        JSONObject json = postJson(requestUrl, jsonObject, connectionTimeout, readTimeout);
        if (json == null) {
            throw new SdkException("Api response does not contain result");
        }
        return json;
    }

    /**
     * 指定したURLのレスポンス取得
     *
     * @param requestUrl        指定URL
     * @param connectionTimeout get時の接続タイムアウト(ミリ秒)
     * @param readTimeout       get時のデータ読み込みタイムアウト(ミリ秒)
     * @return API結果文字列
     * @throws IOException HTTP(S)通信例外
     */
    private String doGet(String requestUrl, int connectionTimeout, int readTimeout) throws IOException {
        PLog.d("GET: " + requestUrl);
        HttpURLConnection conn = openConnection2(requestUrl, connectionTimeout, readTimeout);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Content-Type", "application/json");
        // The conditional header is only added for the three cached list URLs. A GET sends no
        // body.
        applyIfModifiedSince(conn);
        conn.setDoOutput(false);
        conn.connect();
        return readResponse(conn);
    }

    /**
     * 指定したURLのPOSTデータに対しレスポンス取得
     *
     * @param requestUrl        アクセス先URL
     * @param jsonObject        POSTするデータ
     * @param connectionTimeout get時の接続タイムアウト(ミリ秒)
     * @param readTimeout       get時のデータ読み込みタイムアウト(ミリ秒)
     * @return API結果文字列
     * @throws IOException HTTP通信例外
     */
    private String doPost(String requestUrl, JSONObject jsonObject, int connectionTimeout, int readTimeout) throws IOException {
        HttpURLConnection conn = openConnection2(requestUrl, connectionTimeout, readTimeout);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setDoOutput(true);

        // パラメータのセット
        FilterOutputStream os = null;
        try {
            os = new BufferedOutputStream(conn.getOutputStream());
            // The body is written as UTF-8, matching the Accept-Charset header. A null jsonObject
            // sends an empty body.
            BufferedWriter bwriter = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

            if (jsonObject != null) {
                PLog.v("params: " + jsonObject.toString());
                bwriter.write(jsonObject.toString());
            }
            // Closing the writer flushes the buffered body. This must finish before readResponse asks
            // for the status code.
            bwriter.close();
            os.close();
        } catch (IOException e) {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                    // the original exception is rethrown below
                }
            }
            conn.disconnect();
            throw e;
        }
        return readResponse(conn);
    }

    /**
     * レスポンスを文字列に変換して返し、最後にコネクションを切断する。
     *
     * @param conn 事前処理が完了しているコネクション
     * @return API結果の文字列
     * @throws IOException HTTP通信例外
     */
    private String readResponse(HttpURLConnection conn) throws IOException {
        String retStr = "";
        StringBuilder sb = new StringBuilder();
        try {
            int status = conn.getResponseCode();
            // Any status other than 200 throws before the body is read. This includes a 304 answer
            // to If-Modified-Since.
            if (status != 200) {
                throw new SdkException("Error StatusCode:" + status);
            }

            // Last-Modified を取り出して保存
            saveLastModified(conn);

            // readLine drops line breaks, so a multi-line body comes back joined into one string.
            // The reader uses the platform default charset.
            BufferedInputStream bi = new BufferedInputStream(conn.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(bi));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            retStr = sb.toString();
            // ログには先頭 256 文字までを出力する
            retStr = retStr.replace("\\r\\n", "\\n");
            // Only the first 256 characters are logged; the whole body is still returned.
            if (retStr.length() > 256) {
                PLog.v("response" + retStr.substring(0, 256));
            } else {
                PLog.v("response" + retStr);
            }
        } finally {
            // The connection is disconnected on both the success path and the exception path.
            conn.disconnect();
        }
        return retStr;
    }

    /**
     * レスポンスの文字列をJSONに変換して場合分けを行う。
     *
     * @param responseString レスポンスの文字列
     * @return 処理結果データ
     * @throws ApiErrorException status が OK でない場合
     * @throws SdkException JSON 解析失敗
     */
    private JSONObject parseResponse(String responseString) throws ApiErrorException, SdkException {
        try {
            // Expected shape is {"status": ..., "result": ...}. When status is not "OK", result
            // holds "ecode" and an "error" map keyed by language code, such as "ja" or "en".
            JSONObject jsonObj = new JSONObject(responseString);
            if (!jsonObj.getString("status").equals("OK")) {
                JSONObject error = jsonObj.getJSONObject("result");
                String ecode = error.getString("ecode");
                String language = Locale.getDefault().getLanguage();
                String errorMessage = error.getJSONObject("error").optString(language);
                // optString gives "" for a missing key, so the English fallback also covers an
                // empty message. If "en" is missing too, getString throws and the result is
                // SdkException.
                if (errorMessage.length() == 0) {
                    // デバイス言語に対応した文言が見つからない場合は英語を使う
                    errorMessage = error.getJSONObject("error").getString("en");
                }
                throw new ApiErrorException(ecode, ecode + " " + errorMessage);
            }
            // Null when "result" is absent or is not a JSON object.
            return jsonObj.optJSONObject("result");
        } catch (JSONException e) {
            throw new SdkException(e);
        }
    }

    /**
     * 直前のレスポンスで Last-Modified ヘッダを取り出して保存する。
     * <p>
     * 対象となる URL 要求でなければ何もしない。
     *
     * @param conn コネクション
     */
    private void saveLastModified(HttpURLConnection conn) {
        long lastModified = conn.getLastModified();
        // getLastModified returns 0 when the header is absent or cannot be parsed, and nothing is
        // stored then.
        if (lastModified == 0) {
            return;
        }
        String url = conn.getURL().toString();
        // These URL substrings and keys must match applyIfModifiedSince, so that each list reads
        // back the value it stored.
        if (url.contains("trigger/list/")) {
            PLog.d("putLastModifid()[triggerlist]: " + lastModified);
            PreferenceStore.putLong(context, "popinfo_last_modified_trigger_list", lastModified);
        } else if (url.contains("event/whitelist/")) {
            PLog.d("putLastModifid()[whitelist]: " + lastModified);
            PreferenceStore.putLong(context, "popinfo_last_modified_white_list", lastModified);
        } else if (url.contains("condition/android/")) {
            PLog.d("putLastModifid()[eventaction_condition]: " + lastModified);
            PreferenceStore.putLong(context, "popinfo_last_modified_event_action_condition", lastModified);
        }
    }

    /**
     * アプリ情報、SDK種別、およびバージョン情報から User-Agent 文字列を作成する
     *
     * @return User-Agent 文字列
     */
    private String buildUserAgent() {
        String packageName = context.getPackageName();
        // The package name is cut to its first 32 characters. For example, a 40-character name
        // loses its last 8.
        if (packageName.length() > 32) {
            packageName = packageName.substring(0, 32);
        }
        // Result layout is "package/appVersion (popinfo SDK Android/sdkVersion)
        // model;Android/osVersion".
        return String.format("%s/%s (popinfo SDK Android/%s) %s;Android/%s",
                packageName, AppInfo.getAppVersion(context),
                Popinfo.getVersionName(),
                PreferenceStore.getString(context, "popinfo_model"),
                PreferenceStore.getString(context, "popinfo_os_version"));
    }

    /**
     * 保存済みの Last-Modified を If-Modified-Since としてコネクションに設定する。
     * <p>
     * 対象となる URL 要求でなければ何もしない。
     *
     * @param conn コネクション
     */
    private void applyIfModifiedSince(HttpURLConnection conn) {
        long lastModified = 0;
        String url = conn.getURL().toString();
        if (url.contains("trigger/list/")) {
            lastModified = PreferenceStore.getLong(context, "popinfo_last_modified_trigger_list");
            PLog.d("setIfModifiedSince()[triggerlist]: " + lastModified);
        } else if (url.contains("event/whitelist/")) {
            lastModified = PreferenceStore.getLong(context, "popinfo_last_modified_white_list");
            PLog.d("setIfModifiedSince()[whitelist]: " + lastModified);
        } else if (url.contains("condition/android/")) {
            lastModified = PreferenceStore.getLong(context, "popinfo_last_modified_event_action_condition");
            PLog.d("setIfModifiedSince()[eventaction_condition]: " + lastModified);
        } else {
            return;
        }
        // If nothing was stored yet the value is 0, and HttpURLConnection sends no
        // If-Modified-Since header for 0.
        conn.setIfModifiedSince(lastModified);
    }

    /**
     * コネクションを開く
     *
     * @param requestUrl        リクエストURL
     * @param connectionTimeout 接続タイムアウト(ミリ秒)
     * @param readTimeout       読み込みタイムアウト(ミリ秒)
     * @return コネクション
     * @throws IOException HTTP通信例外
     */
    private HttpURLConnection openConnection2(String requestUrl, int connectionTimeout, int readTimeout) throws IOException {
        URL url = new URL(requestUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestProperty("User-Agent", buildUserAgent());
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        conn.setConnectTimeout(connectionTimeout);
        conn.setReadTimeout(readTimeout);
        // Caching is off, so every call reaches the server. Freshness checks rely only on the
        // stored Last-Modified values.
        conn.setUseCaches(false);
        return conn;
    }
}
