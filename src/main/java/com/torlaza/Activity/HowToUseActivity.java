/*
 * Shows a four-page usage walkthrough in a ViewPager. onCreate builds HowToUseFragment pages
 * numbered 1 to 4, attaches a HowToUsePageChangeListener and tracks the first page. Each fragment
 * inflates the layout for its number and wires its button using the activity Intent's "is_init"
 * flag, which defaults to true: pages 1 to 3 get the skip/next listener and page 4 the close/start
 * listener. trackScreen and selectIndicator take a 0-based page index, while fragment numbers are
 * 1-based.
 */
package com.torlaza.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torlaza.R;
import com.torlaza.adapter.FragmentListPagerAdapter;
import com.torlaza.util.AnalyticsTracker;
import com.torlaza.util.Logger;

import java.util.ArrayList;

public class HowToUseActivity extends AppCompatActivity {
    /** パスコードフラグ */
    private boolean passcodeFlag = false;

    /**
     * スクリーンのトラッキング
     *
     * @param position スクリーンインデックス
     */
    final void trackScreen(int position) {
        // 画面名の取得と、ページ遷移状況のトラッキングIDの送信
        int[] screenNames = {
                R.string.screen_name_how_to_use_1,
                R.string.screen_name_how_to_use_2,
                R.string.screen_name_how_to_use_3,
                R.string.screen_name_how_to_use_4
        };

        // position is 0-based and must be 0 to 3; any other value throws
        // ArrayIndexOutOfBoundsException before anything is logged or tracked.
        Logger.logMessage(String.format("アプリ特長:sendAnalilytics:name = %s",
                getString(screenNames[position])));

        // The resource ID just logged is the one passed to AnalyticsTracker, so a page is reported
        // under the same name in both.
        AnalyticsTracker.trackScreenWithMessage(
                this,
                screenNames[position]
        );
    }

    /**
     * ページインジケータの選択
     *
     * @param index スクリーンインデックス
     */
    final void selectIndicator(int index) {
        // index picks a child of the indicator RadioGroup by position, so index 2 checks the third
        // child. An index past the last child yields null and a NullPointerException.
        int id = R.id.how_to_use_indicator;
        RadioGroup indicator = (RadioGroup) findViewById(id);
        ((RadioButton) indicator.getChildAt(index)).setChecked(true);
    }

    /**
     * 画面遷移の処理
     *
     * @param requestCode リクエストコード
     * @param resultCode  結果コード
     * @param data        Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!this.passcodeFlag) {
        }
    }


    /**
     * 画面生成時の処理
     *
     * @param savedInstanceState インスタンス状態
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);

        // UpdateAlertActivity is started before the pager is built, on every creation of this
        // screen.
        Intent intent = new Intent(this, UpdateAlertActivity.class);
        startActivity(intent);

        // チュートリアル持ち回りフラグの取得
        Intent i = getIntent();
        boolean isInit = i.getBooleanExtra("is_init", true);

        // ViewPagerの設定
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // An offscreen limit of 3 keeps up to three pages on each side of the current one, which
        // covers all four pages, so none is dropped while swiping.
        pager.setOffscreenPageLimit(3);
        ArrayList<Fragment> pageList = new ArrayList<>();
        // Page numbers start at 1 because HowToUseFragment subtracts one to index LAYOUT_IDS;
        // newInstance(1) shows fragment_how_to_use1.
        pageList.add(HowToUseFragment.newInstance(1));
        pageList.add(HowToUseFragment.newInstance(2));
        pageList.add(HowToUseFragment.newInstance(3));
        pageList.add(HowToUseFragment.newInstance(4));
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), pageList);
        pager.setAdapter(adapter);
        // Later page changes go to HowToUsePageChangeListener with this activity, while the first
        // page is tracked directly just after as index 0.
        pager.addOnPageChangeListener(new HowToUsePageChangeListener(this));

        // スクリーントラッキング
        trackScreen(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("passcode", passcodeFlag);
    }

    /**
     * How To Use画面フラグメント
     */
    public static class HowToUseFragment extends Fragment {
        /** レイアウト配列 */
        private static final int[] LAYOUT_IDS = new int[]{
                R.layout.fragment_how_to_use1,
                R.layout.fragment_how_to_use2,
                R.layout.fragment_how_to_use3,
                R.layout.fragment_how_to_use4
        };

        private static final int[] EMPTY_IDS = new int[]{};

        /** 説明文ID */
        private static final int[] DESCRIPTION_IDS = new int[]{
                R.string.how_to_use_2_description
        };

        /**
         * インスタンスの生成
         *
         * @param id ページID
         * @return Fragmentインスタンス
         */
        public static HowToUseFragment newInstance(int id) {
            // The page number travels in the arguments Bundle under "id", so a fragment rebuilt by
            // the framework still knows its page.
            HowToUseFragment fragment = new HowToUseFragment();
            Bundle args = new Bundle();
            args.putInt("id", id);
            fragment.setArguments(args);

            return fragment;
        }

        /**
         * SKIP/NEXTの設定
         *
         * @param parent   ページのView
         * @param isInit   初期フラグ
         */
        private void setSkipButtonListener(View parent, boolean isInit) {
            ((Button) parent.findViewById(R.id.how_to_use_skip_button))
                    .setOnClickListener(
                            new HowToUseNextClickListener(this, isInit));
        }

        /**
         * CLOSE/STARTの設定
         *
         * @param parent   ページのView
         * @param isInit   初期フラグ
         */
        private void setCloseButtonListener(View parent, boolean isInit) {
            ((Button) parent.findViewById(R.id.how_to_use_close_button))
                    .setOnClickListener(
                            new HowToUseStartClickListener(this, isInit));
        }

        /**
         * コンポーネントの設定
         *
         * @param inflater           インフレーター
         * @param container          親コンポーネント
         * @param savedInstanceState インスタンス状態
         * @return 設定済みViewを返す
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // getArguments is null for a fragment not made by newInstance. id is 1-based: id 1
            // reads LAYOUT_IDS[0], and an id outside 1 to 4 throws ArrayIndexOutOfBoundsException.
            int id = getArguments().getInt("id");
            View view = inflater.inflate(LAYOUT_IDS[id - 1], container, false);

            // チュートリアル持ち回りフラグの取得
            boolean isInit = getActivity().getIntent().getBooleanExtra("is_init", true);

            // ボタンの設定
            if(id==1 || id==2 || id==3){
                // Each page layout must contain the button ID used by its setter; if it does not,
                // findViewById returns null and setting the listener throws.
                this.setSkipButtonListener(view, isInit);
            }else if(id==4){
                this.setCloseButtonListener(view, isInit);
            }

            return view;
        }

    }
}
