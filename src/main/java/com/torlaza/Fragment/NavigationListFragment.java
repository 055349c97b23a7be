/*
 * Shows a navigation list with two menus, a main menu and a contract-information menu, and builds
 * each one from an enum whose declaration order sets the rows. showMainMenu and showContractMenu
 * set contractMode and rebuild the adapter together, and onViewCreated starts every new view on
 * the main menu. A tap maps the row position back to the enum constant, builds a script from that
 * item's configured URL, request tag and action name, and passes it to the host activity through
 * OnNavigationItemListener. onAttach requires the host activity to implement that interface.
 */
package com.torlaza.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.torlaza.R;
import com.torlaza.ScriptUtil;
import com.torlaza.adapter.NavigationListAdapter;
import com.torlaza.notification.UrlManager;
import com.torlaza.notification.UrlManager.UrlType;
import com.torlaza.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class NavigationListFragment extends ListFragment {

    /*
        契約情報モード。trueなら契約情報のメニューを表示する
     */
    private boolean contractMode = false;

    /*
        各行の表示種別（見出しか通常か）
    */
    private List<NavigationListAdapter.ViewType> viewTypeList = new ArrayList<>();

    @SuppressWarnings("unused")
    public NavigationListFragment() {
        // Required empty public constructor
    }

    /*
        メインメニュー作成
    */
    private void buildMainMenu() {
        // Titles and view types are filled in the same loop, so row i of both lists describes
        // MainMenuItem.values()[i]. onListItemClick relies on this when it indexes values() by
        // position.
        List<String> titleList = new ArrayList<>();
        // The field is reassigned rather than cleared, so it always refers to the list handed to
        // the newest adapter.
        viewTypeList = new ArrayList<>();
        for (MainMenuItem value : MainMenuItem.values()) {
            titleList.add(getString(value.getLabelRes()));
            // Headings, which are the constants built with the boolean constructor, become SECTION
            // rows; all other items become NORMAL rows.
            NavigationListAdapter.ViewType viewType =
                    value.isSection() ? NavigationListAdapter.ViewType.SECTION : NavigationListAdapter.ViewType.NORMAL;
            viewTypeList.add(viewType);
        }

        // アダプタ設定
        NavigationListAdapter adapter = new NavigationListAdapter(getActivity(),titleList,viewTypeList);

        // Setting the adapter replaces the rows, so contractMode must already match this menu
        // before a tap arrives; showMainMenu sets it first.
        setListAdapter(adapter);
    }

    /**
     * 契約情報メニューの作成
     */
    private void buildContractMenu() {

        // This uses the same pairing as the main menu, but over LoggedInMenuItem, so row i maps to
        // LoggedInMenuItem.values()[i].
        List<String> titleList = new ArrayList<>();
        viewTypeList = new ArrayList<>();
        for (LoggedInMenuItem value : LoggedInMenuItem.values()) {
            titleList.add(getString(value.getLabelRes()));
            NavigationListAdapter.ViewType viewType = (value.isSection() ? NavigationListAdapter.ViewType.SECTION : NavigationListAdapter.ViewType.NORMAL);
            viewTypeList.add(viewType);
        }

        // アダプタ設定
        NavigationListAdapter adapter = new NavigationListAdapter(getActivity(),titleList,viewTypeList);

        setListAdapter(adapter);
    }

    /**
     * リストアイテムがクリックされた時に呼び出されるコールバックメソッド。
     * 項目に対応する実行スクリプトを生成してアクティビティに通知する
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Returns without doing anything if the host is not the listener, so every cast to
        // OnNavigationItemListener below is guarded.
        if (!(getActivity() instanceof OnNavigationItemListener)) {
            return;
        }

        UrlManager urlManager = UrlManager.getInstance();
        String url;

        // contractMode picks which enum the position indexes, so it must agree with the adapter on
        // screen. Example: position 3 in the main menu resolves to CHANGE_MAIL_ADDRESS, after
        // WEB_DETAIL_SECTION, WEB_DETAIL_ENTRY and CONTRACT_EDIT.
        if (!this.contractMode) {
            MainMenuItem menuItem = MainMenuItem.values()[position];
            Logger.logMessage(menuItem.toString());
            // Only the mail-address change uses the routed script builder, and getActionName gives
            // doInit for it alone.
            if (MainMenuItem.CHANGE_MAIL_ADDRESS == menuItem) {
                url = ScriptUtil.buildRoutedActionScript(
                        urlManager.getUrl(menuItem.getSettingKey()), menuItem.getRequestTag(), menuItem.getActionName());
            } else {
                url = ScriptUtil.buildActionScript(
                        urlManager.getUrl(menuItem.getSettingKey()), menuItem.getRequestTag(), menuItem.getActionName());
            }

            // WEB_DETAIL_ENTRY goes to onWebDetailRequested. Every other main-menu row goes to
            // onPageRequested, and that includes the section headings.
            switch (menuItem) {
                case WEB_DETAIL_ENTRY:
                    ((OnNavigationItemListener) getActivity()).onWebDetailRequested(url);
                    break;
                default:
                    ((OnNavigationItemListener) getActivity()).onPageRequested(url);
                    break;
            }
        } else {
            LoggedInMenuItem loggedInMenuItem = LoggedInMenuItem.values()[position];
            String nameUrl;
            // Only the CONTRACT_EDIT heading carries UrlType.UNKNOWN, so it uses getLabel() in
            // place of a configured URL.
            if (!UrlManager.UrlType.UNKNOWN.equals(loggedInMenuItem.getSettingKey())) {
                nameUrl = urlManager.getUrl(loggedInMenuItem.getSettingKey());
            } else {
                nameUrl = loggedInMenuItem.getLabel();
            }

            // As in the main menu, only CHANGE_MAIL_ADDRESS uses the routed builder. Both change
            // items get the action name doInit.
            if (LoggedInMenuItem.CHANGE_MAIL_ADDRESS == loggedInMenuItem) {
                url = ScriptUtil.buildRoutedActionScript(
                        nameUrl, loggedInMenuItem.getRequestTag(), loggedInMenuItem.getActionName());
            } else {
                url = ScriptUtil.buildActionScript(
                        nameUrl, loggedInMenuItem.getRequestTag(), loggedInMenuItem.getActionName());
            }

            // Only the two change items open a page. A tap on the CONTRACT_EDIT heading builds a
            // script, but the switch does nothing with it.
            switch (loggedInMenuItem) {
                case CHANGE_MAIL_ADDRESS:
                case CHANGE_ID_PASSWORD:
                    ((OnNavigationItemListener) getActivity()).onPageRequested(url);
                    break;
                case CONTRACT_EDIT:
                    // 何もしない
                default:
                    break;
            }
        }
    }

    /**
     * The mode is set before the rebuild, so taps on the new rows index LoggedInMenuItem.
     */
    public void showContractMenu() {
        contractMode = true;
        buildContractMenu();
    }

    public void showMainMenu() {
        contractMode = false;
        buildMainMenu();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This fails at attach time, so a host that lacks OnNavigationItemListener is caught
        // before any tap can reach it.
        if (!(getActivity() instanceof OnNavigationItemListener)) {
            throw new RuntimeException("Activity must be Main2Activity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_hamberger, container, false);
    }

    /**
     * This runs once the list view exists, so each new view starts on the main menu with
     * contractMode false, and that includes a view created again after recreation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // メニュー作成
        showMainMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // ナビゲーション項目選択時のコールバック
    public interface OnNavigationItemListener {
        void onWebDetailRequested(String webDetailScript); // webデイテール
        /**
         * Receives the script for every main-menu row except WEB_DETAIL_ENTRY, and for the two
         * change items of the contract menu.
         */
        void onPageRequested(String target);
    }

    /*
        メインメニューアイテム
        settingKey:URL設定のキー
        actionName:実行時に呼び出すメソッド名
     */
    enum MainMenuItem {
        // 見出し
        WEB_DETAIL_SECTION(R.string.navigation_section_web_detail, true),
        // Webお申込み登録
        WEB_DETAIL_ENTRY(R.string.navigation_entry_web_detail, UrlType.HUNBERGER_WEBDETAIL_APPLY),

        /**
         * This is a heading inside the main menu. It shares its label resource with
         * LoggedInMenuItem.CONTRACT_EDIT but is a separate constant.
         */
        CONTRACT_EDIT(R.string.navigation_section_edit_contract, true),
        // メールアドレス変更
        CHANGE_MAIL_ADDRESS(R.string.navigation_change_mail_address, UrlType.HUNBERGER_CHANGE_MAIL_ADDRESS),
        // 切替ｶｰﾄﾞ発行依頼
        SWITCHING_CARD_REQUEST(R.string.navigation_switching_card_process, UrlType.HUNBERGER_SWITCHING_CARD),
        // クイックペイ利用希望
        QUICKPAY_REUQEST(R.string.navigation_quick_pay_additional_request, UrlType.HUNBERGER_QUICKPAY),
        // ETCｶｰﾄﾞ申込
        ETC_CARD_REQUEST(R.string.navigation_etc_card_additional_request, UrlType.HUNBERGER_ETC_CARD),

        // 見出し
        AVAILABLE_BALANCE_SECTION(R.string.navigation_section_available_balance, true),
        // ご利用残高照会
        AVAILABLE_BALANCE(R.string.navigation_available_balance, UrlType.HUNBERGER_AVAILABLE_BALANCE),

        // 見出し
        PAYMENT_METHOD(R.string.navigation_section_payment_method, true),
        // リボ分割払い
        REVO_DIVIDE(R.string.navigation_revo_request, UrlType.HUNBERGER_REVO_DIVIDE),
        // リボ支払い方法の変更
        CHANGE_REVO_PAYMENT_METHOD(R.string.navigation_change_payment_method_revo, UrlType.HUNBERGER_CHANGE_REVO_PAYMENT),
        // FlexPay（フレキシーペイ）
        FLEXPAY(R.string.navigation_flexpay, UrlType.HUNBERGER_FLEXPAY),
        /**
         * Declaration order is the row order, so inserting or moving a constant shifts every later
         * position, both in the list and in onListItemClick.
         */
        ;

        private int labelRes;
        private UrlType settingKey;
        private boolean section;
        private boolean selected = false;

        /**
         * Heading constructor: a heading opens no URL, so settingKey is UNKNOWN.
         */
        MainMenuItem(int labelRes, boolean section) {
            this.labelRes = labelRes;
            this.settingKey = UrlType.UNKNOWN;
            this.section = section;
        }

        /**
         * Item constructor: it always makes a normal, non-heading row with the given URL key.
         */
        MainMenuItem(int labelRes, final UrlType settingKey) {
            this.labelRes = labelRes;
            this.settingKey = settingKey;
            this.section = false;
        }

        /*
            リクエストタグを返す
         */
        public String getRequestTag() {
            // The switch below has no cases, so the tag is empty for every item.
            String requestTag = "";

            switch (this) {
                default:
                    break;
            }

            return requestTag;
        }

        /*
            アクション名を返す
         */
        public String getActionName() {
            // The result is doInit for CHANGE_MAIL_ADDRESS and an empty string for every other
            // item.
            String actionName = "";

            switch (this) {
                case CHANGE_MAIL_ADDRESS:
                    actionName = "doInit";
                    break;
                default:
                    break;
            }

            return actionName;
        }

        public UrlType getSettingKey() {
            return settingKey;
        }

        public int getLabelRes() {
            return labelRes;
        }

        public boolean isSection() {
            return section;
        }

    }

    /*
        ログイン時メニューアイテム
     */
    enum LoggedInMenuItem {
        // 契約情報
        CONTRACT_EDIT(R.string.navigation_section_edit_contract, true),

        // メールアドレス変更
        CHANGE_MAIL_ADDRESS(R.string.navigation_change_mail_address, UrlType.HUNBERGER_CHANGE_MAIL_ADDRESS),

        // ID、パスワード変更
        CHANGE_ID_PASSWORD(R.string.navigation_change_id_password, UrlType.HUNBERGER_CHANGE_ID_PASSWORD),
        /**
         * This order is the contract menu's row order: position 0 is the heading, 1 the
         * mail-address change and 2 the ID and password change.
         */
        ;

        /**
         * 表示メッセージ
         */
        private String label;
        /**
         * 表示文字列リソースＩＤ
         */
        private int labelRes;
        /**
         * 開くＷｅｂページのＵＲＬ設定キー
         */
        private UrlType settingKey;

        /**
         * セパレータで使用されるときtrue
         */
        private boolean section;

        /*
            コンストラクタ（見出しバージョン）
        */
        LoggedInMenuItem(int labelRes, boolean section) {
            this.labelRes = labelRes;
            this.settingKey = UrlType.UNKNOWN;
            this.section = section;
        }

        /*
            コンストラクタ
            URLを設定する
        */
        LoggedInMenuItem(int labelRes, final UrlType settingKey) {
            // Item constructor: it always makes a normal row whose URL comes from the given key.
            this.labelRes = labelRes;
            this.settingKey = settingKey;
            this.section = false;
        }

        public String getLabel() {
            return label;
        }

        /*
            アクション名を返す
         */
        public String getActionName() {
            // The result is doInit for both change items and an empty string for the CONTRACT_EDIT
            // heading.
            String actionName = "";

            switch (this) {
                case CHANGE_MAIL_ADDRESS:
                case CHANGE_ID_PASSWORD:
                    actionName = "doInit";
                    break;
                default:
                    break;
            }

            return actionName;
        }

        /*
            リクエストタグを返す
         */
        public String getRequestTag() {
            // The switch has no cases, so every item's tag is empty.
            String requestTag = "";

            switch (this) {
                default:
                    break;
            }

            return requestTag;
        }

        public UrlType getSettingKey() {
            return settingKey;
        }


        public int getLabelRes() {
            return labelRes;
        }


        public boolean isSection() {
            return section;
        }
    }


}
