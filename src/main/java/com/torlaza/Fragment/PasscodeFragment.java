/*
 * Runs a passcode screen with four digit indicators in one of three stages: first registration
 * entry, registration confirmation, or authentication. Each keypad press goes through
 * onDigitEntered into the PinCode store and redraws the indicators. Once the store reports the
 * entry complete, verifyInput acts on the current stage: it saves the pin, finishes the activity,
 * or posts a delayed follow-up task. onCreateView decides the starting stage from saved state, the
 * lock flag and the arguments. It also records whether the screen was opened from login, so that
 * finishWithResult can choose the next screen.
 */
package com.torlaza.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Activity.Main2Activity;
import com.torlaza.R;
import com.torlaza.util.AppUtils;
import com.torlaza.util.PinCode;
import com.torlaza.util.PreferenceStore;

import jp.quavalor.popinfo.sdk.CommonDialogFragment;

public class PasscodeFragment extends Fragment {
    /**
     * The stage starts as AUTH. onCreateView may override it, and onSaveInstanceState keeps it by
     * name across recreation.
     */
    private PasscodeStage stage = PasscodeStage.AUTH;

    private String argument1;
    private String argument2;

    /**
     * Set from the host in onAttach and cleared in onDetach; the cast requires the host to
     * implement PasscodeCallback.
     */
    private PasscodeCallback listener;

    // どこからパスコード画面に来たかを区別する
    enum PasscodeOrigin {
        LOGIN, // ログイン画面から
        MAIN   // メイン画面から
    }

    // パスコード画面からの遷移状態
    private PasscodeOrigin origin = PasscodeOrigin.MAIN;

    // 間違ったパスコード番号カウント
    int failedAttempts = 0;

    // パスコードの状態を管理するメンバ
    PinCode passcodeStore = new PinCode();

    // 0-9と削除ボタンのクリックを一本に集めたリスナ
    private View.OnClickListener keypadClickListener = new PasscodeButtonListener(this);

    public PasscodeFragment() {
        // Required empty public constructor
    }

    /**
     * クリック処理
     * @param num 押したキーの数字
     */
    void onDigitEntered(int num) {
        // A true result ends this entry and starts verification. The indicators are redrawn first,
        // so the last digit already shows as filled.
        Boolean result = passcodeStore.addDigit(num);

        refreshIndicators();

        if (result) {
            verifyInput();
        }
    }

    /**
     * テンキーにリスナを設定する
     */
    private void bindKeypad(View view) {
        final int keypadIds[] = {
                R.id.passcode_input_0_button,
                R.id.passcode_input_1_button,
                R.id.passcode_input_2_button,
                R.id.passcode_input_3_button,
                R.id.passcode_input_4_button,
                R.id.passcode_input_5_button,
                R.id.passcode_input_6_button,
                R.id.passcode_input_7_button,
                R.id.passcode_input_8_button,
                R.id.passcode_input_9_button,
        };

        // Index i of keypadIds is the button for digit i. All ten digit buttons and the delete
        // button share the single keypadClickListener.
        for (int digit = 0; digit < keypadIds.length; ++digit) {
            Button button = (Button)findPasscodeView(keypadIds[digit], view);
            button.setOnClickListener(keypadClickListener);
        }

        Button deleteButton = (Button)findPasscodeView(R.id.delete_button, view);
        deleteButton.setOnClickListener(keypadClickListener);
    }

    /**
     * メッセージTextViewのテキストを変更する
     */
    private void showMessage(int resourceId) {
        // Passing null makes the lookup go through the activity, so the fragment's view must
        // already be attached.
        TextView messageLabel = (TextView)findPasscodeView(R.id.passcode_message_text_view, null);
        messageLabel.setText(resourceId);
    }

    /**
     * パスコードリセットダイアログを表示する
     */
    final void showResetDialog() {

        CommonDialogFragment dialog = CommonDialogFragment.newInstance(
                R.string.passcode_dialog_reset_title
                ,R.string.passcode_dialog_reseted_message
                ,R.string.yes
                ,R.string.no
        );

        dialog.setOnButtonClickListener(
                new PositiveDialogListener(this)
        );

        // The tag names this dialog in the fragment manager, and PositiveDialogListener handles
        // its yes and no buttons.
        dialog.show(getFragmentManager(), "PASSCODE_IS_RESET");
    }

    /**
     * 現在のパスコードを求める処理に移行する
     */
    final void startChange() {

        // The store's current entry is reset first, and then the prompt is shown and the
        // indicators are redrawn from the reset state.
        passcodeStore.resetCurrent();

        showMessage(R.string.passcode_change_please_input_current);

        refreshIndicators();
    }

    /**
     * 初回のパスコード設定処理に戻す
     */
    final void startRegistration() {
        // The stage is set first, so the next complete entry is handled as the first registration
        // entry.
        stage = PasscodeStage.REGIST;
        showMessage(R.string.passcode_please_input);
        refreshIndicators();
    }

    /**
     * パスコード忘れ処理終了する
     * ログイン画面へ
     */
    final void resetAndExit() {

        // Login info is cleared before the login screen is started.
        PreferenceStore.clearLoginInfo(getActivity().getApplicationContext());

        // ログイン画面に遷移
        Intent intent = new Intent(this.getActivity(), FirstActivity.class);
        // With CLEAR_TOP, an existing FirstActivity in the task is brought forward and the
        // activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mode", "PASSCODE_RESET");      // ここでパスコードリセットが必要なことを伝える
        startActivity(intent);

        Activity activity = getActivity();
        Intent data = new Intent();
        // The caller of this activity receives RESULT_OK with FINISH set to true, and only then
        // does the activity finish.
        data.putExtra("FINISH", true);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }


    /**
     * 再度、新しいパスコードの入力を求める処理。
     */
    final void confirmRegistration() {

        // The store's confirmStep runs first, and then the stage moves to REGIST_CONFIRM so that
        // matchesPin checks the next complete entry.
        passcodeStore.confirmStep();

        stage = PasscodeStage.REGIST_CONFIRM;
        refreshIndicators();
    }

    /**
     * 入力された桁数指示器を描画する
     */
    final void refreshIndicators() {

        final int indicatorIds[] = {
                R.id.passcode_input_1_image_view,
                R.id.passcode_input_2_image_view,
                R.id.passcode_input_3_image_view,
                R.id.passcode_input_4_image_view
        };
        // A value of -1 marks an empty slot. The loop walks the pin array, so its length must not
        // exceed the four indicator ids. Example: {3, 7, -1, -1} fills the first two indicators
        // and leaves the last two empty.
        final int[] pin = passcodeStore.getCurrentPin();

        // pins[xxx]==-1はまだ未入力ということになる
        for (int digit = 0; digit < pin.length; ++digit) {
            final int imageResource = (pin[digit] == -1)
                    ? R.drawable.passcode_indicator_empty : R.drawable.passcode_indicator_inputed;
            ImageView imageView = (ImageView)findPasscodeView(indicatorIds[digit], null);
            imageView.setImageResource(imageResource);
        }
    }

    /**
     * 子ビューを検索する
     */
    View findPasscodeView(int id, View root) {
        // Either way the search goes through the container with id passcode. A null root means
        // that container is found through the activity, which needs the fragment attached.
        if (root == null) {
            // アクティビティから検索する
            root = getActivity().findViewById(R.id.passcode);
        }
        else {
            // 親の子から検索する
            root = root.findViewById(R.id.passcode);
        }

        return root.findViewById(id);
    }

    /**
     * 入力内容の正当性を確認する
     */
    public void verifyInput() {
        // 少し表示時間を開けるためRunnableで次処理をポストする
        Handler handler;
        Runnable action;

        switch (stage) {
            case REGIST: // 1回目入力→確定用2回目を要求
                showMessage(R.string.passcode_first_please_input);
                handler = new Handler();
                action = new PasscodeLockRunnable(
                        this
                        , this
                );
                handler.postDelayed(action, 500);
                break;
            case REGIST_CONFIRM: // 設定確定モード
                TextView label = (TextView)findPasscodeView(R.id.passcode_message_text_view, null);
                // On a match the pin is saved and the lock flag is turned on before the activity
                // finishes, so the next onCreateView sees the flag and starts in AUTH.
                if (passcodeStore.matchesPin()) {
                    passcodeStore.savePin(getActivity().getApplicationContext());
                    PreferenceStore.setPasscodeLockFlag(true,getActivity().getApplicationContext());

                    label.setText(R.string.passcode_registered);
                    Activity activity = getActivity();
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    label.setText(R.string.passcode_input_not_match);
                    // Both entries are reset, and PasscodeFragmentTask runs on this thread's
                    // looper 500 ms later.
                    passcodeStore.resetAll();
                    handler = new Handler();
                    action = new PasscodeFragmentTask(
                            this
                            , this
                    );
                    handler.postDelayed(action, 500);
                }
                break;
            case AUTH:
                if (passcodeStore.matchesPin()) {
                    finishWithResult();
                } else {
                    // Counts wrong entries for this fragment instance; nothing in this class
                    // resets it.
                    failedAttempts++;
                    showMessage(R.string.passcode_input_wrong);

                    handler = new Handler();
                    action = new PasscodeRetryRunnable(
                            this
                            , this
                    );

                    // 0.5秒後にリトライ
                    handler.postDelayed(action, 500);
                }

                break;
        }
    }

    /**
     * パスコード画面からの遷移先が設定されている場合、次画面に遷移する
     */
    protected void finishWithResult() {

        // ログイン画面から来たときはメイン画面に遷移する
        switch (origin) {
            // From login, the main screen is started and this activity then finishes. From main,
            // RESULT_OK is set and the activity finishes.
            case LOGIN:
                AppUtils.startActivityForClass(getActivity(), Main2Activity.class);
                break;
            case MAIN:
                Activity activity = getActivity();
                activity.setResult(Activity.RESULT_OK);
                break;
            default:
                return;
        }

        getActivity().finish();

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // API 23以降はonAttach(Context)側でリスナを設定する
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }

        try {
            // A host that does not implement PasscodeCallback fails here with a ClassCastException
            // carrying the host's name.
            listener = (PasscodeCallback)activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (PasscodeCallback)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argument1 = getArguments().getString("param1");
            argument2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_passcode, container, false);
        if (savedInstanceState != null) {
            // Restores the stage by name, but the lock flag and the arguments below can still
            // override it. Example: a saved REGIST_CONFIRM becomes AUTH when the lock flag is on.
            stage = PasscodeStage.valueOf(savedInstanceState.getString("mode"));
        }

        if (PreferenceStore.getPasscodeLockFlag(getActivity().getApplicationContext())) {
            stage = PasscodeStage.AUTH;
            passcodeStore.loadPin(getActivity().getApplicationContext());
        }

        // Any mode argument containing Auth forces AUTH and loads the saved pin, the same as the
        // lock flag does.
        if (getArguments() != null && getArguments().containsKey("mode") && getArguments().getString("mode").contains("Auth")) {
            stage = PasscodeStage.AUTH;
            passcodeStore.loadPin(getActivity().getApplicationContext());
        }

        TextView messageTextView = (TextView)v.findViewById(R.id.passcode_message_text_view);
        // This prompt is the same for every stage; the stage methods replace it later.
        messageTextView.setText(R.string.passcode_change_please_input_current);

        Intent intent = this.getActivity().getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("FROM");
            // Only an exact FROM extra of LOGIN changes origin; a missing or different value keeps
            // MAIN.
            if (from != null && from.equals("LOGIN")) {
                origin = PasscodeOrigin.LOGIN;
            }
        }

        Button forgotPasscodeButton = (Button)v.findViewById(R.id.passcode_forgot_button);
        forgotPasscodeButton.getPaint().setUnderlineText(true);
        forgotPasscodeButton.setOnClickListener(new PasscodeActionListener(this));

        v.requestFocus();


        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no host reference after detaching; the next attach sets it
        // again.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the stage is saved, not the digits held in passcodeStore. The saved name must
        // remain a valid PasscodeStage constant, or valueOf in onCreateView throws.
        outState.putString("mode", stage.toString());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The keypad is bound through the new view rather than through the activity, because
        // lookups given a root search inside that root.
        bindKeypad(view);
    }

    // パスコード画面の入力段階
    enum PasscodeStage {
        REGIST,                     // 新規登録の1回目入力
        REGIST_CONFIRM,             // 新規登録の確認入力
        AUTH                        // 認証
    }


    /**
     * Declares no methods; onAttach only checks that the host implements it.
     */
    public interface PasscodeCallback {
    }
}
