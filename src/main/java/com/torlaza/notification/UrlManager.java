package com.torlaza.notification;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.card.CardDetail;

import com.torlaza.R;
import com.torlaza.ScriptUtil;
import com.torlaza.Fragment.cards.ServiceDataHolder;
import com.torlaza.api.ApiClient;
import com.torlaza.util.NetworkChecker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlManager {
    /**
     * Each path is the key used both in urlMap and in the server's result object. UNKNOWN has an
     * empty path, which toUrlType never matches.
     */
    public enum UrlType {
        TOP_CARD_SELECT("URL1"),
        TOP_DETAIL_INQUIRY("URL20"),
        TOP_POINT_BALANCE("URL3"),
        TOP_POINT_PROGRAM("URL4"),
        TOP_DISCOUNT_FUEL("URL5"),
        TOP_CAMPAIGN("URL6"),
        HUNBERGER_WEBDETAIL_APPLY("URL7"),
        HUNBERGER_CHANGE_MAIL_ADDRESS("URL8"),
        HUNBERGER_SWITCHING_CARD("URL9"),
        HUNBERGER_QUICKPAY("URL10"),
        HUNBERGER_ETC_CARD("URL11"),
        HUNBERGER_AVAILABLE_BALANCE("URL12"),
        HUNBERGER_REVO_DIVIDE("URL13"),
        HUNBERGER_CHANGE_REVO_PAYMENT("URL14"),
        HUNBERGER_FLEXPAY("URL15"),
        NAVI_PUBLIC_UTILITY("URL16"),
        LOGOUT("URL17"),
        TOP_USAGE_DETAILS_PDF("URL18"),
        HUNBERGER_CHANGE_ID_PASSWORD("URL19"),
        UNKNOWN("");

        private String path = "";

        private UrlType(final String value) {
            this.path = value;
        }

        public String getPath() {
            return this.path;
        }
    }

    private static UrlManager instance = new UrlManager();

    private Map<String, String> urlMap = new HashMap<>();
    private final String resultKey = "result";
    private boolean hasLoaded = false;
    private CardDetail listener = null;
    private boolean loading = false;

    /**
     * Defaults are loaded at construction, so getUrl works before any server response arrives.
     */
    public UrlManager() {
        this.initUrls();
    }

    // Overwrites the default paths with the ones returned by the server
    void parseResult(JSONObject result) {
        if (result == null) {
            return;
        }

        Iterator keysIterator = result.keys();

        while (keysIterator != null && keysIterator.hasNext()) {
            Object keyObj = keysIterator.next();
            String key = String.valueOf(keyObj);

            // Empty keys and empty values are skipped, so the server cannot blank out a default
            // path.
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            try {
                String value = result.getString(key);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }

                urlMap.put(key, value);

                // The utility-charges menu item shows this value as its name, so it is kept in
                // step with urlMap.
                if(UrlType.NAVI_PUBLIC_UTILITY.getPath().equals(key)) {
                    this.saveNaviPublicUtility(value);
                }

            } catch(JSONException ex) {
                // A key that getString cannot read is skipped, and the rest of the result is still
                // applied.
                continue;
            }
        }
    }

    /**
     * Returns the type of a mapped path found anywhere in url. HashMap order is unspecified, so
     * when several paths occur in url, which one wins is not fixed.
     */
    private UrlType findUrlType(String url) {
        UrlType result = UrlType.UNKNOWN;

        if (TextUtils.isEmpty(url)) {
            return result;
        }

        for ( Map.Entry<String, String> entry : this.urlMap.entrySet() ) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }

            if(url.contains(value)) {
                // A key that is not a known path gives UNKNOWN, and the search goes on.
                result = toUrlType(key);

                if(!UrlType.UNKNOWN.equals(result)) {
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Matches the enum path exactly; for example "URL20" gives TOP_DETAIL_INQUIRY. Empty or
     * unknown paths give UNKNOWN.
     */
    private UrlType toUrlType(String path) {
        UrlType result = UrlType.UNKNOWN;

        if(TextUtils.isEmpty(path)) {
            return result;
        }

        UrlType[] enumValues = UrlType.values();

        for (int i = 0; i < enumValues.length; i++) {
            UrlType type = enumValues[i];

            if(type.getPath().equals(path)) {
                result = type;
                break;
            }
        }

        return result;
    }

    public static UrlManager getInstance() {
        if (instance == null) {
            instance = new UrlManager();
        }

        return instance;
    }

    /**
     * Called from initUrls and parseResult, so the menu URL follows whichever value was stored
     * last.
     */
    private void saveNaviPublicUtility(String value) {
        ServiceDataHolder.entriesById.get(R.string.useful_navi_public_utility_charges)
                .setUrl(value);
    }

    private void initUrls() {
        this.urlMap.put(UrlType.TOP_CARD_SELECT.getPath(), "/webapp/ToTP01030101Action.do");
        this.urlMap.put(UrlType.TOP_DETAIL_INQUIRY.getPath(), "/webapp/ToTP03020101Action.do");
        this.urlMap.put(UrlType.TOP_POINT_BALANCE.getPath(), "/webapp/ToTP03040101Action.do");
        this.urlMap.put(UrlType.TOP_POINT_PROGRAM.getPath(), "/webapp/ToTP03040201Action.do");
        this.urlMap.put(UrlType.TOP_DISCOUNT_FUEL.getPath(), "/webapp/ToADME151Action.do");
        this.urlMap.put(UrlType.TOP_CAMPAIGN.getPath(), "/webapp/ToADMC136Action.do");
        this.urlMap.put(UrlType.HUNBERGER_WEBDETAIL_APPLY.getPath(), "/webapp/ToADMC491Action.do");
        this.urlMap.put(UrlType.HUNBERGER_CHANGE_MAIL_ADDRESS.getPath(), "/webapp/ToTP01030201Action.do?command=doInit&vo.kinoType=02010101&vo.gamenType=TP");
        this.urlMap.put(UrlType.HUNBERGER_SWITCHING_CARD.getPath(), "/webapp/ToADME581Action.do");
        this.urlMap.put(UrlType.HUNBERGER_QUICKPAY.getPath(), "/webapp/ToADMC571Action.do");
        this.urlMap.put(UrlType.HUNBERGER_ETC_CARD.getPath(), "/webapp/ToADMC471Action.do");
        this.urlMap.put(UrlType.HUNBERGER_AVAILABLE_BALANCE.getPath(), "/webapp/ToADMC171Action.do");
        this.urlMap.put(UrlType.HUNBERGER_REVO_DIVIDE.getPath(), "/webapp/ToADMC18ZAction.do");
        this.urlMap.put(UrlType.HUNBERGER_CHANGE_REVO_PAYMENT.getPath(), "/webapp/ToADMC702Action.do");
        this.urlMap.put(UrlType.HUNBERGER_FLEXPAY.getPath(), "/webapp/ToADMC7060Action.do");
        this.urlMap.put(UrlType.NAVI_PUBLIC_UTILITY.getPath(), "/webapp/ToADMC241Action.do");
        // Passes the default value just stored, so the menu item is named before any server value
        // arrives.
        String value = this.urlMap.get(UrlType.NAVI_PUBLIC_UTILITY.getPath());
        this.saveNaviPublicUtility(value);
        this.urlMap.put(UrlType.LOGOUT.getPath(), "/webapp/ToLogoutAction.do");
        this.urlMap.put(UrlType.HUNBERGER_CHANGE_ID_PASSWORD.getPath(), "/webapp/ToTP01030102Action.do");
    }

    /**
     * Only five types map to fixed routes. Every other URL, known or not, is resolved by
     * PageRoute.fromUrl on the raw value.
     */
    public ScriptUtil.PageRoute getScreenType(String value) {
        ScriptUtil.PageRoute result;

        UrlType type = this.findUrlType(value);

        if (!UrlType.UNKNOWN.equals(type)) {
            switch (type) {
                case TOP_CARD_SELECT:
                    result = ScriptUtil.PageRoute.MEMBER_TOP;
                    break;
                case TOP_DETAIL_INQUIRY:
                    result = ScriptUtil.PageRoute.DETAIL_INQUIRY;
                    break;
                case TOP_DISCOUNT_FUEL:
                    result = ScriptUtil.PageRoute.DISCOUNT_FUEL;
                    break;
                case TOP_CAMPAIGN:
                    result = ScriptUtil.PageRoute.WEB_CAMPAIGN_PAGE;
                    break;
                case HUNBERGER_WEBDETAIL_APPLY:
                    result = ScriptUtil.PageRoute.WEB_DETAIL_CONFIRM;
                    break;
                default:
                    result = ScriptUtil.PageRoute.fromUrl(value);
            }
        } else {
            result = ScriptUtil.PageRoute.fromUrl(value);
        }

        return result;
    }

    /**
     * Reads from a copy of urlMap and returns "" instead of null for missing or empty entries.
     */
    public String getUrl(UrlType type) {
        String result = "";
        Map<String, String> mapCopy = new HashMap<>(this.urlMap);

        if (mapCopy.containsKey(type.getPath())) {
            result = mapCopy.get(type.getPath());
        }

        if(TextUtils.isEmpty(result)) {
            result = "";
        }

        return result;
    }

    public void setListener(final CardDetail listener) {
        this.listener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return this.loading;
    }

    public void setLoaded(boolean loaded) {
        this.hasLoaded = loaded;
    }

    public boolean isLoaded() {
        return this.hasLoaded;
    }

    public CardDetail getListener() {
        return this.listener;
    }

    /**
     * A null argument does nothing. Defaults are restored first, so server values replace them
     * only when the request succeeds; offline, only the defaults remain.
     */
    public void loadUrls(final FragmentActivity Activity) {
        if (Activity == null) {
            return;
        }

        this.initUrls();

        if(NetworkChecker.isNetworkAvailable(Activity)) {
            ApiClient client = new ApiClient(Activity);
            MallPageUrlCallback callback = new MallPageUrlCallback(this);
            client.loadMallPageUrls(callback);
        }
    }
}
