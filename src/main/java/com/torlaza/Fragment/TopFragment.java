package com.torlaza.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Activity.Main2Activity;
import com.torlaza.BannerLoaderCallbacks;
import com.torlaza.DownloadCompleteReceiver;
import com.torlaza.InputField;
import com.torlaza.LoaderImageView;
import com.torlaza.PopinfoApplicationEx;
import com.torlaza.PopinfoCallbackEx;
import com.torlaza.R;
import com.torlaza.ResultType;
import com.torlaza.ScreenType;
import com.torlaza.ScriptUtil;
import com.torlaza.api.ApiClient;
import com.torlaza.api.ApiClient2;
import com.torlaza.card.CardInfo;
import com.torlaza.card.MemberInfo;
import com.torlaza.card.PageLink;
import com.torlaza.card.PageStatus;
import com.torlaza.kokoiko.BannerEntity;
import com.torlaza.kokoiko.KokoikoViewModel;
import com.torlaza.log.RoundedOutlineProvider;
import com.torlaza.module.base.ApiResult;
import com.torlaza.notification.PopinfoFlag;
import com.torlaza.notification.UnreadBadge;
import com.torlaza.notification.UrlManager;
import com.torlaza.util.AdPresenter;
import com.torlaza.util.AlertDialogFragment;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.AppUtils;
import com.torlaza.util.Crypto;
import com.torlaza.util.CustomerInfo;
import com.torlaza.util.DisplayUtil;
import com.torlaza.util.DownloadAuthHelper;
import com.torlaza.util.ImageUtil;
import com.torlaza.util.LoadingOverlay;
import com.torlaza.util.Logger;
import com.torlaza.util.Marker2;
import com.torlaza.util.PicassoFactory;
import com.torlaza.util.PreferenceStore;
import com.torlaza.util.ReleaseDateChecker;
import com.torlaza.util.SessionTimer;
import com.torlaza.util.WebUtils;
import com.torlaza.util.WebViewHelper;
import com.torlaza.Custom.PauseAwareFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.card.CardBrandHolder;
import app.card.CardDetail;
import app.card.CardLossFlow;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import jp.quavalor.popinfo.sdk.CommonUtils;
import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.PopinfoSettingUtils;
import jp.quavalor.popinfo.sdk.PopinfoUiUtils;
import jp.quavalor.popinfo.sdk.PopinfoUtils;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;

import kotlin.Lazy;

/**
 * Besides the screen itself, this fragment receives the loading overlay's retry (onRetry),
 * alert-dialog button and choice clicks, the close signal from an inner WebViewFragment, and the
 * download-complete callback. Each of those handlers touches the same WebView and panels as the
 * rest of the class.
 */
public class TopFragment extends PauseAwareFragment implements Marker2, LoadingOverlay.OnReloadListener,
    AlertDialogFragment.ClickCallback, AlertDialogFragment.ChoiceCallback, WebViewFragment.OnCloseListener,
    DownloadCompleteReceiver.DownloadCallback {

    private View mView;
    /**
     * Null until loadUserData builds it from the chosen card's detail. It is reset to null on
     * retry, on a session timeout with auto-login and on a new card choice, and several methods
     * (doLoadingFinishedAction, showPopinfoMessage, handleSpecialInfoPush) treat null as "no card
     * loaded yet". It is saved and restored under the key "userData".
     */
    public MemberInfo userData;
    /**
     * Cache keyed by view id. restoreTextSizes and setupBannerView fill it on first use with the
     * pixel sizes of the three header text views, so banner scaling always starts from the
     * first-seen size instead of compounding on an already shrunk one. setTextSizeFor and
     * saveTextSize also write into it once it exists.
     */
    private Map<Integer, Float> defaultTextSizes;
    /**
     * Created in onViewCreated with this fragment as the callback and unregistered in
     * onDestroyView, so onDestroyView relies on onViewCreated having run first.
     */
    private DownloadCompleteReceiver lifecycleHelper;

    /**
     * Both credentials come from the launching intent and are replaced by their decrypted values
     * in onCreate. memberId is also passed as the "id" extra when navigating to FirstActivity with
     * an error.
     */
    private String memberId;
    private String memberPassword;
    /**
     * Set by other members before a card choice. It is persisted under "cardData", replayed by
     * onResume when the card-select screen was deferred, indexed by the result's "position" in
     * onActivityResult, and then set to null.
     */
    ArrayList<CardInfo> cardList;
    ImageButton cardSelectButton;
    TextView infoBadgeView;
    private View loadingView;
    private View loadingFullscreenView;

    /**
     * One overlay controller shared by the inline and the full-screen loading views. It is created
     * on the first show, and its listener is this fragment, so its reload action ends up in
     * onRetry.
     */
    private LoadingOverlay loadingHelper;
    /**
     * Built in onViewCreated. Its cardDetail and pageResponse are read by loadUserData,
     * isEligibleForDiscount and onActivityResult, so those methods must not run before a card
     * detail has been loaded into it.
     */
    public CardLossFlow topController;

    /**
     * This flag and showCardSelect defer work that cannot happen while the fragment is paused.
     * Both are written to the saved state and consumed, then cleared, in onResume.
     */
    private boolean showErrorDialog = false;
    private boolean showCardSelect = false;
    /**
     * Recomputed from the page title on every doLoadingFinishedAction call.
     */
    boolean inCampaignRegister = false;
    /**
     * True while a special-info child fragment is on top. onBackButtonPressed pops that fragment
     * first and clears the flag when the child back stack runs out, and updateNavigationVisibility
     * reads it to choose the drawer lock state.
     */
    private boolean inSpecialInfoMerit = false;

    boolean isReloading = false;
    // Set by the special-info panel's close button: the panel stays hidden from then on.
    boolean specialInfoClosed = false;
    /**
     * Remembers a special-info push that arrived before any card was loaded and before the
     * card-select fragment existed. showCardSelectFragment and handlePushIntent consume it and
     * reset it to false.
     */
    private boolean pendingSpecialInfo = false;
    /**
     * One-shot target for the SSO dialog. showSsoDialog stores it, and onDialogButtonClicked opens
     * it (or a fixed fallback when null) and then clears it.
     */
    private String ssoUrl = null;

    /**
     * These three describe a download waiting for the storage permission.
     * onRequestPermissionsResult retries downloadPdf only when all three are non-empty, so leaving
     * any of them as "" suppresses the retry.
     */
    String pendingDownloadUrl = "";
    String pendingDownloadContent = "";
    String pendingDownloadMime = "";

    /**
     * CLEAR makes the next doLoadingFinishedAction clear history and usually show the WebView.
     * MOVE_WEBVIEW makes onStart record a screen view once and fall back to NORMAL.
     */
    WebViewMode webViewMode = WebViewMode.NORMAL;
    /**
     * LOGIN_ID_FORCE_CHANGE hides and disables the WebView close button in setWebViewVisible and
     * makes canShowTop return false.
     */
    PageStatus loginType = PageStatus.NORMAL;

    /**
     * Set from the card detail's unique id in loadUserData.
     */
    private String sessionId = "";

    enum WebViewMode {
        NORMAL
        ,CARD_SELECT
        ,ERROR
        ,CLEAR
        ,MOVE_WEBVIEW
    }

    /**
     * Banner state, cleared together by loadBanner. restoreTextSizes shows the banner layout only
     * when both bannerUrl is non-empty and bannerBitmap is non-null.
     */
    String bannerUrl;
    Bitmap bannerBitmap;
    boolean bannerReady = false;
    boolean bannerVisible = false;

    /**
     * The WebViewFragment added by openWebViewFragment. It is cleared by onClose and by back
     * handling once its own history is exhausted, and while it is non-null the back key is always
     * consumed.
     */
    private WebViewFragment innerWebFragment = null;

    /**
     * Outcome of the three checks in observeBanner (flag, card brand, display period). It only
     * chooses between loading the special banner image and the fallback loadBanner.
     */
    private boolean showSpecialBanner = false;

    /**
     * Koin lazy injection: getValue resolves the view model on first use, and later calls return
     * that same instance, so observeBanner's save and the later getBanner reads share state.
     */
    Lazy<KokoikoViewModel> bannerRepository = org.koin.java.KoinJavaComponent.inject(KokoikoViewModel.class);
    /**
     * When true, a pending push message makes showPopinfoMessage hide the special banner instead
     * of opening the message view.
     */
    boolean hideBanner = false;

    /**
     * Set when the DIRECT_DESTROY request returns RESULT_OK. onDestroyView then skips the logout
     * script and the WebView client swap.
     */
    private boolean directDestroyed = false;

    /**
     * updateTextLayout chooses one of these levels from which panels are visible, and
     * applyLayoutSize maps it to three sp sizes. The _LOWER variants are used when DisplayUtil
     * reports a screen smaller than 640.
     */
    enum TextSizeLevel {
        DEFAULT,
        DEFAULT_LOWER,
        MEDIUM,
        MEDIUM_LOWER,
        SMALL,
        SMALL_LOWER
    }

    /**
     * Starting with an empty Bundle means getArguments() never returns null for this fragment,
     * even when it is created without arguments.
     */
    public TopFragment() {
        // Required empty public constructor
        setArguments(new Bundle());
    }

    /**
     * Both clients are created with the fragment, attached in onCreateView, and replaced in
     * onDestroyView so that later page events no longer reach these instances.
     */
    private WebViewClient webViewClient = new PageWebViewClient(this);
    private WebChromeClient chromeClient = new ConsoleMessageClient(this);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registers for download completion. Its counterpart, unregister, runs in onDestroyView.
        lifecycleHelper = new DownloadCompleteReceiver(this, getActivity());

        // The URL table is loaded before the flow opens any page, because UrlManager lookups
        // (getUrl, getScreenType) are used by page handling from then on.
        UrlManager.getInstance().loadUrls(getActivity());

        // The flow is initialised with this fragment before its card brand is set and openTopPage
        // starts loading, so any callbacks from the first page already have a fragment to call
        // back into.
        topController = new CardLossFlow();
        topController.initialize(this);
        topController.cardBrandHolder.setCardBrand(CardBrandHolder.CardBrand.ENEOS);
        topController.openTopPage();

        bindListeners(view);

        // After recreation the saved userData is redrawn at once. onActivityCreated reads the same
        // key again a moment later.
        if (savedInstanceState != null) {
            userData = savedInstanceState.getParcelable("userData");
            showUserInfo(userData);
        }
    }

    /**
     * The initial access state is set only on first creation. When savedInstanceState is
     * non-null, the saved WebView state is restored instead.
     */
    @SuppressLint("SetJavascriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_top, container, false);

        TextView textView = view.findViewById(R.id.top_card_s_important_textview);
        textView.setText(Html.fromHtml(getString(R.string.top_web_detail_info_forCardS)));
        textView.setOnClickListener(new ApplyClickListener(this));

        infoBadgeView = view.findViewById(R.id.top_info_badge_value_text_view);

        loadingFullscreenView = view.findViewById(R.id.top_loading_fullscreen);
        loadingView = view.findViewById(R.id.top_loading);
        // loadingFullscreenView was looked up in the freshly inflated view just above. The view is
        // not yet attached to the activity, so getFullscreenLoadingView's fallback search in the
        // activity would not find it.
        showFullscreenLoading();

        observeBanner();

        WebView webView = (WebView) view.findViewById(R.id.top_web_view);
        // Shared WebView defaults are applied first. JavaScript and the two clients are set
        // afterwards, so these explicit settings are the ones that take effect.
        WebUtils.configureWebView(webView, getActivity().getApplicationContext());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        // Below KitKat the WebView is forced to a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // setSavePassword is only called on API levels up to JELLY_BEAN_MR2.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.getSettings().setSavePassword(false);
        }

        // Downloads started by portal pages go to PdfDownloadListener, which holds this fragment.
        webView.setDownloadListener(new PdfDownloadListener(this));

        // Only a fresh creation resets the shared access state to before-login. After recreation
        // the WebView gets back its saved history and page instead.
        if (savedInstanceState == null) {
            ScriptUtil.AccessState.lastAccess = ScriptUtil.AccessState.BeforeLoginAccess;
        } else {
            webView.restoreState(savedInstanceState);
        }

        mView = view;
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // ID and password are read from the launching activity's intent under the InputField
        // names.
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra(InputField.ID.toString())) {
            memberId = intent.getStringExtra(InputField.ID.toString());
        }
        if (intent.hasExtra(InputField.PASSWORD.toString())) {
            memberPassword = intent.getStringExtra(InputField.PASSWORD.toString());
        }

        // Decryption runs only when both values are present. If it fails, the exception is logged
        // and the fields keep whatever they held, which may be the still-encrypted text.
        if (!TextUtils.isEmpty(memberId) && !TextUtils.isEmpty(memberPassword)) {
            try {
                memberId = Crypto.decrypt(memberId, getActivity().getApplicationContext());
                memberPassword = Crypto.decrypt(memberPassword, getActivity().getApplicationContext());
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | NullPointerException e) {
                Logger.logException(e);
            }
        }
        // The id is logged as is, but the password only as a fixed mask or an empty string,
        // depending on whether one was supplied.
        Logger.logMessage("id: " + memberId + ", password: " + (TextUtils.isEmpty(memberPassword) ? "" : "********"));
        ScriptUtil.SessionMode.lastMode = ScriptUtil.SessionMode.FOR_NORMAL;

        // The user is sent back to FirstActivity only when all four hold: the URL table is not
        // loading, auto-login is off, and neither an id nor a password was passed in.
        if (!UrlManager.getInstance().isLoading() && !PreferenceStore.getAutoLoginFlag(getActivity().getApplicationContext()) && TextUtils.isEmpty(memberId) && TextUtils.isEmpty(memberPassword)) {
            navigateToFirstActivity();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_top_fragment, menu);
        // The close item mirrors the WebView's current visibility whenever the menu is built.
        boolean visible = getTopWebView().getVisibility() == View.VISIBLE;
        menu.findItem(R.id.top_menu_close).setVisible(visible);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the fields that onSaveInstanceState wrote, using the same keys. Missing boolean
        // keys default to false.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("userData")) {
                userData = savedInstanceState.getParcelable("userData");
            }
            cardList = savedInstanceState.getParcelableArrayList("cardData");
            showCardSelect = savedInstanceState.getBoolean("is_should_show_card_select", false);
            showErrorDialog = savedInstanceState.getBoolean("is_should_show_error_dialog", false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is unregistered even when directDestroyed short-circuits the rest of this
        // method.
        lifecycleHelper.unregister();
        if (directDestroyed) {
            return;
        }
        // Unless the screen was torn down directly, a logout script is injected into the WebView.
        // It still passes the session guard, so an expired session is handled there instead.
        String logoutScript = ScriptUtil.buildLogoutScript();
        loadUrlWithGuard(getTopWebView(), logoutScript, false, getActivity().getApplicationContext());
        // Plain clients replace the page clients, so page events after the view is gone go to
        // PageLoadLogger instead of the fragment's page handling.
        getTopWebView().setWebChromeClient(new WebChromeClient());
        getTopWebView().setWebViewClient(new PageLoadLogger(this));
    }

    /**
     * Despite its name, returns the card's statement-registration status, with ERROR_STATUS when
     * no card has been loaded yet.
     */
    public MemberInfo.RegistrationStatus getLoginType() {
        if (userData != null) {
            return userData.getRegistrationStatus();
        } else {
            return MemberInfo.RegistrationStatus.ERROR_STATUS;
        }
    }

    /**
     * Fails fast with a RuntimeException when the fragment has no activity. The WebView is looked
     * up on every call instead of being cached.
     */
    public WebView getTopWebView() {
        if (getActivity() == null) {
            throw new RuntimeException("!!! Activity is null !!!");
        }
        View view = getView().findViewById(R.id.top_web_view);
        if (view == null) {
            throw new RuntimeException("!!! WebView is null !!!");
        }
        return (WebView) view;
    }

    public void setLoginType(PageStatus status) {
        loginType = status;
    }

    /**
     * Matches the WebView's current title against the campaign-registration page title. It is used
     * to record the campaign state on page finish and to redirect the back key.
     */
    private boolean isCampaignRegisterTitle() {
        return getTopWebView().getTitle().contains("キャンペーン登録");
    }

    /**
     * Returns false when the flow, its card detail or userData is missing. Otherwise all three
     * must hold: company code 1 is "040", or is "042" on a non-gold card; company code 2 is "00"
     * or "95" for a non-family member; and the statement status is "0" or "9". For example, "042",
     * a standard card, "95", a principal holder and status "9" give true, while the same card held
     * by a family member gives false.
     */
    final boolean isEligibleForDiscount() {
        if (this.topController == null) {
            return false;
        }
        CardDetail cardDetail = this.topController.cardDetail;
        if (cardDetail == null) {
            return false;
        }
        if (userData == null) {
            return false;
        }

        String companyCode = cardDetail.getCompanyCode1();
        String companyCode2 = cardDetail.getCompanyCode2();
        CardDetail.CardKind registrationStatus = cardDetail.getCardKind();
        String webMeisaiStatus = cardDetail.getWebMeisaiStatus();

        // Company code 1 alone decides between these two alternatives, and the card kind only
        // matters for "042".
        boolean result1 = "040".equals(companyCode);
        boolean result2 = "042".equals(companyCode) && CardDetail.CardKind.gold != registrationStatus;
        boolean result3 = "00".equals(companyCode2) || "95".equals(companyCode2);

        // A family member can never pass the company code 2 check.
        if (result3) {
            if (userData.isFamilyMember()) {
                result3 = false;
            }
        }
        boolean result4 = "0".equals(webMeisaiStatus) || "9".equals(webMeisaiStatus);

        return (result1 || result2) && result3 && result4;
    }

    /**
     * Runs once a card detail has arrived. It marks the session as logged in (OtherAccess), copies
     * the detail into a new userData, fills the discount panel, builds up to three page links,
     * sets the portal cookie and records a login event. Every call replaces userData completely.
     */
    final void loadUserData() {
        ScriptUtil.AccessState.lastAccess = ScriptUtil.AccessState.OtherAccess;
        ScriptUtil.SessionMode.lastMode = ScriptUtil.SessionMode.FOR_NORMAL;

        // Relation code "0" marks the principal holder (TOPS_HONNIN). Any other code is treated as
        // a family member (TOPS_KAZOKU), and the same test sets the person and family flags below.
        setLoginType(topController.cardDetail.getRelationCode().equals("0") ? PageStatus.TOPS_HONNIN : PageStatus.TOPS_KAZOKU);
        setSessionId(topController.cardDetail.getUniqueId());
        userData = new MemberInfo();
        userData.setMemberId(topController.cardDetail.getCompanyCode1());
        userData.setCardNumber(topController.cardDetail.getMailAddress());
        userData.setCardKind(topController.cardDetail.getCardName());
        userData.setExpiryDate(topController.cardDetail.getCardNomberLastFourDigits());
        // The card image URL is built from a fixed image directory plus the detail's image path
        // and stored through setMemberName. showUserInfo later loads it from getMemberName.
        userData.setMemberName("https://app.card-portal.example:65521/imagedir/" + topController.cardDetail.getCardImagePath());
        userData.setCardBrand(topController.cardDetail.getBillingAmount());
        userData.setCardLabel(topController.cardDetail.getBillingDate());
        userData.setStatusCode(topController.cardDetail.getSouHoyuPt());
        userData.setMessage(topController.cardDetail.getPntBaseDate());
        userData.setPhoneNumber(topController.cardDetail.getPntErrMsg());
        userData.setContactName(topController.cardDetail.getDiscount());
        userData.setAddress(topController.cardDetail.getDiscountPeriod());
        // A non-empty discount period counts as registered. doLoadingFinishedAction injects the
        // discount-fuel script only for cards where this is false.
        userData.setRegistered(!topController.cardDetail.getDiscountPeriod().isEmpty());
        userData.setPersonalFlag(true);
        userData.setPersonMember(topController.cardDetail.getRelationCode().equals("0"));
        userData.setFamilyMember(!topController.cardDetail.getRelationCode().equals("0"));
        userData.setRegistrationType(topController.cardDetail.getCardKind());
        userData.setStationName(topController.cardDetail.getBranchCode());

        // Family members get the family billing amount, date, point and point date instead. The
        // two dates get a closing-date suffix, which showUserInfo strips again when it is the only
        // content.
        if (userData.isFamilyMember()) {
            userData.setCardBrand(topController.cardDetail.getFamilyBillingAmount());
            userData.setCardLabel(topController.cardDetail.getFamilyBillingDate() + "締め");
            userData.setMemberNumber(topController.cardDetail.getFamilyPoint());
            userData.setToken(topController.cardDetail.getFamilyPointDate() + "締め");

        }
        // Statuses "1" and "2" map to registered, "0" and "9" to not registered, and any other
        // value to ERROR_STATUS.
        if (topController.cardDetail.getWebMeisaiStatus().equals("1") || topController.cardDetail.getWebMeisaiStatus().equals("2")) { // 明細サービス登録済み
            userData.setRegistrationStatus(MemberInfo.RegistrationStatus.ALREADY_REGISTRED);
        } else if (topController.cardDetail.getWebMeisaiStatus().equals("0") || topController.cardDetail.getWebMeisaiStatus().equals("9")) { // 明細サービス未使用
            userData.setRegistrationStatus(MemberInfo.RegistrationStatus.NOT_REGISTRED);
        } else {
            userData.setRegistrationStatus(MemberInfo.RegistrationStatus.ERROR_STATUS);
        }

        ((TextView)getActivity().findViewById(R.id.top_discount_fuel_value_text_view)).setText(userData.getContactName());
        ((TextView)getActivity().findViewById(R.id.top_fuel_period_text_view)).setText(userData.getAddress());

        // Up to three links are built from parallel arrays indexed 0 to 2, so each type, title and
        // action triple must line up.
        ArrayList<PageLink> pageLinks = new ArrayList<>();
        String[] types = { topController.cardDetail.getLinkType1(), topController.cardDetail.getLinkType2(), topController.cardDetail.getLinkType3() };
        String[] titles = { topController.cardDetail.getLinkTitle1(), topController.cardDetail.getLinkTitle2(), topController.cardDetail.getLinkTitle3() };
        String[] actions = { topController.cardDetail.getLinkAction1(), topController.cardDetail.getLinkAction2(), topController.cardDetail.getLinkAction3() };

        for (int i = 0; i < 3; i++) {
            PageLink pageLink = new PageLink();
            pageLink.setTitle(titles[i]);

            // Type "05" keeps its action as a key. An empty type skips that slot entirely, and any
            // other type becomes a doAction call on the portal's form, named by the page response,
            // with the card's unique id.
            if (types[i].equals("05")) {
                pageLink.setActionKey(actions[i]);
            } else {
                if ((types[i].equals(""))) { continue; }
                String color = topController.pageResponse.getFormName();
                String token = topController.cardDetail.getUniqueId();
                // As an example, action "X.do" with unique id 42 and form name F becomes a
                // doAction call on "/webapp/X.do?UNIQUEID=42" with document.F and command doInit.
                pageLink.parseRawLine("JavaScript:doAction('/webapp/" + actions[i] + "?UNIQUEID=" + token + "','', document." + color + ", 'doInit', '-1', 'true', true); return false;");
            }
            pageLinks.add(pageLink);
        }
        userData.setPageLinks(pageLinks);

        // The cookie value is one URL-encoded list of key=value pairs, with %3D standing for '='
        // and %2C for ','. Each pair carries a card-detail field, and the list ends with the
        // PUMFLG pair.
        String cookie =
            "MYTS3DISP=" +
                "CrdComCd%3D" + topController.cardDetail.getCardCompanyCode() + "%2C" +
                "CrdTupMedCd%3D" + topController.cardDetail.getCardMediumCode() + "%2C" +
                "CrdTupComCd1%3D" + topController.cardDetail.getCompanyCode1() + "%2C" +
                "CrdTupComCd2%3D" + topController.cardDetail.getCompanyCode2() + "%2C" +
                "CrdBrnCd%3D" + topController.cardDetail.getBranchCode() + "%2C" +
                "CrdKndCd%3D" + topController.cardDetail.getCardKind().getCode() + "%2C" +
                "WebMeisaiStatus%3D" + topController.cardDetail.getWebMeisaiStatus() + "%2C" +
                "CrdPtYmd%3D" + topController.cardDetail.getPointDate() + "%2C" +
                "CusNo%3D" + topController.cardDetail.getCustomerCode() + "%2C" +
                "ZkgCd%3D" + topController.cardDetail.getRelationCode() + "%2C" +
                "NaiGaiKbn%3D" + topController.cardDetail.getDomesticCode() + "%2C" +
                "scrCrdmemno%3D" + topController.cardDetail.getScreenMemberNumber() + "%2C" +
                "cardMemberNo4F%3D" + topController.cardDetail.getCardNomberLastFourDigits() + "%2C" +
                "CrdKnrNo%3D" + topController.cardDetail.getCardManagementNumber() + "%2C" +
                "CrdKnrHn%3D" + topController.cardDetail.getRepresentativeCardManagementNumber() + "%2C" +
                "PUMFLG%3D" + topController.cardDetail.getPumFlag() +
                ";";

        String url = "https://my.portal.example";
        // The cookie is set for the portal host, so later WebView requests to that host carry the
        // selected card's context.
        CookieManager.getInstance().setCookie(url, cookie);

        AnalyticsTracker.trackEvent(this, AnalyticsTracker.EventCategory.MULTIPLE_JSON, AnalyticsTracker.EventAction.LOGIN_APP_MY, AnalyticsTracker.EventLabel.MULTIPLE_JSON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is mapped to a ResultType. Only CARD_SELECT is handled in the switch,
        // and the KOKOIKO_TOP_MENU and DIRECT_DESTROY codes are checked separately below.
        ResultType result = ResultType.fromValue(requestCode);

        switch (result) {
            case CARD_SELECT: {
                View toolbar = getActivity().findViewById(R.id.top_toolbar);
                toolbar.setVisibility(View.VISIBLE);

                if (resultCode == Activity.RESULT_OK) {
                    int index = data.getIntExtra("index", -1);
                    int arrayIndex = data.getIntExtra("position", -1);
                    // The result must carry a non-negative "index". A result without one throws
                    // instead of loading an arbitrary card.
                    if (index == -1) {
                        throw new RuntimeException("index must be natural number");
                    }

                    // Clearing userData marks the session as "no card loaded" until the chosen
                    // card's detail arrives and loadUserData rebuilds it.
                    userData = null;
                    webViewMode = WebViewMode.NORMAL;

                    // When the card list did not come as JSON, the index is applied by clicking
                    // the matching card link on the portal page through jQuery. Otherwise the flow
                    // requests that card's detail directly.
                    if (!topController.pageResponse.isChooseCardJson()) {
                        String script = String.format(Locale.US, "(function(){\n    $('.card_text a').eq(%d).click();\n}());", index);
                        loadUrlWithGuard(getTopWebView(), script, false, getActivity().getApplicationContext());
                    } else {
                        topController.startDetailAction(this, index);
                    }

                    // The card shown in the header is taken from cardList by "position", which can
                    // differ from "index", the value used to pick the card on the page.
                    CardInfo card = cardList.get(arrayIndex);

                    LoaderImageView imageView = (LoaderImageView) getActivity().findViewById(R.id.top_card_image_view);
                    imageView.setImageResource(android.R.color.transparent);
                    RequestCreator picasso = PicassoFactory.createPicasso(imageView.getContext())
                                              .load(card.getGradeCode());
                    picasso.fit();
                    picasso.into(imageView);

                    ((TextView) getActivity().findViewById(R.id.card_name_text_view)).setText(card.getCardNumber());
                    TextView cardNumberTextView = (TextView) getActivity().findViewById(R.id.card_number_text_view);
                    cardNumberTextView.setText(getString(R.string.top_lastfournumber_title) + card.getExpiryYear() + getString(R.string.top_lastfournumber_title_end));

                    // The list is dropped once used, so a later onResume cannot replay the
                    // card-select screen with stale data.
                    cardList = null;

                    // The discount panel is recomputed for the new card and the special-info panel
                    // is hidden. Loading is then shown whether or not a card was actually chosen.
                    updateDetailLayout(isEligibleForDiscount());
                    updateSpecialInfoLayout(false);
                }
            } showLoading();
            break;

            default:
                break;
        }

        // A successful return from the KOKOIKO_TOP_MENU screen sends the user back to
        // FirstActivity.
        if (requestCode == ScreenType.KOKOIKO_TOP_MENU.getCode()) {
            if (resultCode == Activity.RESULT_OK) {
                navigateToFirstActivity();
            }
        } else if (requestCode == ScreenType.DIRECT_DESTROY.getCode()) {
            if (resultCode == Activity.RESULT_OK) {
                directDestroyed = true;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Choice-dialog selections are accepted and ignored.
     */
    @Override
    public void onChoiceSelected(DialogInterface dialog, int position, String choice) {
    }

    /**
     * Pops every "webview" back-stack entry, inclusive, forgets the inner fragment and hides the
     * embedded WebView panel.
     */
    @Override
    public void onClose() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.popBackStack("webview", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        innerWebFragment = null;
        setWebViewVisible(false);
    }

    /**
     * Wires every tap target on the top screen. The three action buttons share
     * TopButtonClickListener, each close button has its own listener, and nine menu tiles share
     * MenuClickListener, which is expected to tell them apart by view id.
     */
    private void bindListeners(View view) {
        ArrayList<Integer> buttons = new ArrayList<>();

        buttons.add(R.id.top_please_regist_client_number_button);
        buttons.add(R.id.top_detail_here_button);
        buttons.add(R.id.top_special_info_notification_register_button);

        // Every id is cast to Button, so a layout change that turns one of them into another view
        // type fails here. Only the detail button gets an underline.
        for (Integer id : buttons) {
            Button button = (Button) view.findViewById(id);
            if (id == R.id.top_detail_here_button) {
                button.getPaint().setUnderlineText(true);
            }
            button.setOnClickListener(new TopButtonClickListener(this));
        }

        ((ImageButton) view.findViewById(R.id.top_web_view_close_image_button)).setOnClickListener(new TopScreenClickListener(this));
        ((ImageButton) view.findViewById(R.id.top_detail_close_image_button)).setOnClickListener(new ScreenNameClickListener(this));
        ((ImageButton) view.findViewById(R.id.top_card_s_close_image_button)).setOnClickListener(new DismissClickListener(this));
        ((ImageButton) view.findViewById(R.id.top_special_info_notification_close_image_button)).setOnClickListener(new HidePanelClickListener(this));

        // The card-select button is stored in a field because showCardSelectFragment makes it
        // visible later.
        cardSelectButton = (ImageButton) view.findViewById(R.id.top_card_select_image_button);
        cardSelectButton.setOnClickListener(new BannerCloseListener(this));

        View badge = view.findViewById(R.id.top_info_badge_value_text_view);
        View newsBanner = view.findViewById(R.id.top_info_image_button);
        newsBanner.setOnClickListener(new NewsBannerClickListener(this, badge));

        // Each id must exist in the layout as a RelativeLayout, or the cast or the listener call
        // fails.
        ArrayList<Integer> menus = new ArrayList<>();

        menus.add(R.id.top_hoge_relative_layout                 );
        menus.add(R.id.top_billing_amount_relative_layout       );
        menus.add(R.id.top_point_relative_layout                );
        menus.add(R.id.top_fuel_relative_layout                 );
        menus.add(R.id.top_campaign_relative_layout             );
        menus.add(R.id.top_member_site_relative_layout          );
        menus.add(R.id.top_useful_navi_relative_layout          );
        menus.add(R.id.top_point_exchange_relative_layout       );
        menus.add(R.id.top_campaign_relative_layout_wide	    );

        for (Integer id : menus) {
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(id);
            relativeLayout.setOnClickListener(new MenuClickListener(this));
        }
    }

    /**
     * Observes the banner API result for as long as the view lives. A successful result is saved,
     * and the special banner is shown only when its flag, card brand and display period all pass.
     * Every other outcome, including failure, falls back to loadBanner. Idle results change
     * nothing.
     */
    private void observeBanner() {
        bannerRepository.getValue().getResult()
        .observe(getViewLifecycleOwner(), result -> {
            if (result instanceof ApiResult.Idle) {
            } else if (result instanceof ApiResult.Success) {
                ApiResult.Success success = (ApiResult.Success) result;

                BannerEntity entity = (BannerEntity) success.getResponse();
                bannerRepository.getValue().saveBanner(entity);

                // The flag must agree with the PUM flag state: "1" is needed when the PUM flag is
                // set and "0" when it is not. An empty flag always fails the check.
                String flg = bannerRepository.getValue().getBanner().getFlg();

                showSpecialBanner = !TextUtils.isEmpty(flg) &&
                    ((AppUtils.isPumFlagSet() && flg.equals("1")) ||
                    (!AppUtils.isPumFlagSet() && flg.equals("0")));

                // The card's branch code must appear in the banner's brand list. An empty list
                // fails the check, because cardAllowed stays false.
                List<String> brandCodes = bannerRepository.getValue().getBanner().getCardBrands();
                boolean cardAllowed = false;
                if (showSpecialBanner && brandCodes.size() > 0) {

                    for (int i = 0; i < brandCodes.size(); i++) {
                        if (brandCodes.get(i).equals(AppUtils.getBranchCode())) {
                            cardAllowed = true;
                            break;
                        }
                    }
                }
                // For example, flag "1" with the PUM flag set and brands containing the branch
                // code leave the banner enabled, and it still needs a non-empty period that
                // includes the current time.
                showSpecialBanner = showSpecialBanner && cardAllowed;

                String from = bannerRepository.getValue().getBanner().getDisplayFrom();
                String to = bannerRepository.getValue().getBanner().getDisplayTo();

                boolean available = false;

                // Both period bounds must be non-empty before AppUtils.isWithinPeriod is asked.
                if (showSpecialBanner && !TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
                    available = AppUtils.isWithinPeriod(from, to);
                }

                showSpecialBanner = showSpecialBanner && available;

                String url = bannerRepository.getValue().getBanner().getPath();
                ImageView imageView = (ImageView) getActivity().findViewById(R.id.special_banner_image_view);
                // The image is loaded only when the banner is enabled, a path is present and the
                // image view exists. PicassoImageCallback receives the result, and every other
                // case uses the standard banner path.
                if (showSpecialBanner && !TextUtils.isEmpty(url) && (imageView != null)) {
                    Picasso.get().load(url).into(imageView, new PicassoImageCallback(this, imageView));
                } else {
                    loadBanner();
                }
            } else if (result instanceof ApiResult.Failure) {
                loadBanner();
            }
        });
    }

    /**
     * Lazily falls back to the activity lookup when onCreateView did not set the field.
     */
    private View getLoadingView() {
        if (loadingView == null) {
            loadingView = getActivity().findViewById(R.id.top_loading);
        }
        return loadingView;
    }

    private View getFullscreenLoadingView() {
        if (loadingFullscreenView == null) {
            loadingFullscreenView = getActivity().findViewById(R.id.top_loading_fullscreen);
        }
        return loadingFullscreenView;
    }

    /**
     * Any running overlay is hidden first, so at most one of the two loading views is visible and
     * LoadingOverlay drives only that one. A new Handler bound to the calling thread is passed on
     * each start.
     */
    final void showLoading() {
        hideLoadingViews();

        View loading = getLoadingView();
        loading.setVisibility(View.VISIBLE);
        if (loadingHelper == null) {
            loadingHelper = new LoadingOverlay();
        }
        loadingHelper.setListener(this);
        loadingHelper.start(getLoadingView(), new Handler());
    }

    final void showFullscreenLoading() {
        hideLoadingViews();

        View loading = getFullscreenLoadingView();
        loading.setVisibility(View.VISIBLE);
        if (loadingHelper == null) {
            loadingHelper = new LoadingOverlay();
        }
        loadingHelper.setListener(this);
        loadingHelper.start(getFullscreenLoadingView(), new Handler());

        // On Main2Activity the full-screen overlay also hides the tab layout and passes false to
        // setDrawerLocked. hideLoadingViews reverses both.
        if (getActivity() != null && getActivity() instanceof Main2Activity) {
            ((Main2Activity)getActivity()).setTabLayoutVisible(false);
            ((Main2Activity)getActivity()).setDrawerLocked(false);
        }
    }

    /**
     * Does nothing when the fragment is detached or has no activity. Each overlay is processed
     * only if it is currently visible, so calling this twice is harmless, and hiding either
     * overlay restores the tab layout and passes true to setDrawerLocked.
     */
    public void hideLoadingViews() {
        Logger.logMessage("");
        if (!isDetached() && getActivity() != null) {
            View loading = getLoadingView();
            // The inline overlay's reload button is hidden too, so it does not reappear with the
            // next showLoading.
            if (loading.getVisibility() == View.VISIBLE) {
                loading.setVisibility(View.GONE);
                View reloadButton = getLoadingView().findViewById(R.id.reload_loading_button);
                if (reloadButton != null) {
                    reloadButton.setVisibility(View.GONE);
                }
                if (loadingHelper != null) {
                    loadingHelper.stop();
                }
                if (getActivity() != null && getActivity() instanceof Main2Activity) {
                    ((Main2Activity)getActivity()).setTabLayoutVisible(true);
                    ((Main2Activity)getActivity()).setDrawerLocked(true);
                }
            }
            // The full-screen overlay is checked separately, because showFullscreenLoading may
            // have been used instead of showLoading.
            View fullscreenLoading = getFullscreenLoadingView();
            if (fullscreenLoading.getVisibility() == View.VISIBLE) {
                fullscreenLoading.setVisibility(View.GONE);
                View reloadButton = fullscreenLoading.findViewById(R.id.reload_loading_button);
                if (reloadButton != null) {
                    reloadButton.setVisibility(View.GONE);
                }
                if (loadingHelper != null) {
                    loadingHelper.stop();
                }
                if (getActivity() != null && getActivity() instanceof Main2Activity) {
                    ((Main2Activity)getActivity()).setTabLayoutVisible(true);
                    ((Main2Activity)getActivity()).setDrawerLocked(true);
                }
            }
        }
    }

    // ユーザ情報展開 --------------------------------------------------
    final void showUserInfo(MemberInfo user)
    {
        // A null user leaves the panels untouched. The text-size choice below reads the userData
        // field rather than this argument, so the two are expected to be the same object.
        if (user == null) {
            return;
        }

        boolean flg = user.isFamilyMember();

        // Family members on screens smaller than 640 get the medium header size, and everyone else
        // gets the large one.
        if (DisplayUtil.isSmallerThan640(getActivity()) && userData.isFamilyMember()) {
            applyTextSizeMedium();
        } else {
            applyTextSizeLarge();
        }

        // A NullPointerException anywhere in this block, such as a view missing from the activity,
        // is logged and stops the remaining steps silently.
        try
        {
            Popinfo.start(getActivity());
            PopinfoSettingUtils.setShowOnLockScreenEnabled(getActivity(), true);

            setWebViewVisible(false);

            View view;

            Map<Integer, String> values = new HashMap<>();

            // For family members, a date label that is empty or equal to the bare family
            // billing-date unit is blanked. Each unit label is hidden when its value is empty, so
            // no unit shows without a number.
            if (flg) {
                if (user.getCardLabel().equals("") || user.getCardLabel().equals(getString(R.string.top_billing_date_unit_forFamily))) {
                    user.setCardLabel("");
                }
                if (user.getToken().equals("") || user.getToken().equals(getString(R.string.top_billing_date_unit_forFamily))) {
                    user.setToken("");
                }
                if (user.getCardBrand().equals("")) {
                    view = getActivity().findViewById(R.id.billing_amount_unit_text_view);
                    view.setVisibility(View.GONE);
                } else {
                    view = getActivity().findViewById(R.id.billing_amount_unit_text_view);
                    view.setVisibility(View.VISIBLE);
                }
                if (user.getMemberNumber().equals("")) {
                    view = getActivity().findViewById(R.id.point_unit_text_view);
                    view.setVisibility(View.GONE);
                } else {
                    view = getActivity().findViewById(R.id.point_unit_text_view);
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                view = getActivity().findViewById(R.id.billing_amount_unit_text_view);
                view.setVisibility(View.VISIBLE);
                view = getActivity().findViewById(R.id.point_unit_text_view);
                view.setVisibility(View.GONE);
            }

            values.put(R.id.top_mail_address_text_view, user.getCardNumber());
            values.put(R.id.card_name_text_view, user.getCardKind());
            values.put(R.id.card_number_text_view, getString(R.string.top_lastfournumber_title) + AppUtils.getCardMemberNo() + getString(R.string.top_lastfournumber_title_end));
            values.put(R.id.billing_amount_text_view, user.getCardBrand());
            values.put(R.id.billing_date_text_view, user.getCardLabel());

            // Point value and point date are written only for family members, so a principal
            // holder's point fields keep whatever text they had.
            if (flg) {
                values.put(R.id.point_value_text_view, user.getMemberNumber());
                values.put(R.id.point_date_text_view, user.getToken());
            }

            for (Map.Entry<Integer, String> value : values.entrySet()) {
                TextView textView = (TextView)getActivity().findViewById(value.getKey());
                textView.setText(value.getValue());
            }

            // The card image URL built by loadUserData is loaded after clearing the old image, so
            // a slow load never shows the previous card's picture.
            if (!TextUtils.isEmpty(user.getMemberName())) {
                LoaderImageView imageView = (LoaderImageView)getActivity().findViewById(R.id.top_card_image_view);
                imageView.setImageResource(android.R.color.transparent);
                RequestCreator picasso = PicassoFactory.createPicasso(imageView.getContext()).load(user.getMemberName());
                picasso.fit();
                picasso.into(imageView);
            }

            // For a principal holder, the point date line shows the stored message only while the
            // personal flag is set. Otherwise it is emptied and hidden.
            if (userData.isPersonMember()) {
                TextView textView = (TextView) getActivity().findViewById(R.id.point_date_text_view);
                if (userData.isPersonalFlag()) {
                    textView.setText(userData.getMessage());
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setText("");
                    textView.setVisibility(View.GONE);
                }
            }

            // This call refreshes the messages rather than toggling a view. See setBannerVisible.
            setBannerVisible(false);

            getTopWebView().clearHistory();

            String lastFour = getLastFourDigits();

            // Only an exact four-digit result is stored. findCardIndex later compares cards
            // against it to preselect the last used one.
            if (lastFour != null && lastFour.length() == 4) {
                PreferenceStore.setCardDigits(lastFour, getActivity().getApplicationContext());
            }

            showPopinfoMessage();

        } catch (NullPointerException e) {
            Logger.logException(e);
        }
    }

    // ユーザ情報展開ここまで ======================================================================

    final void loadCardSelectPage() {
        // Builds a doAction script for the card-select URL with command doInit and runs it through
        // the session guard.
        String script = ScriptUtil.buildActionScript(UrlManager.getInstance().getUrl(UrlManager.UrlType.TOP_CARD_SELECT), "", "doInit");
        loadUrlWithGuard(getTopWebView(), script, false, getActivity().getApplicationContext());
    }

    /**
     * Returns the first run of four digits in the card member number, or null with a log message
     * when there is none. For example, "****1234" gives "1234", and "12345678" gives "1234"
     * because the first match wins.
     */
    private String getLastFourDigits() {
        String number = AppUtils.getCardMemberNo();
        String pattern = "([0-9]{4})";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(number);
        String result = null;
        if (m.find()) {
            result = m.group(1);
        } else {
            Logger.logMessage("カード取得ができない");
        }
        return result;
    }

    /**
     * Sends the card's identifiers to the user registry. When the reply arrives it also registers
     * the member code and, if a popinfo id is already stored, registers push notifications.
     * Without that id, ApiClient.pushRegistrationPending is set so the registration can happen
     * later.
     */
    final void registerUserInfo() {
        String cardNumber = AppUtils.getCardMemberNo();
        String customerCode = AppUtils.getCusNoFromCookie();
        String companyCode = AppUtils.getTupComCode();
        String stationCode = AppUtils.getBranchCode();
        String cardType = AppUtils.getCardKind();
        String isFamily = userData.isFamilyMember() ? "1" : "0";
        String memberCode = AppUtils.getMemberCode();
        String relationCode = AppUtils.getRelationCode();

        ApiClient apiClient = new ApiClient(getActivity());
        // Both callbacks return false after handling the response.
        apiClient.queryUserRegistry(customerCode, cardNumber, companyCode, stationCode, cardType, isFamily, memberCode, relationCode, response -> {
            Logger.logMessage("apiUserRegistryQuery Result:" + response.toString());
            apiClient.registerMemberCode(companyCode, memberCode, memberResponse -> false);

            // push notification registration needs a popinfo id; otherwise it is retried later
            Context applicationContext = getActivity().getApplicationContext();
            String popinfoId = PreferenceStore.getPopinfoId(applicationContext);
            // A null, empty or whitespace-only popinfo id skips registration and takes the pending
            // path below.
            if (popinfoId != null && !popinfoId.trim().isEmpty()) {
                boolean pushEnabled = PopinfoSettingUtils.isPushEnabled(applicationContext);
                String lastFour = AppUtils.getCardMemberNo();
                String customer = AppUtils.getCusNoFromCookie();
                String registrationId = PreferenceStore.getRegistrationId(applicationContext.getApplicationContext());
                // The status sent is "2" when pushes are enabled and "1" when they are not.
                String notificationStatus = pushEnabled ? "2" : "1";
                Logger.logMessage(String.format("[push notification param debug]\ncustomerCode: %s\npopinfoId:%s\nregistrationId:%s\nnotificationStatus:%s\nlastfournum:%s",
                        customer, popinfoId, registrationId, notificationStatus, lastFour));
                ApiClient.registerPushNotification(customer, lastFour, registrationId, popinfoId, notificationStatus, applicationContext.getApplicationContext());
                return false;
            }
            ApiClient.pushRegistrationPending = true;
            return false;
        });
        // Runs right after the registry request is queued, without waiting for its response.
        checkPopinfoCallback();
    }

    /**
     * Parses a yyyy/MM/dd date and formats the DISCOUNT_FUEL script with the month and day.
     * Calendar months start at 0, so a date in the third month on day 5 yields 3 and 5. A string
     * that does not start with that pattern throws ParseException, which the caller logs.
     */
    final String buildDiscountFuelScript(String date) throws ParseException {
        Date parsed = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN).parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return String.format(ScriptUtil.PageRoute.DISCOUNT_FUEL.buildScript(), Integer.valueOf(calendar.get(Calendar.MONTH) + 1),
                Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Sends a success log for the statement-service registration, including the card kind from
     * userData. LogsQueryCallback handles the reply.
     */
    private void registerFuelDiscount() {
        String cardNumber = AppUtils.getCardMemberNo();
        String customerCode = AppUtils.getCusNoFromCookie();
        String companyCode = AppUtils.getTupComCode();
        String stationCode = AppUtils.getBranchCode();
        String cardType = AppUtils.getCardKind();

        ApiClient apiClient = new ApiClient(getActivity());
        apiClient.sendWebDetailLogWithAppId(customerCode, cardNumber, userData.getCardKind()
                                            , companyCode, stationCode, cardType
                                            , ApiClient.ResponseStatus.SUCCESS
                                            , new LogsQueryCallback(this));
    }

    /**
     * The inner WebViewFragment is added and pushed under the "webview" name, so onClose and back
     * handling can pop it with POP_BACK_STACK_INCLUSIVE.
     */
    final void openWebViewFragment(String url)
    {
        innerWebFragment = WebViewFragment.newInstanceForTarget(url, this);
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.top_frame_layout, innerWebFragment, "webview");
        transaction.addToBackStack("webview");
        transaction.commit();
    }

    /**
     * Returns to the native panels. On Main2Activity an ad may then be shown, keyed by the family
     * flag, the card query string and the customer key, all taken from userData.
     */
    final void openWebViewMeisai()
    {
        getTopWebView().clearHistory();
        setWebViewVisible(false);

        if (getActivity() instanceof Main2Activity) {
            String isFamily = userData.isFamilyMember() ? "1" : "0";
            String query = buildCardQuery();
            String customerKey = getCustomerKey();
            AdPresenter.showAdIfNeeded(getActivity(), isFamily, query, customerKey);
        }

        hideLoadingViews();
    }

    /**
     * Resets the PUM banner state and its click listener, then either starts the banner URL
     * request and a forced image load (PUM flag set) or goes straight to restoreTextSizes, which
     * hides the banner because the URL and bitmap were just cleared.
     */
    final void loadBanner() {
       LoaderImageView imageView = (LoaderImageView) getActivity().findViewById(R.id.pum_banner_image_view);
       imageView.setOnClickListener(null);

       bannerReady = false;
       bannerVisible = false;
       bannerBitmap = null;
       bannerUrl = null;

        // Two loads run in parallel: BannerLoaderCallbacks fetches the banner's link target, and
        // the loader with id 1 fetches the fixed banner image into the LoaderImageView.
        if (AppUtils.isPumFlagSet()) {
            BannerLoaderCallbacks callbacks = new BannerLoaderCallbacks(getActivity());
            callbacks.setListener(new UrlReceivedListener(this));
            callbacks.loadBanner();
            imageView.setUrl("https://card-portal.example/mypage/banner/bnr01.jpg");
            imageView.setOnLoaderListener(new BitmapLoadListener(this));
            // initLoader reuses an existing loader with id 1 if one exists, so forceLoad is called
            // to fetch the image again on every call.
            androidx.loader.app.LoaderManager.getInstance(this).initLoader(1, LoaderImageView.createLoaderArgs("https://card-portal.example/mypage/banner/bnr01.jpg"), imageView).forceLoad();
        } else {
            restoreTextSizes();
        }
    }

    /**
     * Reloads the campaign page through loadPage, which also switches the WebView to CLEAR mode.
     */
    private void loadCampaignPage()
    {
        String pageUrl = UrlManager.getInstance().getUrl(UrlManager.UrlType.TOP_CAMPAIGN);
        loadPage(pageUrl);
    }

    /**
     * Acts only while the popinfo flag reports shown. It then sends a push-open event for the
     * pending push when one is waiting and its id is non-zero.
     */
    private void checkPopinfoCallback() {
        if (PopinfoFlag.getInstance().isShown() != true) {
            return;
        }

        PopinfoApplicationEx app = PopinfoApplicationEx.getInstance();
        if (app.pendingPush) {
            long messageId = app.pendingPushId;
            if (messageId != 0) {
                PopinfoCallbackEx.sendPushOpen(messageId);
            }
        }
    }

    /**
     * The overlay started by downloadPdf is hidden whatever the download result.
     */
    @Override
    public void onDownloadComplete(Uri location, String mime) {
        hideLoadingViews();
    }

    /**
     * Chooses the text-size level from the visibility of the special-info, detail and PUM banner
     * panels. For example, with the special panel and the banner both visible on a screen smaller
     * than 640, the level is SMALL_LOWER. With only the banner visible, the last branch picks
     * MEDIUM.
     */
    private void updateTextLayout() {
        boolean specialVis = getActivity().findViewById(R.id.top_special_info_notification_layout).getVisibility() == View.VISIBLE;
        boolean settingVis = getActivity().findViewById(R.id.top_detail_relative_layout).getVisibility() == View.VISIBLE;
        boolean pumVis = getActivity().findViewById(R.id.pum_banner_layout).getVisibility() == View.VISIBLE;
        boolean lower = DisplayUtil.isSmallerThan640(getActivity());

        TextSizeLevel level = TextSizeLevel.DEFAULT;

        // Either info panel counts. The banner then decides between the SMALL and MEDIUM families.
        if (specialVis || settingVis) {
            if (pumVis) {
                level = lower ? TextSizeLevel.SMALL_LOWER : TextSizeLevel.SMALL;
            } else {
                level = lower ? TextSizeLevel.MEDIUM_LOWER : TextSizeLevel.MEDIUM;
            }
        } else if (!(specialVis || settingVis || pumVis)) {
            level = lower ? TextSizeLevel.DEFAULT_LOWER : TextSizeLevel.DEFAULT;
        } else {
            level = lower ? TextSizeLevel.MEDIUM_LOWER : TextSizeLevel.MEDIUM;
        }

        applyLayoutSize(level);
    }

    /**
     * Sets the three header lines to 12sp, or to 10sp on xhdpi screens or screens smaller than
     * 480.
     */
    private void applyTextSizeLarge() {
        float value = 12f;

        if (DisplayUtil.isXhdpi(getActivity()) || DisplayUtil.isSmallerThan480(getActivity())) {
            value = 10f;
        }

        float fontSize = value;

        ((TextView) getActivity().findViewById(R.id.card_name_text_view)).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        ((TextView) getActivity().findViewById(R.id.top_mail_address_text_view)).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        ((TextView) getActivity().findViewById(R.id.card_number_text_view)).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }

    /**
     * Starts at 11sp, drops to 10sp on xxhdpi or screens smaller than 640, and to 8sp on xhdpi or
     * screens smaller than 480. The last check wins, so an xhdpi screen always gets 8sp.
     */
    private void applyTextSizeSmall() {
        float value = 11f;

        if (DisplayUtil.isXxhdpi(getActivity()) || DisplayUtil.isSmallerThan640(getActivity())) {
            value = 10f;
        }

        if (DisplayUtil.isXhdpi(getActivity()) || DisplayUtil.isSmallerThan480(getActivity())) {
            value = 8f;
        }

        float fontSize = value;
        ((TextView) getActivity().findViewById(R.id.card_name_text_view)).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        ((TextView) getActivity().findViewById(R.id.top_mail_address_text_view)).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        ((TextView) getActivity().findViewById(R.id.card_number_text_view)).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }

    /**
     * Sets the three header lines to 11sp, or to 9sp on xhdpi screens or screens smaller than 480.
     */
    private void applyTextSizeMedium() {
        float value = 11f;

        if (DisplayUtil.isXhdpi(getActivity()) || DisplayUtil.isSmallerThan480(getActivity())) {
            value = 9f;
        }

        float fontSize = value;
        ((TextView) getActivity().findViewById(R.id.card_name_text_view)).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        ((TextView) getActivity().findViewById(R.id.top_mail_address_text_view)).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        ((TextView) getActivity().findViewById(R.id.card_number_text_view)).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }

    /**
     * Shows the card-select fragment with the given list, or defers it while paused. Deferral
     * relies on cardList holding the same list, because onResume replays with that field.
     */
    final void showCardSelectFragment(ArrayList<CardInfo> list)
    {
        // Fragment transactions are not committed while paused. The flag makes onResume call this
        // method again.
        if (isPaused()) {
            showCardSelect = true;
            return;
        }

        updateDetailLayout(false);
        updateSpecialInfoLayout(false);

        // A special-info push arriving either through the intent extra or the pending flag is
        // consumed here. Both are cleared, so the card-select screen gets it only once.
        boolean special = getActivity().getIntent().getBooleanExtra("INTENT_FLAG_SS_PUSH_NEW", false)
            || pendingSpecialInfo;
        getActivity().getIntent().removeExtra("INTENT_FLAG_SS_PUSH_NEW");
        pendingSpecialInfo = false;

        Bundle args = new Bundle();
        args.putParcelableArrayList("list", list);
        args.putBoolean("ARGUMENT_SPECIAL_INFO_PUSHED", special);

        Fragment fragment = new CardSelectFragment();
        // The target fragment and CARD_SELECT request code route the chosen card back to
        // onActivityResult.
        fragment.setTargetFragment(this, ResultType.CARD_SELECT.getValue());
        fragment.setArguments(args);

        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.top_frame_layout, fragment, getString(R.string.top_card_select));
        transaction.addToBackStack(getString(R.string.tab_top));
        transaction.commit();

        // Posting the tab switch to the handler runs it after the current message, once the
        // transaction has been committed.
        new Handler().post(() -> {
            ((Main2Activity) getActivity()).selectTab(0);
        });

        cardSelectButton.setVisibility(View.VISIBLE);

        if (getActivity() instanceof Main2Activity) {
            ((Main2Activity)getActivity()).setTabLayoutVisible(false);
            ((Main2Activity)getActivity()).setDrawerLocked(false);
        }
    }

    /**
     * Joins two userData fields. After loadUserData these are company code 1 and the card's last
     * four digits, so "X1" and "1234" give "X11234".
     */
    final String getCustomerKey() {
        return userData.getMemberId() + userData.getExpiryDate();
    }

    final void updateRebinoStatus(boolean yes) { }

    /**
     * Runs the work deferred while paused, in this order: hide loading for a pending error, replay
     * the card-select screen, then refresh the message read state and show any pending push
     * message.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (showErrorDialog) {
            hideLoadingViews();
            showErrorDialog = false;
        }

        if (showCardSelect) {
            showCardSelectFragment(cardList);
            showCardSelect = false;
        }

        checkPopinfoMessages();
        showPopinfoMessage();
    }

    /**
     * Keys must match those read in onViewCreated and onActivityCreated. The WebView state goes
     * into the same bundle and is restored in onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("userData", userData);
        outState.putParcelableArrayList("cardData", cardList);
        outState.putBoolean("is_should_show_error_dialog", showErrorDialog);
        outState.putBoolean("is_should_show_card_select", showCardSelect);

        getTopWebView().saveState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onStart() {
        super.onStart();

        // MOVE_WEBVIEW is a one-shot marker: the screen view is recorded once and the mode goes
        // back to NORMAL.
        if (WebViewMode.MOVE_WEBVIEW.equals(webViewMode)) {
            webViewMode = WebViewMode.NORMAL;
            AnalyticsTracker.trackFragmentScreenWithMessage(this, getString(R.string.screen_name_top));
        }

        // The hamburger button lives in the activity, so its listener is set again on every start.
        getActivity().findViewById(R.id.top_hamburger_image_button).setOnClickListener(new OpenDrawerClickListener(this));
    }

    /**
     * Replaces the current activity with FirstActivity in the forced login-ID change mode.
     * FLAG_ACTIVITY_CLEAR_TOP plus finish() leaves no instance of this screen behind.
     */
    public void openForceChangeId()
    {
        Intent intent = new Intent(getActivity(), FirstActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mode", FirstActivity.LaunchMode.FORCE_CHANGE_ID_FROM_COMMON.toString());
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Marks as read every stored message whose sent time does not pass
     * ReleaseDateChecker.isAfterCutoff, then asks for the unread count, which
     * PopinfoVisibilityCallback handles.
     */
    private void checkPopinfoMessages() {

        List<PopinfoMessage> messages = PopinfoUtils.getPopinfoMessages(getActivity());

        for (PopinfoMessage message : messages) {
            if (!ReleaseDateChecker.isAfterCutoff(message.sentTime)) {
                PopinfoUtils.updateReadFlag(getActivity(), message.id);
            }
        }

        UnreadBadge.fetchUnreadCount(getContext(), new PopinfoVisibilityCallback(this));
    }

    /**
     * Injects a script that reads the page's first form, takes the screen id and UNIQUEID from its
     * action, and calls doAction on the matching "Fb" form. For example, an action
     * "/webapp/ToAB12Action.do?UNIQUEID=123" yields "AB12" and "123", because lowercase letters
     * cannot be part of the captured id.
     */
    final void openInquiryPage(int type) {
        String url = UrlManager.getInstance().getUrl(UrlManager.UrlType.TOP_DETAIL_INQUIRY);
        // The inquiry URL equal to "/webapp/ToADMC164Action.do" is sent with an empty command, and
        // any other URL with doInit.
        String action = "/webapp/ToADMC164Action.do".equals(url) ? "" : "doInit";
        String format =
            "(function(){\n" +
                "var $form = $('form').eq(0);" +
                "var match = $form.attr('action').match(/([0-9A-Z]+)Action.+UNIQUEID=(\\d+)/);" +
                "var name = $form.attr('name');" +
                "doAction('%s?%s&UNIQUEID=' + match[2], '', eval(\"document.Fb\"+match[1]), '%s', '-1', 'true', 'true');" +
            "}());";
        // Type 1 sends currNextKbn=1, and any other type sends 2. CLEAR mode is set afterwards, so
        // the resulting page is shown in the WebView.
        String script = String.format(format, url, "vo.currNextKbn=" + ((type == 1) ? "1" : "2"), action);
        loadUrlWithGuard(getTopWebView(), script, false, getActivity().getApplicationContext());
        webViewMode = WebViewMode.CLEAR;
    }

    /**
     * Same script as openInquiryPage but with an empty query part, so the URL becomes
     * "...?&UNIQUEID=<id>".
     */
    final void openInquiryPageDefault() {
        String url = UrlManager.getInstance().getUrl(UrlManager.UrlType.TOP_DETAIL_INQUIRY);
        String action = "/webapp/ToADMC164Action.do".equals(url) ? "" : "doInit";
        String format =
            "(function(){\n" +
                "var $form = $('form').eq(0);" +
                "var match = $form.attr('action').match(/([0-9A-Z]+)Action.+UNIQUEID=(\\d+)/);" +
                "var name = $form.attr('name');" +
                "doAction('%s?%s&UNIQUEID=' + match[2], '', eval(\"document.Fb\"+match[1]), '%s', '-1', 'true', 'true');" +
                "}());";
        String script = String.format(format, url, "", action);
        loadUrlWithGuard(getTopWebView(), script, false, getActivity().getApplicationContext());
        webViewMode = WebViewMode.CLEAR;
    }

    // ドロワーメニュー部 ----------------------------------------------
    final void openNavigationDrawer()
    {
        // The navigation fragment is looked up in the activity's fragment manager and switched to
        // its contract menu. closeNavigationDrawer switches it back to the main menu.
        NavigationListFragment fragment = (NavigationListFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.navigation_list_fragment);
        fragment.showContractMenu();
    }

    final void closeNavigationDrawer()
    {
        NavigationListFragment fragment = (NavigationListFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.navigation_list_fragment);
        fragment.showMainMenu();
    }


    /**
     * Switches the bottom panel to the no-point variant, where both tiles show billing totals with
     * the billing icon and the point unit stays visible.
     */
    final void showNoPointLayout()
    {
        getActivity().findViewById(R.id.top_detail_root_relative_layout).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.top_point_root_relative_layout).setVisibility(View.VISIBLE);

        getActivity().findViewById(R.id.top_bottom_1).setVisibility(View.GONE);
        getActivity().findViewById(R.id.top_bottom_1_nopoint).setVisibility(View.VISIBLE);

        ((TextView) getActivity().findViewById(R.id.billing_title_text_view)).setText(R.string.top_billing_amount_total);
        ((TextView) getActivity().findViewById(R.id.billing_amount_text_view)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_top_billing, 0, 0, 0);
        ((TextView) getActivity().findViewById(R.id.top_point_or_discount_fuel_label_text_view)).setText(R.string.top_billing_amount_total);
        ((TextView) getActivity().findViewById(R.id.point_value_text_view)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_top_billing, 0, 0, 0);
        getActivity().findViewById(R.id.point_unit_text_view).setVisibility(View.VISIBLE);

        // A 10dp left padding is converted to pixels with rounding. At density 2.0 that is
        // (int)(20 + 0.5) = 20.
        float width = getResources().getDisplayMetrics().density;
        int px = (int) (10 * width + 0.5f);
        getActivity().findViewById(R.id.point_value_text_view).setPadding(px, 0, 0, 0);
    }

    /**
     * Shows the point variant, with point balance label and icon, the point unit hidden, and 10dp
     * padding on both sides. Company codes accepted by AppUtils.isCode040 still get the no-point
     * bottom row.
     */
    final void showPointLayout()
    {
        getActivity().findViewById(R.id.top_detail_root_relative_layout).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.top_point_root_relative_layout).setVisibility(View.VISIBLE);

        if (AppUtils.isCode040(userData.getMemberId())) {
            getActivity().findViewById(R.id.top_bottom_1).setVisibility(View.GONE);
            getActivity().findViewById(R.id.top_bottom_1_nopoint).setVisibility(View.VISIBLE);
        } else {
            getActivity().findViewById(R.id.top_bottom_1).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.top_bottom_1_nopoint).setVisibility(View.GONE);
        }

        ((TextView) getActivity().findViewById(R.id.billing_title_text_view)).setText(R.string.top_billing_amount);
        ((TextView) getActivity().findViewById(R.id.billing_amount_text_view)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_top_billing, 0, 0, 0);
        ((TextView) getActivity().findViewById(R.id.top_point_or_discount_fuel_label_text_view)).setText(R.string.top_point_balance_detail);
        ((TextView) getActivity().findViewById(R.id.point_value_text_view)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_top_point, 0, 0, 0);
        getActivity().findViewById(R.id.point_unit_text_view).setVisibility(View.GONE);

        float width = getResources().getDisplayMetrics().density;
        int px = (int) (10 * width + 0.5f);
        getActivity().findViewById(R.id.point_value_text_view).setPadding(px, 0, px, 0);
    }

    // ================================================================= AlertDialog callback

    @Override
    public void onDialogButtonClicked(DialogInterface dialog, int which, String tag) {
        // The dialog tag tells the dialogs apart. Only the three known tags open an external
        // browser and record an event, and any other tag returns before tracking.
        int messageId = 0;
        String category = "";
        String action = "";

        if (tag.equals(getString(R.string.top_member_site))) {
            AppUtils.openExternalUrl(getActivity().getApplicationContext(), "https://my.portal.example/webapp/ToTP01020101Action.do?command=doInit");
            category = getString(R.string.event_category_name_outside_browser);
            action = getString(R.string.event_action_name_outside_browser);
            messageId = R.string.event_label_name_outside_browser_member_site;
        } else if (tag.equals(getString(R.string.top_eneos_mobile_site))) {
            AppUtils.openExternalUrl(getActivity().getApplicationContext(), "https://www.fuel-company.example/");
            category = getString(R.string.event_category_name_outside_browser);
            action = getString(R.string.event_action_name_outside_browser);
            messageId = R.string.event_label_name_outside_browser_eneos_mobile;
        } else if (TextUtils.equals(tag, getString(R.string.top_pum_sso))) {
            // The SSO URL from showSsoDialog is used once and cleared, and without one the fixed
            // mall URL is opened.
            String url;
            if (ssoUrl != null) {
                url = ssoUrl;
            } else {
                url = "http://www.partner-mall.example/sp/";
            }
            AppUtils.openExternalUrl(getActivity().getApplicationContext(), url);
            ssoUrl = null;
            category = getString(R.string.event_category_name_outside_browser);
            action = getString(R.string.event_action_name_outside_browser);
            messageId = R.string.event_label_name_outside_browser;
        } else {
            return;
        }

        AnalyticsTracker.trackFragmentEvent(this, category, action, getString(messageId));
    }

    /**
     * Clears history, then shows or hides the WebView container. A NullPointerException, for
     * example when called without an activity, is logged and the remaining steps are skipped.
     */
    public void setWebViewVisible(boolean visible) {
        try {
            getTopWebView().clearHistory();
            int visibility = visible ? View.VISIBLE : View.GONE;
            getActivity().findViewById(R.id.top_web_view_linear_layout).setVisibility(visibility);

            if (getActivity() != null) {
                View view = getActivity().findViewById(R.id.top_web_view_close_image_button);
                if (view != null) {
                    // During a forced login-ID change the close button is hidden and disabled, so
                    // the user cannot leave that page.
                    boolean loginIdForceChange = loginType == PageStatus.LOGIN_ID_FORCE_CHANGE;

                    view.setVisibility(loginIdForceChange? View.GONE: View.VISIBLE);
                    view.setEnabled(!loginIdForceChange);
                }
            }

            // The value passed to setDrawerLocked is the opposite of the WebView's visibility.
            if (getActivity() instanceof Main2Activity) {
                boolean shouldEnableDrawer = !visible;
                ((Main2Activity)getActivity()).setDrawerLocked(shouldEnableDrawer);
            }
        } catch (NullPointerException e) {
            Logger.logException(e);
        }
    }

    public void setSessionId(String id) {
        this.sessionId = id;
    }

    /**
     * Every script injection goes through here. When the shared state says logged in, the session
     * timer has started, the WebView is on the member portal and the timer reports expiry, the
     * load is stopped instead of injecting. With auto-login the portal login page is reloaded;
     * without it the user is sent to FirstActivity with a timeout message.
     */
    public void loadUrlWithGuard(WebView webView, String script, boolean checkLogin, Context context) {
        if (ScriptUtil.AccessState.lastAccess == ScriptUtil.AccessState.OtherAccess &&
            SessionTimer.getStartTime() != 0 &&
            webView.getUrl().contains("my.portal.example") && SessionTimer.isExpired()) {

            webView.stopLoading();

            // Auto-login resets everything to the before-login state: access mode, timer,
            // FOR_TIMEOUT session mode, full-screen loading, hidden WebView, and userData and
            // webViewMode cleared.
            if (PreferenceStore.getAutoLoginFlag(getActivity().getApplicationContext())) {
                ScriptUtil.AccessState.lastAccess = ScriptUtil.AccessState.BeforeLoginAccess;
                SessionTimer.reset();
                ScriptUtil.SessionMode.lastMode = ScriptUtil.SessionMode.FOR_TIMEOUT;

                webView.loadUrl("https://my.portal.example/webapp/ToTP01020101Action.do?command=doInit");
                showFullscreenLoading();
                setWebViewVisible(false);

                userData = null;
                webViewMode = WebViewMode.NORMAL;
            } else {
                // navigateCustomMessage also turns auto-login off, so the next start asks for
                // credentials.
                navigateCustomMessage("タイムアウトしました", "ログインしなおしてください");
            }

            return;
        }

        // The script is injected only after all the session checks have passed.
        WebViewHelper.injectScript(webView, script, checkLogin, context);
    }

    /**
     * Reacts to a finished page. It records whether the title is the campaign-registration page,
     * hides the portal's headers, and maps the URL to a route. The route then decides history
     * clearing, WebView visibility, hiding of the loading overlay, and any follow-up script.
     */
    final void doLoadingFinishedAction(WebView webView, String url) {
        inCampaignRegister = isCampaignRegisterTitle();
        // The header-hiding script also passes the session guard, so an expired session is caught
        // on the first page that finishes.
        loadUrlWithGuard(webView, "$('.head1, .head2, #global_header').hide();", false, getActivity().getApplicationContext());
        ScriptUtil.PageRoute page = UrlManager.getInstance().getScreenType(url);
        Logger.logMessage("doLoadingFinishedAction:page = " + page);

        // Statement-service pages and the login card-select page are excluded from the CLEAR-mode
        // reveal below, so they keep their own visibility handling.
        boolean isWebDetail = page == ScriptUtil.PageRoute.WEB_DETAIL_CONFIRM
            || page == ScriptUtil.PageRoute.WEB_DETAIL_AGREEMENT
            || page == ScriptUtil.PageRoute.WEB_DETAIL_FORM;
        boolean isCardSelect = page == ScriptUtil.PageRoute.MEMBER_TOP
            && webView.getTitle().contains("ログインカード選択");

        // In CLEAR mode the WebView is revealed only for ordinary pages. Statement-service pages,
        // card select, return-to-top and member pages stay hidden. The mode itself stays CLEAR.
        if (webViewMode == WebViewMode.CLEAR) {
            webView.clearHistory();
            if (!isWebDetail && !isCardSelect && page != ScriptUtil.PageRoute.RETURN_MEMBER_TOP && !ScriptUtil.isMemberPageUrl(url)) {
                setWebViewVisible(true);
            }
        }

        // Loading is hidden only once a card is loaded and the page is not a statement-service
        // page. On the detail inquiry page it also waits until the card kind is known.
        if (userData != null && !isWebDetail) {
            switch (page) {
                case DETAIL_INQUIRY:
                    if (userData.getCardKind() != null) {
                        hideLoadingViews();
                    }
                    break;
                default:
                    hideLoadingViews();
                    break;
            }
        }

        Logger.logMessage(page.toString());
        String title = webView.getTitle();
        Logger.logMessage(String.format("title: %s, page: %s", title, page.toString()));

        switch (page) {
            case WEB_DETAIL_AGREEMENT:
            case WEB_DETAIL_CONFIRM:
                setWebViewVisible(true);
                hideLoadingViews();
                break;
            // The completion title confirms the statement registration. The fuel-discount log is
            // sent and userData is marked registered, and the messages are reloaded for this route
            // whether or not the title matched.
            case WEB_DETAIL_REGISTERED:
                if (TextUtils.equals(title, "明細WEB確認サービス - 登録完了【MYTS3】")) {
                    registerFuelDiscount();
                    if (userData != null) {
                        userData.setRegistrationStatus(MemberInfo.RegistrationStatus.ALREADY_REGISTRED);
                    }
                }
                loadMessages((Boolean) null);
                break;
            // The point inquiry script runs only when no status code is stored yet. Otherwise the
            // route does nothing more.
            case POINT_BALANCE_INQUIRY:
                if (userData != null && !TextUtils.isEmpty(userData.getStatusCode())) {
                    break;
                }
                loadUrlWithGuard(webView, page.buildScript(), true, getActivity().getApplicationContext());
                break;
            // Only cards with no discount period get the discount script, built from the card
            // label date. A parse failure is logged and nothing is injected.
            case DISCOUNT_FUEL:
                if (userData != null && !userData.isRegistered()) {
                    try {
                        loadUrlWithGuard(webView, buildDiscountFuelScript(userData.getCardLabel()), true, getActivity().getApplicationContext());
                    } catch (ParseException e) {
                        Logger.logException(e);
                    }
                }
                break;
            // The registration form gets a helper script read from the app's assets.
            case WEB_DETAIL_FORM:
                loadUrlWithGuard(webView, WebViewHelper.readAssetFile("web_detail_regist.js", getActivity().getApplicationContext()), false,
                        getActivity().getApplicationContext());
                break;
            // Campaign pages have the target attributes removed from their links, so links open in
            // this WebView, which is then shown.
            case WEB_CAMPAIGN_PAGE:
            case WEB_CAMPAIGN_PAGE_RETURN_1:
            case WEB_CAMPAIGN_PAGE_RETURN_2:
                loadUrlWithGuard(webView, "(function(){$('a').removeAttr('target')}());", false, getActivity().getApplicationContext());
                setWebViewVisible(true);
                break;
            // The logout route leaves this screen through AppUtils.startLogoutActivity.
            case LOGOUT:
                AppUtils.startLogoutActivity(getActivity());
                break;
            case RETURN_MEMBER_TOP:
                break;
            // Any other route shows the WebView unless the URL is a member page.
            default:
                setWebViewVisible(!ScriptUtil.isMemberPageUrl(url));
                break;
        }
    }

    /**
     * Resets to pre-login state, reloads the login page, and removes the card select
     * fragment if it exists.
     */
    @Override
    public void onRetry() {
        webViewMode = WebViewMode.NORMAL;
        userData = null;
        showFullscreenLoading();
        setWebViewVisible(false);
        ScriptUtil.AccessState.lastAccess = ScriptUtil.AccessState.BeforeLoginAccess;
        getTopWebView().loadUrl("https://my.portal.example/webapp/ToTP01020101Action.do?command=doInit");

        // The card-select fragment is removed and the back stack popped, so the fresh login starts
        // without the old card list on top.
        Fragment current = getFragmentManager().findFragmentByTag(getString(R.string.top_card_select));
        if (current != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(current);
            transaction.commit();

            getFragmentManager().popBackStack();
        }
    }

    /**
     * Runs a doAction script for the URL with an empty command and switches to CLEAR, so the next
     * page finish reveals the WebView.
     */
    public void loadPage(String url) {
        String script = ScriptUtil.buildActionScript(url, "", "");
        loadUrlWithGuard(getTopWebView(), script, false, getActivity().getApplicationContext());
        webViewMode = WebViewMode.CLEAR;
    }

    /**
     * Requests the login result for the current customer code and card number.
     * JsonResponseCallback handles the reply, and the isReloading argument is not read here.
     */
    public void loadMessages(Boolean isReloading) {
        ApiClient2 apiClient2 = new ApiClient2(getActivity());
        String customerCode = CustomerInfo.getCustomerCode2();
        String lastFour = AppUtils.getCardMemberNo();

        apiClient2.loginUserForResult(customerCode, lastFour, new JsonResponseCallback(this));
    }

    /**
     * Both branches hide the detail panel. An eligible card also shows the card_s panel, with the
     * small header size when the PUM banner is visible. Otherwise the header size is medium on
     * screens smaller than 640 and large on the rest.
     */
    final void updateDetailLayout(boolean isEligibleForDiscount) {
        if (isEligibleForDiscount) {
            getActivity().findViewById(R.id.top_detail_relative_layout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.top_card_s_relativelayout).setVisibility(View.VISIBLE);

            boolean specialBannerVisible = getActivity().findViewById(R.id.pum_banner_layout).getVisibility() == View.VISIBLE;

            if (specialBannerVisible) {
                applyTextSizeSmall();
                return;
            }

            boolean forSmallScreen = DisplayUtil.isSmallerThan640(getActivity());

            if (forSmallScreen) {
                applyTextSizeMedium();
            } else {
                applyTextSizeLarge();
            }
        } else {
            getActivity().findViewById(R.id.top_detail_relative_layout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.top_card_s_relativelayout).setVisibility(View.GONE);

            boolean forSmallScreen = DisplayUtil.isSmallerThan640(getActivity());

            if (forSmallScreen) {
                applyTextSizeMedium();
            } else {
                applyTextSizeLarge();
            }
        }
    }

    /**
     * The information (detail) panel after the special-info login reply.
     */
    final void loadInformation(boolean visible) {
        getActivity().findViewById(R.id.top_detail_relative_layout).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The discount panels for a member who may register, and the special-info register panel for
     * one who has not registered yet, unless its close button was pressed.
     */
    final void loadSpecialInformation(boolean mayRegister) {
        updateDetailLayout(mayRegister);
        // The register panel shows only when registration is possible, the card is not yet
        // registered and the panel has not been closed. This needs userData to be set.
        boolean registered = userData.getRegistrationStatus() == MemberInfo.RegistrationStatus.ALREADY_REGISTRED;
        updateSpecialInfoLayout(mayRegister && !registered && !specialInfoClosed);
    }

    /**
     * After toggling the panel, the header lines are small only when the PUM banner is visible and
     * either this panel or the detail panel is showing. In every other case they are medium or
     * large by screen width. The summary panels are then resized by updateTextLayout.
     */
    final void updateSpecialInfoLayout(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        getActivity().findViewById(R.id.top_special_info_notification_layout).setVisibility(visibility);

        boolean pumVisible = getActivity().findViewById(R.id.pum_banner_layout).getVisibility() == View.VISIBLE;
        boolean detailVisible = getActivity().findViewById(R.id.top_detail_relative_layout).getVisibility() == View.VISIBLE;

        if ((!visible && !detailVisible) || !pumVisible) {
            if (DisplayUtil.isSmallerThan640(getActivity())) {
                applyTextSizeMedium();
            } else {
                applyTextSizeLarge();
            }
        } else {
            applyTextSizeSmall();
        }

        updateTextLayout();
    }

    /**
     * Builds the card query used for ads. For example, company code "X1", station "S2" and kind
     * code "K" give "CrdTupComCd1=X1&CrdBrnCd=S2&CrdKndCd=K&NotHasTSPayFlg=0".
     */
    final String buildCardQuery() {
        return "CrdTupComCd1=" + userData.getMemberId()
            + "&CrdBrnCd=" + userData.getStationName()
            + "&CrdKndCd=" + userData.getRegistrationType().getCode()
            + "&NotHasTSPayFlg=" + "0";
    }

    /**
     * Without the write permission it only requests it with code 0, and onRequestPermissionsResult
     * retries using the pending download fields. With the permission it shows loading and queues
     * an authorised DownloadManager request carrying the WebView cookies.
     */
    final void downloadPdf(final String url, final String filename, final String mimeType) {
        int hasWritePermission = androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            showLoading();
            DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

            DownloadAuthHelper.addAuthorizationHeader(request);

            // The name comes from the content-disposition value. It needs exactly one "filename="
            // part, quotes are stripped, and only the last path segment is kept. For example,
            // attachment; filename="a/b.pdf" gives "b.pdf", while empty, "." or ".." fall back to
            // "meisai.pdf".
            String[] parts = filename.split("filename=");

            String name = "meisai.pdf";

            if (parts.length == 2) {
                String candidate = new File(parts[1].replaceAll("\"", "")).getName();
                if (!candidate.isEmpty() && !candidate.equals(".") && !candidate.equals("..")) {
                    name = candidate;
                }
            }

            request.setDestinationUri(Uri.fromFile(AppUtils.getDownloadFile(getContext(), name)));
            request.setTitle(name);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType(mimeType);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request
                .NETWORK_MOBILE);

            // The WebView's cookies for this URL are copied into the request, so the download runs
            // in the same portal session.
            String cookie = CookieManager.getInstance().getCookie(url);
            request.addRequestHeader("Cookie", cookie);
            request.setVisibleInDownloadsUi(true);

            manager.enqueue(request);
            Logger.logMessage(String.format("mimeType: %s, content: %s, filename: %s,  url: %s", mimeType, filename, name, url));
        }
    }

    /**
     * Request code 0 is the storage request from downloadPdf. Any other code is forwarded to the
     * SDK helper, and a denied or empty result hides loading and logs the refusal.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 0) {
            CommonUtils.onRequestPermissionsResultWrapper(requireActivity(), requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!pendingDownloadUrl.equals("") && !pendingDownloadContent.equals("") && !pendingDownloadMime.equals("")) {
                downloadPdf(pendingDownloadUrl, pendingDownloadContent, pendingDownloadMime);
            }
        } else {
            hideLoadingViews();
            Logger.logMessage("TopFragment:Write Storage Permission Not Granted");
        }
    }

    /**
     * Each navigate method throws when there is no activity, then replaces this screen with
     * FirstActivity using CLEAR_TOP and finish().
     */
    final void navigateToFirstActivity() {
        if (getActivity() == null) {
            throw new RuntimeException("Activity Null");
        }
        Intent intent = new Intent(getActivity(), FirstActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Turns auto-login off before showing the card-not-found login error, so the next launch does
     * not retry automatically.
     */
    final void navigateToLoginError() {
        if (getActivity() == null) {
            throw new RuntimeException("Activity Null");
        }

        PreferenceStore.setAutoLoginFlag(false, getActivity().getApplicationContext());
        Intent intent = new Intent(getActivity(), FirstActivity.class);
        intent.putExtra("mode", FirstActivity.DialogType.LOGIN_ERROR.toString());
        intent.putExtra("message", getString(R.string.login_error_eneos_card_not_found));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Passes the member id and message with the given dialog mode. Unlike the other error paths,
     * auto-login is left as it is.
     */
    final void navigateWithError(String messageId, FirstActivity.DialogType loginError) {
        if (getActivity() == null) {
            throw new RuntimeException("Activity Null");
        }
        Intent intent = new Intent(getActivity(), FirstActivity.class);
        intent.putExtra("mode", loginError.toString());
        intent.putExtra("id", memberId);
        intent.putExtra("message", messageId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        getActivity().finish();
    }

    final void navigateCustomMessage(String title, String message) {
        if (getActivity() == null) {
            throw new RuntimeException("Activity Null");
        }

        PreferenceStore.setAutoLoginFlag(false, getActivity().getApplicationContext());
        Intent intent = new Intent(getActivity(), FirstActivity.class);
        intent.putExtra("mode", FirstActivity.DialogType.CUSTOM.toString());
        intent.putExtra("id", memberId);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Shows a simple close-only error dialog in the activity's fragment manager, under the tag
     * "DIALOG_PUM_ERROR".
     */
    public void showPumErrorDialog() {
        AlertDialogFragment.Builder builder = AlertDialogFragment.builder();
        builder.setTitleResource(R.string.dialog_pum_error_title);
        builder.setMessageResource(R.string.dialog_pum_error_message);
        builder.setPositiveButtonResource(R.string.close);

        builder.show(getActivity().getSupportFragmentManager(), "DIALOG_PUM_ERROR");
    }

    /**
     * Only refreshes the messages, passing the flag along.
     */
    private void setBannerVisible(boolean visible) {
        loadMessages(visible);
    }

    /**
     * Compares the card name against a fixed full-width name fragment, so a half-width spelling
     * does not match.
     */
    final boolean isTorlaZaName(String name) {
        return name.contains("ＥＮＥＯＳカード Ｃ");
    }

    final void navigateToLoginErrorMessage(String message) {
        navigateWithError(message, FirstActivity.DialogType.LOGIN_ERROR);
    }

    /**
     * The dialog tag is the text of the given string resource. onDialogButtonClicked compares tags
     * the same way to decide which browser target to open.
     */
    final void showOpenBrowserDialog(int messageId) {
        AlertDialogFragment.Builder builder = AlertDialogFragment.builder();
        builder.setMessageResource(R.string.dialog_is_open_browser_message);
        builder.setPositiveButtonResource(R.string.yes);
        builder.setNegativeButtonResource(R.string.no);

        builder.showWithTarget(this, getFragmentManager(), getString(messageId));
    }

    /**
     * The URL is kept until the dialog with the top_pum_sso tag is answered in
     * onDialogButtonClicked.
     */
    final void showSsoDialog(String umUrl) {
        this.ssoUrl = umUrl;
        AppUtils.showBrowserConfirmDialog(this, getFragmentManager(), getContext(), R.string.top_pum_sso);
    }

    /**
     * Passes false to setDrawerLocked while the WebView is shown or a special-info child is open,
     * and true otherwise. The activity is assumed to be Main2Activity.
     */
    public void updateNavigationVisibility() {
        if (getActivity().findViewById(R.id.top_web_view_linear_layout).getVisibility() == View.VISIBLE || inSpecialInfoMerit) {
            ((Main2Activity)getActivity()).setDrawerLocked(false);
        } else {
            ((Main2Activity)getActivity()).setDrawerLocked(true);
        }
    }

    /**
     * Shows the last push message once. It needs a card to be loaded and the application to be
     * PopinfoApplicationEx, and the stored id is reset to 0 before showing, so a repeated onResume
     * does not show it again.
     */
    private void showPopinfoMessage() {
        if (userData == null) {
            return;
        }

        if (!(getActivity().getApplication() instanceof PopinfoApplicationEx)) {
            return;
        }

        PopinfoApplicationEx application = (PopinfoApplicationEx)getActivity().getApplication();

        long messageId = application.getLastPushId();

        // Zero means no push is pending.
        if (messageId == 0) return;

        application.setLastPushId(0);

        if (hideBanner) {
            hideSpecialBanner();
        } else {
            PopinfoUiUtils.showMessageView(getContext(), messageId);
        }
    }

    /**
     * Caches the three header text sizes in pixels on first use, then shows the PUM banner only
     * when its URL and bitmap are both present. While it shows, the lines are scaled: the card
     * name to 75%, or 70% with the notification panel, and the others to 90%, or 80%. For example,
     * a cached 36px card name with the panel visible becomes 25.2px.
     */
    final void restoreTextSizes() {
        int[] ids = { R.id.top_mail_address_text_view
            , R.id.card_name_text_view
            , R.id.card_number_text_view
        };

        // The cache is filled only once, so later calls always scale from the first-seen sizes.
        if (defaultTextSizes == null) {
            defaultTextSizes = new HashMap<>();

            for (int i = 0; i < ids.length; i++) {
                int id = ids[i];
                TextView textView = (TextView) getActivity().findViewById(id);

                float currentSize = textView.getTextSize();
                defaultTextSizes.put(id, currentSize);
            }
        }

        LinearLayout bannerLayout = (LinearLayout) getActivity().findViewById(R.id.pum_banner_layout);

        boolean visible = false;

        // Both pieces of the banner are required. A URL without a bitmap still hides the layout.
        if (!TextUtils.isEmpty(bannerUrl) && bannerBitmap != null) {
            visible = true;
            bannerLayout.setVisibility(View.VISIBLE);
            LoaderImageView imageView = (LoaderImageView) getActivity().findViewById(R.id.pum_banner_image_view);
            imageView.setOnClickListener(new LoadUrlClickListener(this));
            ImageUtil.setRoundedBitmap(imageView, bannerBitmap, 20.0f);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }

        // Sizes are set in pixels, matching getTextSize, so without the banner the ratio of 1.0
        // restores the cached size exactly.
        for (int id: ids) {
            float ratio = 1.0f;

            if (visible) {
                boolean showNotif = getActivity().findViewById(R.id.top_special_info_notification_layout).getVisibility() == View.VISIBLE;
                if (id == R.id.card_name_text_view) {
                    ratio = showNotif ? 0.7f : 0.75f;
                } else {
                    ratio = showNotif ? 0.8f : 0.9f;
                }
            }

            float value = defaultTextSizes.get(id);
            float fontSize = value * ratio;
            ((TextView) getActivity().findViewById(id)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }

        updateTextLayout();
    }

    /**
     * Returns the WebView to the card-select page, then, if the banner layout is visible, clears
     * both banner images and hides it. The click listener on the special banner is removed in
     * every case where that view exists.
     */
    private void hideSpecialBanner() {
        setWebViewVisible(false);
        loadCardSelectPage();

        if (getActivity() == null) return;

        LinearLayout bannerLayout = (LinearLayout) getActivity().findViewById(R.id.pum_banner_layout);
        ImageView specialBannerImage = (ImageView) getActivity().findViewById(R.id.special_banner_image_view);
        ImageView pumBannerImage = (ImageView) getActivity().findViewById(R.id.pum_banner_image_view);

        if (specialBannerImage != null) {
            specialBannerImage.setOnClickListener(null);
        }

        if (bannerLayout != null && bannerLayout.getVisibility() == View.VISIBLE) {
            if (specialBannerImage != null) {
                specialBannerImage.setImageDrawable(null);
            }
            if (pumBannerImage != null) {
                pumBannerImage.setImageDrawable(null);
            }

            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the given banner image with rounded 20-unit corners and a click listener, then always
     * applies the banner ratios from restoreTextSizes (75% or 70% for the card name, 90% or 80%
     * for the other lines). The cache is filled on first use.
     */
    final void setupBannerView(ImageView imageView) {
        LinearLayout bannerLayout = (LinearLayout) getActivity().findViewById(R.id.pum_banner_layout);

        imageView.setOutlineProvider(new RoundedOutlineProvider(20.0f));
        imageView.setClipToOutline(true);
        bannerLayout.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new KokoikoMenuClickListener(this));

        int[] ids = { R.id.top_mail_address_text_view
                ,R.id.card_name_text_view
                ,R.id.card_number_text_view
        };

        if (defaultTextSizes == null) {
            defaultTextSizes = new HashMap<>();

            for (int i = 0; i < ids.length; i++) {
                int id = ids[i];
                TextView textView = (TextView) getActivity().findViewById(id);

                float currentSize = textView.getTextSize();
                defaultTextSizes.put(id, currentSize);
            }
        }

        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];

            boolean showNotif = getActivity().findViewById(R.id.top_special_info_notification_layout).getVisibility() == View.VISIBLE;
            float ratio = showNotif ? 0.8f : 0.9f;

            if (id == R.id.card_name_text_view) {
                ratio = showNotif ? 0.7f : 0.75f;
            }

            float value = defaultTextSizes.get(id);
            float fontSize = value * ratio;
            ((TextView) getActivity().findViewById(id)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }

        updateTextLayout();
    }

    /**
     * Records the point value's current pixel size only once the cache exists.
     */
    final void saveTextSize(TextView textView) {
        if (defaultTextSizes != null) {
            defaultTextSizes.put(R.id.point_value_text_view, textView.getTextSize());
        }
    }

    /**
     * Maps a level to content, value and title sizes in sp. For example, DEFAULT gives 30/12/14,
     * MEDIUM 27/11/13, DEFAULT_LOWER and SMALL 24/10/12, MEDIUM_LOWER 21/9/11 and SMALL_LOWER
     * 21/8/11.
     */
    private void applyLayoutSize(TextSizeLevel level) {
        float contentSize = 21f;
        float valueSize = 10f;
        float titleSize = 11f;

        switch (level) {
            case DEFAULT_LOWER:
            case SMALL:
                contentSize = 24f;
                titleSize = 12f;
                break;

            case MEDIUM:
                contentSize = 27f;
                valueSize = 11f;
                titleSize = 13f;
                break;

            case MEDIUM_LOWER:
                valueSize = 9f;
                break;

            case SMALL_LOWER:
                valueSize = 8f;
                break;

            default:
                titleSize = 14f;
                contentSize = 30f;
                valueSize = 12f;
                break;
        }

        setTextSizeFor(R.id.billing_title_text_view, titleSize);
        setTextSizeFor(R.id.billing_date_text_view, titleSize);
        setTextSizeFor(R.id.billing_amount_text_view, contentSize);
        setTextSizeFor(R.id.billing_amount_unit_text_view, titleSize);

        setTextSizeFor(R.id.top_point_or_discount_fuel_label_text_view, titleSize);
        setTextSizeFor(R.id.point_date_text_view, titleSize);
        // The point value uses the content size while userData has no phone-number field, and the
        // smaller value size once it has one.
        setTextSizeFor(R.id.point_value_text_view, !hasUserInfo() ? contentSize : valueSize);
        setTextSizeFor(R.id.point_unit_text_view, titleSize);

        setTextSizeFor(R.id.top_fuel_period_title_text_view, titleSize);
        setTextSizeFor(R.id.top_fuel_period_text_view, titleSize);

        setTextSizeFor(R.id.top_discount_fuel_value_text_view, contentSize);
        setTextSizeFor(R.id.top_discount_fuel_unit_text_view, titleSize);
    }

    /**
     * Skips ids that are missing or not TextViews. Each size is also written into the cache, when
     * it exists, as the sp value passed in.
     */
    private void setTextSizeFor(int tvId, float size) {
        View view = getActivity().findViewById(tvId);
        if (view != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

            if (defaultTextSizes != null) {
                defaultTextSizes.put(tvId, size);
            }
        }
    }

    /**
     * True only when a card is loaded and its phone-number field is non-empty.
     */
    private boolean hasUserInfo() {
        if (userData != null) {
            return !TextUtils.isEmpty(userData.getPhoneNumber());
        }
        return false;
    }

    /**
     * With a card loaded, the special-info list opens at once. Without one, the flag is passed to
     * an existing card-select fragment through its arguments, or else kept in pendingSpecialInfo
     * until the card-select screen is shown.
     */
    public void handleSpecialInfoPush() {
        if (userData != null) {
            pendingSpecialInfo = false;
            showSpecialInfoFragment();
        } else {
            Fragment current = getFragmentManager().findFragmentByTag(getString(R.string.top_card_select));
            if (current != null) {
                current.getArguments().putBoolean("ARGUMENT_SPECIAL_INFO_PUSHED", true);
            } else {
                pendingSpecialInfo = true;
            }
        }
    }

    public boolean canShowTop() {
        return loginType != PageStatus.LOGIN_ID_FORCE_CHANGE;
    }

    /**
     * Uses the child fragment manager, so the entry is popped by the inSpecialInfoMerit branch of
     * onBackButtonPressed.
     */
    final void showSpecialInfoMerit() {
        inSpecialInfoMerit = true;
        Fragment fragment = new SpecialInfoMeritFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.top_frame_layout, fragment, "");
        transaction.addToBackStack("SpecialInfoMeritFragment");
        transaction.commit();
    }

    /**
     * Skipped while a card-select screen is still deferred, so the list cannot open above an
     * unfinished card choice.
     */
    public void showSpecialInfoFragment() {
        if (showCardSelect) {
            return;
        }

        inSpecialInfoMerit = true;
        Fragment fragment = new SpecialInfoListFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.top_frame_layout, fragment, "");
        transaction.addToBackStack("");
        transaction.commit();
    }

    /**
     * Opens the special-info list once for a push flagged in the intent or kept pending. Both
     * markers are cleared first.
     */
    public void handlePushIntent() {
        Intent intent = getActivity().getIntent();

        if (intent.getBooleanExtra("INTENT_FLAG_SS_PUSH_NEW", false) || pendingSpecialInfo) {
            pendingSpecialInfo = false;
            getActivity().getIntent().removeExtra("INTENT_FLAG_SS_PUSH_NEW");
            showSpecialInfoFragment();
        }
    }

    /**
     * Returns the position of the first card whose getExpiryYear value equals the stored last four
     * digits, or -1 when none matches. For example, stored "1234" and values [null, "5678",
     * "1234"] give 2.
     */
    final int findCardIndex(ArrayList<CardInfo> list) {
        int index = 0;
        String lastFourNumbers = PreferenceStore.getCardDigits(getContext());

        for (CardInfo info : list) {
            String infoNumbers = info.getExpiryYear();

            if (infoNumbers != null && lastFourNumbers.equals(infoNumbers)) {
                return index;
            } else{
                index++;
            }
        }

        return -1;
    }

    /**
     * Returns true when the back key was used here, going through these steps in order: an open
     * child web fragment, the inner WebViewFragment, the campaign-registration page, then a
     * special-info child. Returning false leaves the key to the caller.
     */
    public boolean onBackButtonPressed() {
        FragmentManager manager = getChildFragmentManager();

        Fragment fragment = manager.findFragmentByTag("webview");

        if (fragment == null) {
            fragment = manager.findFragmentByTag("SpecialInfoWebViewTag");
        }

        // A child web fragment only consumes the key while its own WebView can go back.
        if (fragment != null) {
            WebView webView = (WebView) fragment.getView().findViewById(R.id.main_web_view);
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }

        // While the inner WebViewFragment exists the key is always consumed. It goes back one
        // page, or pops the fragment once it has no more history.
        if (innerWebFragment != null) {
            boolean canGoBack = innerWebFragment.getWebView().canGoBack();
            Logger.logMessage("TopFragment onBackButtonPressed innerFragment canGoBack: " + canGoBack);
            if (canGoBack) {
                innerWebFragment.getWebView().goBack();
            } else {
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    fragmentManager.popBackStack("webview", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    innerWebFragment = null;
                }
            }
            return true;
        } else if (isCampaignRegisterTitle()) {
            // From the campaign-registration page, back reloads the campaign page instead of
            // leaving the screen.
            loadCampaignPage();
            return true;
        } else if (inSpecialInfoMerit) {
            getChildFragmentManager().popBackStack();
            // popBackStack is asynchronous, so the count still includes the entry being popped. A
            // count of 1 or less therefore means the last special-info fragment is leaving, and
            // the flag, the drawer state and the messages are reset.
            if (getChildFragmentManager().getBackStackEntryCount() <= 1) {
                inSpecialInfoMerit = false;
                ((Main2Activity)getActivity()).setDrawerLocked(true);
                loadMessages((Boolean)null);
            }
            return true;
        }

        return false;
    }
}
