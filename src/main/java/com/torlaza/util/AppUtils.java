/*
 * Static helpers used across the app, built on the SDK's CommonUtils: cookie lookups, card lists
 * parsed from scrape results, date and time checks, and Intent launches. The named cookie getters,
 * except getCusNoFromCookie, go through getCookieValue. That method asks CookieUtils for the
 * session cookie, parses its comma-separated key=value pairs and reads one key. The two scrape
 * parsers build a CardInfo from each ScrapeEntry by splitting its label on "<BR>". countZeroItems
 * and getFirstZeroCodeValue then scan such lists for card kind "0". Time checks format or parse
 * the current time with Locale.JAPAN.
 */
package com.torlaza.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.card.ScrapeResult;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Activity.Main2Activity;
import com.torlaza.Activity.WebViewActivity;
import com.torlaza.R;
import com.torlaza.card.CardInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.quavalor.popinfo.sdk.CommonUtils;

public class AppUtils extends CommonUtils {

    /**
     * Thin wrapper over ContextCompat.getColor that takes the color resource id first and the
     * context second.
     */
    public static int getColorCompat(int color, Context context) {
        return ContextCompat.getColor(context, color);
    }


    /**
     * Counts entries whose card kind is exactly "0"; null kinds are skipped. For example, kinds
     * "0", "1", null, "0" give 2, and an empty list gives 0.
     */
    public static int countZeroItems(ArrayList<CardInfo> itemList) {
        int size = 0;
        for (CardInfo cardInfo : itemList) {
            if (cardInfo.getCardKind() != null && "0".equals(cardInfo.getCardKind())) {
                size++;
            }
        }
        return size;
    }


    public static File getDownloadFile(Context context, String filename){
        // On API 24 and above the file goes in a "temp" subfolder of the app-specific external
        // files directory. Older versions use the public Downloads directory with no subfolder.
        // Neither branch creates the directory.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return new File(context.getExternalFilesDir(null), "temp/"+filename);
        }else {
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);
        }
    }
    public static String getBranchCode() {
        // Value of the session-cookie key CrdBrnCd, or "" when it is absent.
        return getCookieValue("CrdBrnCd");
    }

    public static String getAppUserAgent(Context context) {
        // The version name follows a slash. For example, version "3.2.1" gives ".../3.2.1".
        return "ExampleCardApp" + "/" + getVersionName(context);
    }

    /**
     * Builds a new SimpleDateFormat on every call, so callers share no formatter state. The
     * default time zone applies.
     */
    public static String formatCurrentTime(String pattern) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.JAPAN);

        Date currentTime = new Date(System.currentTimeMillis());

        return dateFormat.format(currentTime);
    }

    /**
     * Each label must contain "<BR>": the text before it becomes the card number and the text
     * after it becomes the expiry. For example, "A<BR>B" gives number "A" and expiry "B". A label
     * without "<BR>", or one ending in it, splits into one element, so [1] throws
     * ArrayIndexOutOfBoundsException. A non-numeric brand code throws NumberFormatException. The
     * image file name is appended to a fixed image base URL and stored as the grade code.
     */
    public static ArrayList<CardInfo> parseItemList(ScrapeResult scrapeResult) {
        ArrayList<CardInfo> cardInfoList = new ArrayList<>();

        for (ScrapeResult.ScrapeEntry entry : scrapeResult.getEntries()) {
            CardInfo cardInfo = new CardInfo();
            cardInfo.setBrandCode(Integer.parseInt(entry.getBrandCode()));
            String labelText = entry.getLabelText();
            String cardNumber = labelText.split("<BR>")[0];
            String validityPeriod = labelText.split("<BR>")[1];
            cardInfo.setCardNumber(cardNumber);
            cardInfo.setExpiryDate(validityPeriod);
            cardInfo.setGradeCode("https://app.cardservice.example:65521/imagedir/" + entry.getImageFileName());
            cardInfo.setCardKind(entry.getKind());
            cardInfoList.add(cardInfo);
        }
        return cardInfoList;
    }

    public static void startActivityForClass(Context context, Class clazz) {

        // Starting Main2Activity first clears every WebView cookie. FLAG_ACTIVITY_NEW_TASK then
        // lets a non-Activity context start the screen.
        if (clazz == Main2Activity.class) {
            clearCookies(context);
        }

        Intent intent = new Intent(context, clazz);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts FirstActivity in CUSTOM mode with a title and message. Only CLEAR_TOP is set, with no
     * NEW_TASK, so the context should be an Activity.
     */
    public static void startFirstActivityWithMessage(Context context, String title, String message) {

        Intent firstActivity = new Intent(context, FirstActivity.class);
        firstActivity.putExtra("mode", FirstActivity.DialogType.CUSTOM.toString());
        firstActivity.putExtra("title", title);
        firstActivity.putExtra("message", message);
        firstActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(firstActivity);
    }

    /**
     * The dialog text is always the fixed open-browser confirmation. The string for messageId is
     * passed as the last argument of showWithTarget.
     */
    public static void showBrowserConfirmDialog(Fragment fragment, FragmentManager fragmentManager, Context context, int messageId) {
        AlertDialogFragment.Builder builder = AlertDialogFragment.builder();
        builder.setMessageResource(R.string.dialog_is_open_browser_message);
        builder.setPositiveButtonResource(R.string.yes);
        builder.setNegativeButtonResource(R.string.no);
        builder.showWithTarget(fragment, fragmentManager, context.getString(messageId));
    }

    /**
     * Returns whether a fragment with the tag was found. commit() is asynchronous, so the fragment
     * can still be found right after this returns.
     */
    public static boolean removeFragmentByTag(FragmentManager fragmentManager, String tag) {

        Fragment f = fragmentManager.findFragmentByTag(tag);

        if (f != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(f);
            transaction.commit();

            return true;
        }

        return false;
    }

    /**
     * Both bounds are inclusive: it returns false only when now is strictly before the start or
     * strictly after the end. Both strings must match "yyyy-MM-dd HH:mm:ss"; an unparsable value
     * is logged and gives false.
     */
    public static boolean isWithinPeriod(String startDate, String endDate) {
        SimpleDateFormat sdf =  null;
        Date dateNow = new Date(System.currentTimeMillis());
        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);
            if(dateNow.before(sdf.parse(startDate))) return false;
            if(dateNow.after(sdf.parse(endDate))) return false;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the brand code of the first entry with kind "0", or 999 when no entry matches,
     * including for an empty list.
     */
    public static int getFirstZeroCodeValue(ArrayList<CardInfo> itemList) {
        for (CardInfo cardInfo : itemList) {
            if (cardInfo.getCardKind() != null && "0".equals(cardInfo.getCardKind())) {
                return cardInfo.getBrandCode();
            }
        }
        return 999;
    }

    public static String getTupComCode(){
        // Value of the session-cookie key CrdTupComCd1, or "" when it is absent.
        return getCookieValue("CrdTupComCd1");
    }

    /**
     * Reads versionName from the PackageManager entry for this package. A failed lookup is logged.
     */
    public static String getVersionName(Context context) {
        String packageName = context.getPackageName();
        PackageInfo pi = null;

        String version = "";

        try {
            pi = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
        if (packageName != null) {
            version = pi.versionName;
        }

        return version;
    }

    public static String getUrlHost(String path) {
        // Only http and https URLs yield a host; anything else gives null.
        if (!URLUtil.isNetworkUrl(path)) {
            return null;
        }

        try {
            return Uri.parse(path).getHost();
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Parses entries the same way as parseItemList, so the same "<BR>" and brand-code rules apply.
     * It then keeps only cards whose number text passes isTorlaZaName. An entry is fully parsed
     * before it is dropped, so a malformed entry that would be filtered out still throws.
     */
    public static ArrayList<CardInfo> parseItemListFiltered(ScrapeResult scrapeResult) {
        ArrayList<CardInfo> cardInfoList = new ArrayList<>();

        for (ScrapeResult.ScrapeEntry entry : scrapeResult.getEntries()) {
            CardInfo cardInfo = new CardInfo();
            cardInfo.setBrandCode(Integer.parseInt(entry.getBrandCode()));
            String labelText = entry.getLabelText();
            String cardNumber = labelText.split("<BR>")[0];
            String validityPeriod = labelText.split("<BR>")[1];
            cardInfo.setCardNumber(cardNumber);
            cardInfo.setExpiryDate(validityPeriod);
            cardInfo.setGradeCode("https://app.cardservice.example:65521/imagedir/" + entry.getImageFileName());
            cardInfo.setCardKind(entry.getKind());

            if(!isTorlaZaName(cardInfo.getCardNumber()))  continue;

            cardInfoList.add(cardInfo);
        }
        return cardInfoList;
    }

    public static void openWebView(Context context, String url) {

        openWebView(context, url, null);
    }

    public static void openWebView(Context context, String url, String mode) {

        if (!url.matches("^(http|https|file)://.*$")) {
            // URLはhttp/https/fileのみ対応
            throw new IllegalArgumentException("url must be format [http....]");
        }

        Intent webViewIntent = new Intent(context, WebViewActivity.class);
        webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        webViewIntent.putExtra("url", url);
        TextUtils.isEmpty(mode);

        context.startActivity(webViewIntent);
    }

    /**
     * True when the current time, formatted with the pattern, equals other exactly. For example,
     * pattern "HH" with other "13" is true for the whole hour from 13:00 to 13:59.
     */
    public static boolean matchesFormattedNow(String formatString, String other) {
        return formatCurrentTime(formatString).equals(other);
    }

    public static String getCardKind(){
        return getCookieValue("CrdKndCd");
    }

    /**
     * Any exception is logged and leaves value at "". Only pairs that split into exactly two parts
     * on "=" can be found.
     */
    public static String getCookieValue(String key){
        String value = "";
        try {
            // A missing session cookie gives no pairs, so "" is returned.
            Map<String, String> map = CookieUtils.parseKeyValuePairs(CookieUtils.getSessionCookie());
            if(map.containsKey(key)){
                value = map.get(key);
            }
        }catch (Exception e){
            Logger.logException(e);
        }
        return value;
    }

    public static String appendLastPathSegment(String uri, String segment) {
        if (TextUtils.isEmpty(segment)) return uri;
        if (TextUtils.isEmpty(uri)) return segment;

        Uri u = Uri.parse(uri);
        if (u == null) return segment;

        return segment + u.getLastPathSegment();
    }

    /**
     * Brings to the front each task from getAppTasks whose base intent's component belongs to this
     * package.
     */
    public static void bringAppTaskToFront(Context context) {
        for (ActivityManager.AppTask task: ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks()) {
            if (TextUtils.equals(task.getTaskInfo().baseIntent.getComponent().getPackageName(), context.getPackageName())) {
                task.moveToFront();
            }
        }
    }

    /**
     * 外部ブラウザにURLを渡す
     *
     * @param context
     * @param url
     */
    public static void openExternalUrl(Context context, String url) {
        // The URL is not validated; any scheme is handed to ACTION_VIEW. If no app can handle it,
        // startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(url);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(browserIntent);
    }

    public static String getRelationCode(){
        // Value of the session-cookie key CrdKnrHn, or "" when it is absent.
        return getCookieValue("CrdKnrHn");
    }

    /**
     * Returns to FirstActivity in LOGOUT mode. CLEAR_TOP plus NEW_TASK lets this run from any
     * context.
     */
    public static void startLogoutActivity(Context context){
        Intent intent = new Intent(context, FirstActivity.class);
        intent.putExtra("mode", "LOGOUT");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Prefix check on the full-width card-name text; a null name throws.
     */
    public static boolean isTorlaZaName(String cardName) {

        // 指定のカード名から始まる
        return cardName.startsWith("ＥＸＡＭＰＬＥカード");
    }

    public static String getMemberCode(){
        return getCookieValue("CrdKnrNo");
    }

    /**
     * removeAllCookies runs asynchronously; flush then writes the cookie store to persistent
     * storage.
     */
    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * True only for "040", "041" or "042"; null or empty input gives false. The list is rebuilt on
     * every call.
     */
    public static boolean isValidCode(String code) {

        if(TextUtils.isEmpty(code)) return false;

        List<String> ukeTsukeNgList = Arrays.asList(
                "040"
                ,"041"
                ,"042"
        );

        return ukeTsukeNgList.contains(code);
    }

    /**
     * True only when the code is exactly "040".
     */
    public static boolean isCode040(String resultCode) {

        return AppUtils.isValidCode(resultCode) && TextUtils.equals(resultCode, "040");
    }

    public static String getCardMemberNo(){
        return getCookieValue("cardMemberNo4F");
    }

    /**
     * アプリの詳細設定画面を開く
     *
     * @param context
     */
    public static void openAppSettings(Context context) {
        // The "package:" URI opens this app's own details page in system settings.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
    }

    /**
     * URL-decodes the whole cookie string for the portal host and extracts a 12-digit CusNo that
     * must have a comma on both sides. For example, ",CusNo=123456789012," gives "123456789012". A
     * CusNo at the end with no trailing comma is not matched. When no cookie exists, decoding the
     * null string throws, the generic catch logs it, and "" is returned.
     */
    public static String getCusNoFromCookie() {

        String cusNo = "";
        try {
            String str = URLDecoder.decode(CookieManager.getInstance().getCookie("https://my.portal.example"), "UTF-8");
            String pattern = "\\,\\s*CusNo=([0-9]{12})\\,";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(str);
            if (m.find()) cusNo = m.group(1);

        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }

        return cusNo;
    }

    /**
     * True only when PUMFLG is exactly "1"; a missing or empty value, or any other value, gives
     * false.
     */
    public static boolean isPumFlagSet() {
        String pumFlag = getCookieValue("PUMFLG");
        if (TextUtils.isEmpty(pumFlag)){
            return false;
        } else {
            if (pumFlag.equals("1")){
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * 機能リリース日以降かどうか
     *
     * @return true: 機能リリース日以降
     * false: 機能リリース日より前
     */
    public static boolean isAfterReleaseDate() {

        // リリース日(yyyyMMdd)
        final String releaseDay = "20170426";
        // 現在日付(yyyyMMdd)
        final String currentDay = AppUtils.formatCurrentTime("yyyyMMdd");

        // Fixed-width yyyyMMdd numbers sort in calendar order because year, month and day come
        // most significant first. The release day itself counts as "after".
        return Integer.parseInt(currentDay) >= Integer.parseInt(releaseDay);
    }

}
