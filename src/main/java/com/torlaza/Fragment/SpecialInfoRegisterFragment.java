/*
 * Form fragment with a text field and three spinners (maker, body type and ownership duration)
 * filled from string arrays. newInstance picks REGISTER or EDIT mode through the arguments Bundle.
 * onCreateView builds the form and wires the submit button, back button and touch listener to
 * helper classes that receive this fragment and can call its package-visible methods such as
 * showRegisterConfirm and showMessageDialog. In EDIT mode the fields start disabled and a login
 * request is sent. enableFields and populateFields are not called in this class and are left for
 * other code in the package.
 */
package com.torlaza.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torlaza.Custom.PauseAwareFragment;
import com.torlaza.R;
import com.torlaza.api.ApiClient2;
import com.torlaza.card.ShopInfo;
import com.torlaza.util.CustomerInfo;

public class SpecialInfoRegisterFragment extends PauseAwareFragment
{
    SpecialInfoSettingsFragment mParentFragment;
    EditText editText;

    Spinner makerSpinner;
    Spinner bodyTypeSpinner;
    Spinner ownershipSpinner;

    public static final String ARGUMENT_MODE = "argMode";

    public enum Mode {
        REGISTER,
        EDIT
    }

    Mode mode;

    /**
     * Stores the ordinal, so reordering the Mode constants changes how saved arguments decode;
     * onCreate maps it back through Mode.values().
     */
    public static SpecialInfoRegisterFragment newInstance(Mode mode) {
        SpecialInfoRegisterFragment fragment = new SpecialInfoRegisterFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_MODE, mode.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The parent is only stored here and is not read within this class.
     */
    public void setParentFragment(SpecialInfoSettingsFragment parentFragment)
    {
        mParentFragment = parentFragment;
    }

    public SpecialInfoRegisterFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without arguments mode stays null, and onCreateView then shows the register title and
        // skips the EDIT setup, just as for REGISTER.
        if (getArguments() != null) {
            int modeIdx = getArguments().getInt(ARGUMENT_MODE);
            mode = Mode.values()[modeIdx];
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_special_info_register, container, false);

        String title = getString(mode == Mode.EDIT ? R.string.special_info_edit : R.string.special_info_register);
        TextView title_text_view = (TextView) view.findViewById(R.id.toolbar_title_text_view);
        title_text_view.setText(title);

        editText = view.findViewById(R.id.special_info_register_edit_text);

        // Each adapter shows the chosen item with spinner_selected and the open list with the
        // platform dropdown row; the array order added below fixes the positions populateFields
        // selects.
        ArrayAdapter<String> makerAdapter = new ArrayAdapter<String>( getContext(), R.layout.spinner_selected, android.R.id.text1);
        ArrayAdapter<String> bodyTypeAdapter = new ArrayAdapter<String>( getContext(), R.layout.spinner_selected, android.R.id.text1);
        ArrayAdapter<String> ownershipAdapter = new ArrayAdapter<String>( getContext(), R.layout.spinner_selected, android.R.id.text1);

        String makers[] = getResources().getStringArray(R.array.car_maker_values);
        String bodyTypes[] = getResources().getStringArray(R.array.body_type_values);
        String ownerships[] = getResources().getStringArray(R.array.car_ownership_duration_values);

        makerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bodyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ownershipAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        makerAdapter.addAll(makers);
        bodyTypeAdapter.addAll(bodyTypes);
        ownershipAdapter.addAll(ownerships);

        makerSpinner = (Spinner) view.findViewById(R.id.special_info_register_maker_spinner);
        makerSpinner.setAdapter(makerAdapter);

        bodyTypeSpinner = (Spinner) view.findViewById(R.id.special_info_register_body_type_spinner);
        bodyTypeSpinner.setAdapter(bodyTypeAdapter);

        ownershipSpinner = (Spinner) view.findViewById(R.id.special_info_register_ownership_duration_spinner);
        ownershipSpinner.setAdapter(ownershipAdapter);

        Button button = (Button) view.findViewById(R.id.special_info_register_button);
        String unselected = getString(R.string.special_info_survey_unselected);
        SpecialInfoSubmitListener submitListener = new SpecialInfoSubmitListener(this, unselected);
        button.setOnClickListener(submitListener);

        view.findViewById(R.id.toolbar_back_image_button).setOnClickListener(new SpecialInfoBackListener(this));
        view.setOnTouchListener(new SpecialInfoTouchListener(this));

        // setFieldsEnabled runs after all four views are assigned above, so every field is locked
        // before the request goes out.
        if (mode == Mode.EDIT) {
            disableFields();
            requestStationInfo();
        }

        return view;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    /**
     * Builds on getActivity(), so the fragment must be attached; the close button has no listener
     * and only dismisses the dialog.
     */
    final void showMessageDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);

        String close = getString(R.string.close);
        builder.setPositiveButton(close, null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The continue button hands the four values to SpecialInfoConfirmListener, while cancel has no
     * listener and only closes the dialog.
     */
    final void showRegisterConfirm(String maker, String bodyType, String ownership, String nickName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.special_info_register_message));

        final SpecialInfoConfirmListener registerListener =
                new SpecialInfoConfirmListener(this, maker, bodyType, ownership, nickName);

        String cont = getString(R.string.special_info_register_continue);
        builder.setPositiveButton(cont, registerListener);

        String cancel = getString(R.string.special_info_register_cancel);
        builder.setNegativeButton(cancel, null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends the customer code and last four digits from CustomerInfo; the reply goes to
     * SpecialInfoRequestCallback together with this fragment.
     */
    private void requestStationInfo() {
        ApiClient2 apiClient = new ApiClient2(getActivity());
        apiClient.loginUserWithCallback(
                CustomerInfo.getCustomerCode2(),
                CustomerInfo.getLastFour2(getContext()),
                new SpecialInfoRequestCallback(this));
    }

    /**
     * Each view is null-checked, so a call made before onCreateView assigns them changes nothing
     * for that view instead of throwing.
     */
    private void setFieldsEnabled(boolean enabled) {
        if (editText != null) {
            editText.setEnabled(enabled);
        }

        if (makerSpinner != null) {
            makerSpinner.setEnabled(enabled);
        }

        if (bodyTypeSpinner != null) {
            bodyTypeSpinner.setEnabled(enabled);
        }

        if (ownershipSpinner != null) {
            ownershipSpinner.setEnabled(enabled);
        }
    }

    private void disableFields() {
        setFieldsEnabled(false);
    }

    final void enableFields() {
        setFieldsEnabled(true);
    }

    /**
     * Matches by exact string equality: shop code into the text field, shop name against makers,
     * address against body types and phone against ownership values. The position of the first
     * match is selected, e.g. a shop name equal to makers[2] reaches id 2 and selects position 2.
     * A value with no match leaves that spinner unchanged.
     */
    final void populateFields(ShopInfo shopInfo) {

        // The text is replaced only while the field lacks focus, and its focus does not stop the
        // spinner updates below.
        if (editText != null && !editText.isFocused()) {
            editText.setText(shopInfo.getShopCode());
        }

        // These arrays are the ones the adapters were filled from, so a matched index is a valid
        // spinner position.
        String makers[] = getResources().getStringArray(R.array.car_maker_values);
        String bodyTypes[] = getResources().getStringArray(R.array.body_type_values);
        String ownerships[] = getResources().getStringArray(R.array.car_ownership_duration_values);

        // A focused spinner means the user is editing; stop updating the form
        int id = 0;
        for (String value : makers) {
            if (TextUtils.equals(value, shopInfo.getShopName())) {
                if (makerSpinner != null) {
                    // Returning here also skips the later spinners; a focused maker spinner leaves
                    // body type and ownership unchanged too.
                    if (makerSpinner.isFocused()) return;
                    makerSpinner.setSelection(id);
                }
                break;
            }
            ++id;
        }

        id = 0;
        for (String value : bodyTypes) {
            if (TextUtils.equals(value, shopInfo.getAddress())) {
                if (bodyTypeSpinner != null) {
                    if (bodyTypeSpinner.isFocused()) return;
                    bodyTypeSpinner.setSelection(id);
                }
                break;
            }
            ++id;
        }

        id = 0;
        for (String value : ownerships) {
            if (TextUtils.equals(value, shopInfo.getPhone())) {
                if (ownershipSpinner != null) {
                    if (ownershipSpinner.isFocused()) return;
                    ownershipSpinner.setSelection(id);
                }
                break;
            }
            ++id;
        }
    }
}
