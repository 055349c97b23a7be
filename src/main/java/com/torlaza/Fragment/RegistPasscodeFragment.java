/*
 * Drives a passcode screen with four indicator slots, both for first registration and for changing
 * an existing code. The current step is kept in PasscodeMode. The digit buttons and the delete
 * button share one click listener that feeds handleInputResult, which posts a step 500 ms after
 * PinCode reports a full entry. processInput judges a full entry by mode: registration runs REGIST
 * then REGIST_CONFIRM, and a change runs CHANGE_AUTH against the saved code, then CHANGE_INPUT and
 * CHANGE_CONFIRM. Success saves the code, sets the lock flag, returns RESULT_OK and finishes. Five
 * wrong current-code attempts clear login data and restart FirstActivity in reset mode.
 */
package com.torlaza.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.torlaza.R;
import com.torlaza.util.PinCode;
import com.torlaza.util.PreferenceStore;

public class RegistPasscodeFragment extends Fragment {

    /**
     * Starts as a new registration; onCreate restores a saved value, and onCreateView switches to
     * CHANGE_AUTH when the launching intent asks for a change.
     */
    private PasscodeMode mode = PasscodeMode.REGIST;
    /**
     * Misses at the current code in CHANGE_AUTH; the fifth miss triggers restartForReset. It is
     * kept only in memory.
     */
    private int wrongCount =0;
    // Runs each entry's delayed next step; cleared when the view goes.
    private final Handler stepHandler = new Handler();
    /**
     * Holds the digits being typed, the earlier entry kept by confirmStep and the loaded saved
     * code; every check in processInput goes through it.
     */
    PinCode passcodeManager = new PinCode();
    /**
     * One listener instance serves all ten digit buttons and the delete button.
     */
    private View.OnClickListener clickListener = new RegistPasscodeButtonListener(this);

    enum PasscodeMode {
        CHANGE_AUTH,
        CHANGE_INPUT,
        CHANGE_CONFIRM,
        REGIST,
        REGIST_CONFIRM,
    }

    /*---------------------
     * Override fields and methods
     *--------------------*/

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        if (savedInstanceState != null) {
            // valueOf needs the exact constant name written by onSaveInstanceState; a missing key
            // gives null and throws, and an unknown name throws too.
            mode = PasscodeMode.valueOf(savedInstanceState.getString("mode"));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passcode, container, false);
        Intent intent = getActivity().getIntent();
        // This runs after onCreate, so a "change" extra overrides a restored mode and sets
        // CHANGE_AUTH again on recreation. Any other value keeps the current mode. The saved code
        // is loaded so that CHANGE_AUTH has something to compare against.
        if (intent != null) {
            String modeStr = intent.getStringExtra("mode");
            if (modeStr != null && !modeStr.isEmpty()) {
                switch (modeStr) {
                    case "change":
                        mode = PasscodeMode.CHANGE_AUTH;
                        passcodeManager.loadPin(getActivity().getApplicationContext());
                        break;
                }
            }
        }
       view.requestFocus();
       return view;
    }

    @Override
    public void onDestroyView() {
        // Drops pending delayed steps so that none of them runs against a view that no longer
        // exists.
        stepHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

     @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The enum's name is stored, which is the form valueOf in onCreate expects.
        outState.putString("mode", mode.toString());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupButtons(view);

        // The mode was already chosen in onCreateView, so the change prompt can be set on the
        // freshly created view.
        if(mode == PasscodeMode.CHANGE_AUTH) {
            TextView messageTextView = (TextView) view.findViewById(R.id.passcode_message_text_view);
            messageTextView.setText(R.string.passcode_change_please_input_current);
        }
    }

    /*---------------------
     * Methods
     *--------------------*/
    View findInputView(final int id, final View parentView) {
        // A non-null parentView is searched directly; null falls back to the activity's views, so
        // the fragment must be attached then.
        View source = parentView != null ? parentView.findViewById(R.id.passcode) : getActivity().findViewById(R.id.passcode);
        return source.findViewById(id);
    }

    void updateIndicators() {
         int[] IMAGE_VIEW_IDS = {
                R.id.passcode_input_1_image_view,
                R.id.passcode_input_2_image_view,
                R.id.passcode_input_3_image_view,
                R.id.passcode_input_4_image_view,
        };
        // The array must have at most four entries, one per indicator id, and -1 marks an empty
        // slot. Example: {7, 2, -1, -1} shows two filled dots and two empty ones.
        int[] pin = passcodeManager.getCurrentPin();
        int size = pin.length;
        for (int i = 0; i < size; i++) {
            int value = pin[i];
            ImageView imageView = (ImageView) findInputView(IMAGE_VIEW_IDS[i], null);
            imageView.setImageResource(value == -1 ? R.drawable.passcode_indicator_empty : R.drawable.passcode_indicator_inputed);
        }
    }

    /**
     * Keeps the first entry (confirmStep) so that the second one can be compared with it.
     */
    final void startRegistConfirm() {
        passcodeManager.confirmStep();
        mode = PasscodeMode.REGIST_CONFIRM;
        updateIndicators();
    }

    final void startChangeConfirm() {
        // Keeps the first new entry, as in registration, so that CHANGE_CONFIRM can check the
        // second entry with isConfirmed.
        passcodeManager.confirmStep();
        mode = PasscodeMode.CHANGE_CONFIRM;
        updateIndicators();
    }

    final void startRegist() {
        // Only the mode, the prompt and the indicators change; the digits are not cleared here, so
        // the indicators show whatever PinCode currently holds.
        mode = PasscodeMode.REGIST;
        showMessage(R.string.passcode_first_please_input);
        updateIndicators();
    }

    final void startChangeInput() {
        // As with startRegist, PinCode is left untouched and only the mode, the prompt and the
        // indicators are updated.
        mode = PasscodeMode.CHANGE_INPUT;
        showMessage(R.string.passcode_change_please_input_new);
        updateIndicators();
    }

    private void showMessage(int messageId) {
        // The text view is looked up through the activity's views, so the fragment must still be
        // attached.
        TextView messageTextView = (TextView) findInputView(R.id.passcode_message_text_view, null);
        messageTextView.setText(messageId);
    }

    private void restartForReset() {
        Context context = getActivity();
        Context applicationContext = context.getApplicationContext();
        // Login info is cleared before the restart. FLAG_ACTIVITY_CLEAR_TOP finishes the
        // activities above an existing FirstActivity in the task, and the "mode" extra marks the
        // reset.
        PreferenceStore.clearLoginInfo(applicationContext);

        Intent intent = new Intent(getActivity(), FirstActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mode", "PASSCODE_RESET");

        startActivity(intent);
    }

    private void setupButtons(View parent) {
        // Ten digit buttons in the order 1 to 9, then 0; they share clickListener with the delete
        // button, so the listener must tell them apart by view id.
        final int[] INPUT_BUTTON_IDS = {
            R.id.passcode_input_1_button,
            R.id.passcode_input_2_button,
            R.id.passcode_input_3_button,
            R.id.passcode_input_4_button,
            R.id.passcode_input_5_button,
            R.id.passcode_input_6_button,
            R.id.passcode_input_7_button,
            R.id.passcode_input_8_button,
            R.id.passcode_input_9_button,
            R.id.passcode_input_0_button,
           };

        for (int id : INPUT_BUTTON_IDS) {
            View buttonView = findInputView(id, parent);
            Button button = (Button) buttonView;
            button.setOnClickListener(clickListener);
        }

        View buttonView = findInputView(R.id.delete_button, parent);
        Button button = (Button) buttonView;
        button.setOnClickListener(clickListener);
    }

    void handleInputResult(int pushedNumber) {
        // addDigit reports whether the entry is now complete. The indicators update first so that
        // the last dot is visible during the 500 ms wait before the next step.
        final Boolean fulfilled = passcodeManager.addDigit(pushedNumber);

        updateIndicators();

       if (fulfilled) {
           stepHandler.postDelayed(new RegistInitRunnable(this, this), 500L);
       }
    }

    public void processInput() {
        PinCode manager = passcodeManager;

        switch(mode) {
            case REGIST:
                // A complete first entry is not judged here: the re-entry prompt is shown and the
                // next step follows 500 ms later.
                showMessage(R.string.passcode_please_input_retry);
                stepHandler.postDelayed(new RegistReloadRunnable(this, this), 500L);
            return;

            case REGIST_CONFIRM:
                 final TextView messageTextView = (TextView) findInputView(R.id.passcode_message_text_view, null);
                 boolean matched = manager.matchesPin();
                if( matched ) {
                    // The code is saved and the lock flag set before finishing; the result intent
                    // carries isEdit=false.
                    manager.savePin(getActivity().getApplicationContext());
                    PreferenceStore.setPasscodeLockFlag(true, getActivity().getApplicationContext());
                    messageTextView.setText(R.string.passcode_registered);

                    Intent intent = new Intent();
                    intent.putExtra("isEdit", false);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    return;
                }
                else {
                    messageTextView.setText(R.string.passcode_input_not_match);
                    // Both entries are dropped, so the delayed step begins from an empty entry.
                    manager.resetAll();
                    stepHandler.postDelayed(new RegistWebRunnable(this, this), 500L);
                    return;
                }

            case CHANGE_INPUT:
                // A saved match resets the digits and falls through to the indicator refresh with
                // no new message; otherwise the retry prompt shows and a delayed step is posted.
                if( !manager.isSavedMatch() ) {
                    showMessage(R.string.passcode_please_input_retry);
                    stepHandler.postDelayed(new RegistMainRunnable(this, this), 500L);
                    return;
                }
                manager.resetAll();
            break;

            case CHANGE_AUTH:
                boolean matched3 = manager.matchesPin();
                // A correct current code moves straight to CHANGE_INPUT with no delay and clears
                // every entry.
                if(matched3) {
                    showMessage(R.string.passcode_change_please_input_new);
                    mode = PasscodeMode.CHANGE_INPUT;
                    manager.resetAll();
                } else {
                    // Example: misses one to four show the wrong-code prompt and clear only the
                    // current digits; the fifth miss makes wrongCount 5 and restarts through
                    // FirstActivity.
                    wrongCount++;
                    if(wrongCount >= 5) {
                        restartForReset();
                    }
                    else {
                        showMessage(R.string.passcode_input_wrong);
                        passcodeManager.resetCurrent();
                    }
                    break;
                }
            break;

            case CHANGE_CONFIRM:
                final TextView tv = (TextView) findInputView(R.id.passcode_message_text_view, null);
                boolean matchedInChange = manager.isConfirmed();
                if(matchedInChange){
                    manager.savePin(getActivity().getApplicationContext());
                    PreferenceStore.setPasscodeLockFlag(true, getActivity().getApplicationContext());

                    tv.setText(R.string.passcode_changed);
                    // Unlike registration, a successful change returns RESULT_OK with no intent
                    // data.
                    getActivity().setResult( Activity.RESULT_OK );
                    getActivity().finish();
                    return;
                }
                else {
                    tv.setText(R.string.passcode_confirm_wrong);
                    // Both entries are dropped before the delayed step, as in the registration
                    // mismatch.
                    manager.resetAll();
                    stepHandler.postDelayed(new RegistJumpRunnable(this, this), 500L);
                    return;
                }
            default:
            return;
        }
        // Reached only from CHANGE_INPUT with a saved match and from CHANGE_AUTH; every other
        // branch returns earlier.
        this.updateIndicators();
    }
}
