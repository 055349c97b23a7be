/*
 * Sends screen-view and event hits to the Google Analytics tracker held by the application object,
 * and some entry points also log them to FirebaseTracker. The Activity and Fragment entry points
 * find the host application and, in the automatic paths, map the screen to a string resource id
 * through instanceof chains. They then call the two Application-level methods, trackScreen and
 * trackEvent. Those put the tracker's client id and a current-time string into custom dimensions 1
 * and 2 of every hit, and addCardParams adds card fields from the UrlManager singleton once it has
 * loaded. A screen id of 0 means there is no screen name, and the automatic paths then send
 * nothing.
 */
package com.torlaza.util;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.card.CardDetail;

import com.torlaza.Activity.HowToUseActivity;
import com.torlaza.Activity.LossTheftActivity;
import com.torlaza.Activity.Main2Activity;
import com.torlaza.Activity.RoadActivity;
import com.torlaza.Activity.SorryActivity;
import com.torlaza.Activity.TermsOfServiceActivity;
import com.torlaza.Fragment.LoginFragment;
import com.torlaza.Fragment.LossTheftFragment;
import com.torlaza.Fragment.RoadServiceFragment;
import com.torlaza.Fragment.SettingFragment;
import com.torlaza.Fragment.SpecialInfoDetailFragment;
import com.torlaza.Fragment.SpecialInfoListFragment;
import com.torlaza.Fragment.SpecialInfoMeritFragment;
import com.torlaza.Fragment.SpecialInfoRegisterFragment;
import com.torlaza.Fragment.SpecialInfoSettingsFragment;
import com.torlaza.Fragment.SpecialInfoWebViewFragment;
import com.torlaza.Fragment.TopFragment;
import com.torlaza.Fragment.UsefulNaviFragment;
import com.torlaza.Fragment.WebViewFragment;
import com.torlaza.Fragment.CardSelectFragment;
import com.torlaza.PopinfoApplicationEx;
import com.torlaza.R;
import com.torlaza.notification.UrlManager;

/**
 * 画面およびイベントのトラッキングを行うヘルパークラスです
 */
public class AnalyticsTracker {

    /**
     * Maps an Activity to a screen-name string resource through instanceof checks. Only the
     * terms-of-service screen has one, so every other Activity yields 0. For Main2Activity it also
     * calls refreshCurrentFragment before returning 0, so hasActivityScreenId and
     * trackActivityScreen trigger that refresh too.
     */
    public static int getActivityScreenId(Activity activity) {

        if (activity instanceof TermsOfServiceActivity) {
            return R.string.screen_name_terms_of_service;
        }
        // Branches that hold only a comment fall through to the final return of 0.
        if (activity instanceof HowToUseActivity) {
            // 画面名なし
        } else if (activity instanceof LossTheftActivity) {
            // 画面名なし
        } else if (activity instanceof RoadActivity) {
            // 画面名なし
        } else if (activity instanceof SorryActivity) {
            // 画面名なし
        } else if (activity instanceof Main2Activity) {
            Main2Activity Main2Activity = (Main2Activity) activity;
            Main2Activity.refreshCurrentFragment();
        }

        // 0 is the sentinel that hasActivityScreenId and trackActivityScreen treat as "do not
        // track".
        return 0;
    }

    //--------------------------------------------------------------------------------
    // Fragment
    //--------------------------------------------------------------------------------

    public static int getFragmentScreenId(Fragment fragment) {

        // The instanceof chain is ordered, so the first matching type decides the id. Types whose
        // branch holds only a comment fall through to 0.
        if (fragment instanceof LoginFragment) {
            return R.string.screen_name_login;
        }
        if (fragment instanceof TopFragment) {
            // 画面名なし
        } else if (fragment instanceof RoadServiceFragment) {
            // 画面名なし
        } else if (fragment instanceof UsefulNaviFragment) {
            return R.string.screen_name_useful_navi;
        } else if (fragment instanceof SettingFragment) {
            return R.string.screen_name_setting;
        } else if (fragment instanceof WebViewFragment) {
            // 画面名なし
        } else if (fragment instanceof LossTheftFragment) {
            // 画面名なし
        } else if (fragment instanceof CardSelectFragment) {
            return R.string.screen_name_card_select;
        } else if (fragment instanceof SpecialInfoDetailFragment) {
            return R.string.screen_name_special_info_detail;
        } else if (fragment instanceof SpecialInfoListFragment) {
            return R.string.screen_name_special_info_list;
        } else if (fragment instanceof SpecialInfoMeritFragment) {
            return R.string.screen_name_special_info_merit;
        } else if (fragment instanceof SpecialInfoRegisterFragment) {
            // SpecialInfoRegisterFragment has two screen names. If the int stored under "argMode"
            // in its arguments equals the ordinal of Mode.EDIT, the edit name is used; any other
            // value gives the register name. The fragment must have been created with an arguments
            // Bundle, or this line throws.
            final SpecialInfoRegisterFragment dialog = (SpecialInfoRegisterFragment) fragment;
            if (dialog.getArguments().getInt("argMode")
                    == SpecialInfoRegisterFragment.Mode.EDIT.ordinal()) {
                return R.string.screen_name_special_info_edit;
            }
            return R.string.screen_name_special_info_register;
        } else if (fragment instanceof SpecialInfoSettingsFragment) {
            return R.string.screen_name_special_info_settings;
        } else if (fragment instanceof SpecialInfoWebViewFragment) {
            // 画面名なし
        }
        // As with Activities, 0 marks a fragment with no screen name.
        return 0;
    }

    /**
     * Turns the resource id into its string through the Application, then delegates. The callers
     * here that take the id from getActivityScreenId or getFragmentScreenId return before this
     * point when the id is 0.
     */
    public static void trackScreen(Application application, int messageId) {
        trackScreen(application, application.getString(messageId));
    }

    public static void trackScreen(Application application, String screenName) {
        // The cast below needs PopinfoApplicationEx. Any other Application fails here with a
        // RuntimeException with a clear message, instead of a ClassCastException.
        if (!(application instanceof PopinfoApplicationEx)) {
            throw new RuntimeException("Application must be PopinfoApplicationEx");
        }

        com.google.android.gms.analytics.Tracker appTracker;
        PopinfoApplicationEx applicationEx = (PopinfoApplicationEx) application;
        appTracker = applicationEx.getAppTracker();

        // The screen name is set on the shared tracker itself, so it stays attached to later hits
        // from that tracker, events included, until the next trackScreen call.
        appTracker.setScreenName(screenName);

        final String clientId = applicationEx.getAppTrackerId();
        // Dimensions 1 and 2 get the client id and the local time as yyyyMMdd-HHmmss. For example,
        // 13:05:09 ends in "-130509".
        final String timeStamp = AppUtils.formatCurrentTime("yyyyMMdd-HHmmss");

        // The builder is held as the generic HitBuilder type so that addCardParams, which takes a
        // raw HitBuilder, can fill both screen-view and event builders.
        com.google.android.gms.analytics.HitBuilders.HitBuilder<com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder> params =
                new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder()
                        .setCustomDimension(1, clientId)
                        .setCustomDimension(2, timeStamp);
        // Card dimensions must be added before build() below, because the hit is fixed once it is
        // built.
        addCardParams(params);

        appTracker.send(params.build());

        Logger.logMessage(String.format("Analytics screen:name = %s clientId = %s timestamp = %s", screenName, clientId, timeStamp));
    }

    /**
     * Event counterpart of trackScreen, with the same PopinfoApplicationEx precondition and
     * dimensions 1 and 2. The value is always 1.
     */
    public static void trackEvent(Application application, String category, String action, String label) {

        if (!(application instanceof PopinfoApplicationEx)) {
            throw new RuntimeException("Application must be PopinfoApplicationEx");
        }

        com.google.android.gms.analytics.Tracker appTracker;
        PopinfoApplicationEx applicationEx = (PopinfoApplicationEx) application;
        appTracker = applicationEx.getAppTracker();

        final String clientId = applicationEx.getAppTrackerId();
        final String timeStamp = AppUtils.formatCurrentTime("yyyyMMdd-HHmmss");

        com.google.android.gms.analytics.HitBuilders.EventBuilder eventBuilder =
                new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .setValue(1L)
                        .setCustomDimension(1, clientId)
                        .setCustomDimension(2, timeStamp);

        addCardParams(eventBuilder);
        appTracker.send(eventBuilder.build());

        // Every event overload in this class ends up here, so each tracked event goes to both
        // Analytics and FirebaseTracker.logEvent, in that order.
        FirebaseTracker.logEvent(applicationEx, category, action, label);

        Logger.logMessage(String.format("Analytics event:category = %s action = %s label = %s clientId = %s timestamp = %s",
                category, action, label, clientId, timeStamp));
    }

    /**
     * 画面遷移時に画面トラッキングをするメソッド
     *
     * Activity用。
     *
     * @param activity
     * @param messageId
     */
    public static void trackScreenWithMessage(Activity activity, int messageId) {
        // Application > Tracker > Screen

        PopinfoApplicationEx application = (PopinfoApplicationEx) activity.getApplication();

        // The cast above throws ClassCastException before trackScreen's own check can run.
        // Analytics and FirebaseTracker.logScreenView both receive the same resolved string.
        trackScreen(application, messageId);

        FirebaseTracker.logScreenView(activity, application.getString(messageId));
    }

    /**
     * 画面遷移時に画面トラッキングをするメソッド
     *
     * Activity用。
     *
     * @param activity
     * @param message
     */
    public static void trackScreenWithMessage(Activity activity, String message) {
        // Application > Tracker > Screen

        PopinfoApplicationEx application = (PopinfoApplicationEx) activity.getApplication();

        // Same as the int overload, but the screen name is used as given, with no resource lookup.
        trackScreen(application, message);

        FirebaseTracker.logScreenView(activity, message);
    }

    /**
     * イベントをトラッキングするメソッド
     *
     * @param activity
     * @param category
     * @param action
     * @param label
     */
    public static void trackEvent(Activity activity, String category, String action, String label) {
        // Passes the owning Application, so the event goes through trackEvent's Application
        // overload and so also to FirebaseTracker.
        trackEvent(activity.getApplication(), category, action, label);
    }

    /**
     * 画面遷移時に画面トラッキングをするメソッド
     *
     * Fragment用。
     *
     * @param fragment
     * @param messageId
     */
    public static void trackFragmentScreenWithMessage(Fragment fragment, int messageId) {
        // Application > Tracker > Screen

        if (fragment.getActivity() == null) throw new RuntimeException("invalid Fragment");

        // A detached fragment has already thrown on the line above. getActivity() is called again
        // for each use below, so the fragment must stay attached during this call.
        PopinfoApplicationEx application = (PopinfoApplicationEx) fragment.getActivity().getApplication();

        trackScreen(application, messageId);

        FirebaseTracker.logScreenView(fragment.getActivity(), application.getString(messageId));
    }

    /**
     * イベントをトラッキングするメソッド
     *
     * @param fragment
     * @param category
     * @param action
     * @param label
     */
    public static void trackEvent(Fragment fragment, EventCategory category, EventAction action, EventLabel label) {
        // Application > Tracker > Event

        if (fragment.getActivity() == null) throw new RuntimeException("invalid Fragment");

        // Converts the three enums to their label strings. EventLabel has only MULTIPLE_JSON, so
        // on this path the label is always "multiple json".
        trackEvent(fragment.getActivity(), category.getLabel(), action.getLabel(), label.getLabel());
    }

    /**
     * 画面遷移時に画面トラッキングをするメソッド
     *
     * Fragment用。
     *
     * @param fragment
     * @param message
     */
    public static void trackFragmentScreenWithMessage(Fragment fragment, String message) {
        if (fragment.getActivity() == null) throw new RuntimeException("invalid Fragment");


        // Unlike the int overload, nothing is cast here; trackScreen does the PopinfoApplicationEx
        // check itself.
        trackScreen(fragment.getActivity().getApplication(), message);

        FirebaseTracker.logScreenView(fragment.getActivity(), message);
    }

    /**
     * イベントをトラッキングするメソッド
     *
     * @param fragment
     * @param category
     * @param action
     * @param label
     */
    public static void trackFragmentEvent(Fragment fragment, String category, String action, String label) {
        if (fragment.getActivity() == null) throw new RuntimeException("invalid Fragment");

        // String-based counterpart of the enum overload. A detached fragment throws here rather
        // than being skipped.
        trackEvent(fragment.getActivity(), category, action, label);
    }

    /**
     * getLabel returns the literal given to each constant, not name(). For example,
     * FLOATING_BANNER is sent as "flt_bnr".
     */
    public enum EventCategory {
        WEB("WEB"),
        MULTIPLE_JSON("multiple json"),
        FLOATING_BANNER("flt_bnr");

        private String label;

        EventCategory(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Action strings sent to Analytics and FirebaseTracker. For example, LOGIN_APP_MY is sent as
     * "loginApMy".
     */
    public enum EventAction {
        CLICK("CLICK"),
        LOGIN_PC_CARD("loginPcCard"),
        LOGIN_APP_MY("loginApMy"),
        SCRAPING_PC_CARD("scrapingPcCard"),
        SCRAPING_PC_MY("scrapingPcMy"),
        WEBVIEW_PC_MY("webPcMy"),
        SHOW("show"),
        TAP("tap");

        private String label;

        EventAction(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Holds a single constant, so enum-based events always carry the label "multiple json".
     */
    public enum EventLabel {
        MULTIPLE_JSON("multiple json");

        private String label;

        EventLabel(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Adds card fields to a hit, and adds nothing until UrlManager reports it has loaded and
     * returns a CardDetail. Each field is set only when it is non-empty: customer code in
     * dimension 5, last four digits in 6, management number in 22 and representative management
     * number in 23. An empty field leaves its slot unset rather than sending "".
     */
    private static void addCardParams(com.google.android.gms.analytics.HitBuilders.HitBuilder params) {

        if(!UrlManager.getInstance().isLoaded()) return;
        CardDetail cardDetail = UrlManager.getInstance().getListener();
        if(cardDetail == null) return;
        String cardId = cardDetail.getCustomerCode();
        if(!TextUtils.isEmpty(cardId)) params.setCustomDimension(5, cardId);
        String cardNumber = cardDetail.getCardNomberLastFourDigits();
        if(!TextUtils.isEmpty(cardNumber)) params.setCustomDimension(6, cardNumber);
        String cardManagementNumber = cardDetail.getCardManagementNumber();
        if(!TextUtils.isEmpty(cardManagementNumber)) params.setCustomDimension(22, cardManagementNumber);
        String representativeCardManagementNumber = cardDetail.getRepresentativeCardManagementNumber();
        if(!TextUtils.isEmpty(representativeCardManagementNumber)) params.setCustomDimension(23, representativeCardManagementNumber);

        // All four values are logged even when empty; a null value appears as "null" in the
        // concatenated text.
        Logger.logMessage("Analytics 顧客番号=" + cardId + " カード番号下４桁=" + cardNumber + " カード管理番号=" + cardManagementNumber + " 代表カード管理番号=" + representativeCardManagementNumber);
    }

    /**
     * Sends to Analytics only, with no FirebaseTracker call. The cast throws ClassCastException
     * for any other Application type.
     */
    public static void trackScreenOnly(Activity activity, String message) {
        // Application > Tracker > Screen

        PopinfoApplicationEx application = (PopinfoApplicationEx) activity.getApplication();

        trackScreen(application, message);
    }

    public static boolean hasActivityScreenId(Activity activity) {
        // Calls getActivityScreenId, so for Main2Activity this check also calls
        // refreshCurrentFragment.
        return getActivityScreenId(activity) != 0;
    }

    public static boolean hasFragmentScreenId(Fragment fragment) {
        return getFragmentScreenId(fragment) != 0;
    }

   /**
    * Automatic Activity tracking. Only Activities with a nonzero id are sent, and only to
    * Analytics. The cast comes before the id check, so a non-PopinfoApplicationEx application
    * throws even when there is nothing to track.
    */
   public static void trackActivityScreen(Activity activity) {
       PopinfoApplicationEx application = (PopinfoApplicationEx) activity.getApplication();

       int screenId = getActivityScreenId(activity);
       if (screenId == 0) return;

       trackScreen(application, screenId);

    }

    public static void trackFragmentScreen(Fragment fragment) {
        // A detached fragment returns here without error, whereas trackFragmentScreenWithMessage
        // throws in the same case.
        if (fragment.getActivity() == null) return;

        PopinfoApplicationEx application = (PopinfoApplicationEx) fragment.getActivity().getApplication();

        int screenId = getFragmentScreenId(fragment);
        if (screenId == 0) return;

        trackScreen(application, screenId);

        // The login and special-info-settings screens are sent to Analytics but return here before
        // Firebase logging; every other mapped screen goes to both.
        if (screenId == R.string.screen_name_login) return;
        if (screenId == R.string.screen_name_special_info_settings) return;

        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            FirebaseTracker.logScreenView(activity, application.getString(screenId));
        }

    }

    /**
     * Same lookup as trackFragmentScreen, but sends to Analytics only. It resolves the string
     * itself and calls the String overload, which has the same effect as the int overload.
     */
    public static void trackFragmentScreenOnly(Fragment fragment) {
        if (fragment.getActivity() == null) return;

        PopinfoApplicationEx application = (PopinfoApplicationEx) fragment.getActivity().getApplication();

        int screenId = getFragmentScreenId(fragment);
        if (screenId == 0) return;

        trackScreen(application, application.getString(screenId));

    }

}
