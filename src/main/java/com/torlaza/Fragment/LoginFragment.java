package com.torlaza.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torlaza.Activity.FirstActivity;
import com.torlaza.Activity.Main2Activity;
import com.torlaza.Custom.PauseAwareFragment;
import com.torlaza.InputField;
import com.torlaza.R;
import com.torlaza.util.AlertDialogFragment;
import com.torlaza.util.AppUtils;
import com.torlaza.util.CryptoUtil;
import com.torlaza.util.FirebaseTracker;
import com.torlaza.util.Logger;
import com.torlaza.util.NetworkChecker;
import com.torlaza.util.PreferenceStore;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class LoginFragment extends PauseAwareFragment {

    private LoginCallbacks mCallbacks;

    private String mParam1;
    private String mParam2;

    private ViewState mState = ViewState.NORMAL;
    private String mLoginId;
    private String mLoginPassword;
    private boolean mLoginPending = false;

    private View.OnFocusChangeListener mFocusListener = new KeyboardHideFocusListener(this);

    public LoginFragment() {
    }

    private enum ViewState {
        NORMAL,
        NETWORK_ERROR
    }

    enum ValidationResult {
        EMPTY(R.string.login_dialog_error_required_message),
        INVALID(R.string.login_error_invalid),
        OK(0);

        private int messageResId;

        ValidationResult(int messageResId) {
            this.messageResId = messageResId;
        }
    }

    private void showRequiredFieldError(int field) {
        String message = getString(R.string.login_dialog_error_required_message, getString(field));

        AlertDialogFragment.Builder builder = AlertDialogFragment.builder();
        builder.setMessage(message);
        builder.setPositiveButtonResource(R.string.close);
        builder.show(getFragmentManager(), "LOGIN_DIALOG_ERROR");
    }

    private void setupViews(View view) {
        // Set click listeners.
        Map<Integer, View.OnClickListener> buttonClicks = new HashMap<>();
        buttonClicks.put(R.id.login_button, new LoginFragmentClickListener(this));
        buttonClicks.put(R.id.forgot_id_button, new LoginLinkClickListener(this));
        buttonClicks.put(R.id.forgot_password_button, new OpenMemberUrlClickListener(this));
        buttonClicks.put(R.id.first_login_button, new CreateAccountClickListener(this));
        buttonClicks.put(R.id.entry_login_button, new CardSiteClickListener(this));
        buttonClicks.put(R.id.login_road_service_button, new RoadActivityClickListener(this));
        buttonClicks.put(R.id.login_card_loss_theft_button, new LossTheftClickListener(this));

        for (Map.Entry<Integer, View.OnClickListener> clickEntry : buttonClicks.entrySet()) {
            switch (clickEntry.getKey()) {
                case R.id.login_button:
                case R.id.login_road_service_button:
                case R.id.login_card_loss_theft_button:
                    RelativeLayout button_login = view.findViewById(clickEntry.getKey());
                    button_login.setOnClickListener(clickEntry.getValue());
                    break;
                case R.id.forgot_id_button:
                case R.id.forgot_password_button:
                case R.id.first_login_button:
                case R.id.entry_login_button:
                    Button forgot_id_button = view.findViewById(clickEntry.getKey());
                    forgot_id_button.setOnClickListener(clickEntry.getValue());

                    if (clickEntry.getKey() == R.id.forgot_id_button || clickEntry.getKey() == R.id.forgot_password_button) {
                        forgot_id_button.getPaint().setUnderlineText(true);
                    }

                    break;
            }
        }
        // Paddingつける


        int[] editTexts = {R.id.id_edit_text, R.id.password_edit_text};

        float scale = getResources().getDisplayMetrics().density;
        int padding = (int) ((15.0 * scale) + 0.5);
        for (int editText : editTexts) {
            ((EditText) view.findViewById(editText)).setPadding(padding, padding, padding, padding);
        }

        Map<Integer, CompoundButton.OnCheckedChangeListener> checkListeners = new HashMap<>();
        checkListeners.put(R.id.auto_login_check, new LoginSwitchChangeListener(this));
        checkListeners.put(R.id.save_id_check, new LoginCheckedListener(this));

        for (Map.Entry<Integer, CompoundButton.OnCheckedChangeListener> entry : checkListeners.entrySet()) {
            CheckBox flag = view.findViewById(entry.getKey());
            Boolean isChecked = null;
            switch (entry.getKey()) {
                case R.id.auto_login_check:
                    boolean autoLoginFlag = PreferenceStore.hasKey(PreferenceStore.PrefKey.AUTO_LOGIN_FLAG, getActivity().getApplicationContext());
                    if (!autoLoginFlag) break;
                    isChecked = PreferenceStore.getAutoLoginFlag(getActivity().getApplicationContext());
                    break;
                case R.id.save_id_check:
                    boolean saveIdFlag = PreferenceStore.hasKey(PreferenceStore.PrefKey.SAVE_ID_FLAG, getActivity().getApplicationContext());
                    if (!saveIdFlag) break;
                    isChecked = PreferenceStore.getSaveIdFlag(getActivity().getApplicationContext());
                    break;
            }
            if (isChecked == null) continue;
            flag.setChecked(isChecked);
        }

        // 保存IDの入力
        Logger.logMessage(PreferenceStore.getId(getActivity().getApplicationContext()));
        if (PreferenceStore.getSaveIdFlag(getActivity().getApplicationContext())) {
            Map<Integer, String> idSaveMap = new HashMap<>();
            idSaveMap.put(R.id.id_edit_text, PreferenceStore.getId(getActivity().getApplicationContext()));
            for (Map.Entry<Integer, String> entry : idSaveMap.entrySet()) {
                TextView idForm = ((TextView) view.findViewById(entry.getKey()));
                idForm.setText(entry.getValue());
            }
        }


        // Intent からの入力 (ID/PW)
        Intent intent = getActivity().getIntent();
        if (intent == null) return;
        String id = intent.getStringExtra("id");
        String password = intent.getStringExtra("password");

        try {
            Map<Integer , String> editFieldsMap = new HashMap<>();
            if (id != null && !id.isEmpty()) {
                editFieldsMap.put(R.id.id_edit_text, id);
            }
            if (password != null && !password.isEmpty()) {
                editFieldsMap.put(R.id.password_edit_text, password);
            }
            for (Map.Entry<Integer , String> entry : editFieldsMap.entrySet()){
                TextView editText = ((TextView) view.findViewById(entry.getKey()));
                String decryptValue = CryptoUtil.decrypt(entry.getValue(),getContext());
                editText.setText(decryptValue);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private ValidationResult validateId(String id) {
        ValidationResult result = ValidationResult.OK;
        if (id.isEmpty()) {
            result = ValidationResult.EMPTY;
        }

        return result;
    }

    private ValidationResult validatePassword(String password) {
        ValidationResult result = ValidationResult.OK;
        if (password.isEmpty()) {
            result = ValidationResult.EMPTY;
        }

        return result;
    }

    private void setSaveIdCheckVisible(boolean visible) {
        CheckBox saveCheck = getActivity().findViewById(R.id.save_id_check);
        saveCheck.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    final void onLoginClicked() {

        // keyboard一旦消す
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        ValidationResult result;
        String id = ((EditText) getActivity().findViewById(R.id.id_edit_text)).getText().toString();
        result = validateId(id);
        switch (result) {
            case EMPTY:
                showRequiredFieldError(R.string.login_id);
                dismissLoadingDialog();
                return;
            default:
        }

        // store the login ID
        mLoginId = id;
        String password = ((EditText) getActivity().findViewById(R.id.password_edit_text)).getText().toString();

        result = validatePassword(password);
        switch (result) {
            case EMPTY:
                showRequiredFieldError(R.string.login_password);
                dismissLoadingDialog();
                return;
            default:
        }
        mLoginPassword = password;

        if (result == ValidationResult.OK) {
            if (NetworkChecker.isConnected(getActivity().getApplicationContext())) {
                navigateToMain();
                return;
            } else {
                //ネットワークチェックエラー
                NetworkChecker.showErrorDialog(getActivity().getApplicationContext(),getFragmentManager());
            }
        }

        dismissLoadingDialog();
    }

    private void navigateToMain() {
        if (getActivity() == null) {
            return;
        }
        try {
            CheckBox autoLoginFlag = getActivity().findViewById(R.id.auto_login_check);
            CheckBox saveFlag = getActivity().findViewById(R.id.save_id_check);

            // 暗号化
            String again_id = CryptoUtil.encrypt(mLoginId, getActivity().getApplicationContext());
            String again_password = CryptoUtil.encrypt(mLoginPassword, getActivity().getApplicationContext());
            PreferenceStore.setId(mLoginId, getActivity().getApplicationContext());
            PreferenceStore.setPassword(mLoginPassword, getActivity().getApplicationContext());
            // auto login
            PreferenceStore.setAutoLoginFlag(autoLoginFlag.isChecked(), getActivity().getApplicationContext());
            // save id
            PreferenceStore.setSaveIdFlag(saveFlag.isChecked(), getActivity().getApplicationContext());
            // check home activity
            FragmentActivity homeActivity = getActivity();
            if (homeActivity!= null &&  homeActivity instanceof FirstActivity){
                AppUtils.clearCookies(getActivity().getApplicationContext());
            }

            Intent intent = new Intent(getActivity(), Main2Activity.class);
            // id
            intent.putExtra(InputField.ID.toString(), again_id);
            // password
            intent.putExtra(InputField.PASSWORD.toString(), again_password);
            startActivity(intent);
        } catch (NoSuchAlgorithmException |NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            Logger.logException(e);
            resetLoginState();

        }
    }

    private void onAutoLoginChanged(boolean isChecked){

    }


    private void restoreSavedCredentials(View view) {

        Context context = getActivity().getApplicationContext();

        // Save ID flag
        if (PreferenceStore.hasKey(PreferenceStore.PrefKey.SAVE_ID_FLAG, getActivity().getApplicationContext())) {
            boolean saveID = PreferenceStore.getSaveIdFlag(context);
            ((CheckBox) view.findViewById(R.id.save_id_check)).setChecked(saveID);

            // If ID flag is set then set field input value.
            if (saveID) {
                String saveValue = PreferenceStore.getId(context);
                ((EditText) view.findViewById(R.id.id_edit_text)).setText(saveValue);
            }
        }

        // Auto login flag
        if (PreferenceStore.getAutoLoginFlag(context)) {
            ((CheckBox) view.findViewById(R.id.auto_login_check)).setChecked(true);
        }
    }

    private void dismissLoadingDialog() {
        Fragment fragment = getFragmentManager().findFragmentByTag("loading_dialog");
        if (fragment != null && fragment instanceof AlertDialogFragment) {
            ((AlertDialogFragment) fragment).dismiss();
        }
    }

    private void resetLoginState() {
        dismissLoadingDialog();
        mLoginId = null;
        mLoginPassword = null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }

        try {
            mCallbacks = (LoginCallbacks) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallbacks = (LoginCallbacks) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
        dismissLoadingDialog();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getActivity();
        if (context != null) {
            FirebaseTracker.logScreenView(getActivity(), getString(R.string.screen_name_login));
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("STATE", mState.toString());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            mState = ViewState.valueOf(savedInstanceState.getString("STATE", ViewState.NORMAL.toString()));
        }
        setupViews(view);
        restoreSavedCredentials(view);

    }

    public interface LoginCallbacks {

    }
}
