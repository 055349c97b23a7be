/*
 * Tracks a four-digit PIN being typed, a confirmation copy and the stored PIN, with -1 marking an
 * empty slot. Setup calls addDigit until it returns true, then confirmStep, then a second entry
 * checked with isConfirmed or matchesPin, then savePin. Unlock calls loadPin first, then compares
 * the entry.
 */
package com.torlaza.util;

import android.content.Context;

import java.util.Arrays;

public class PinCode {
    private final int[] emptyPin = {-1, -1, -1, -1};
    private int[] savedPin = {-1, -1, -1, -1};
    private int[] currentPin = {-1, -1, -1, -1};
    private int[] confirmPin = {-1, -1, -1, -1};
    private int position = 0;

    /**
     * Returns true only for the digit that fills the last slot. For example, digits 1, 2 and 3
     * return false and 4 returns true; a fifth call returns false and changes nothing.
     */
    public Boolean addDigit(int number) {
        if (position < currentPin.length) {
            position++;
            currentPin[position - 1] = number;
        } else {
            return false;
        }

        return position == currentPin.length;
    }

    public void removeDigit() {
        if (position > 0) {
            position--;
            currentPin[position] = -1;
        }
    }

    public void loadPin(Context context) {
        String lock_code = PreferenceStore.getPasscode(context);
        // Only a stored string of exactly four characters is read; anything else leaves savedPin
        // unchanged.
        if (null != lock_code && !lock_code.isEmpty() && lock_code.length() == emptyPin.length) {
            int[] pass_code = new int[emptyPin.length];
            for (int i = 0; i < emptyPin.length; i++) {
                try {
                    pass_code[i] = Character.getNumericValue(lock_code.charAt(i));
                }
                catch (NumberFormatException ex) {
                    Logger.logException(ex);
                }
            }
            savedPin = pass_code.clone();
        }
    }

    public void savePin(Context context) {
        String lock_code = "";
        // Each slot is appended as decimal text, so {1, 2, 3, 4} is stored as "1234".
        for (int pass : currentPin) {
            lock_code += String.valueOf(pass);
        }
        PreferenceStore.setPasscode(lock_code, context);
        PreferenceStore.setPasscodeLockFlag(true, context);
    }

    /**
     * Returns the live array rather than a copy, so a caller's changes alter the entry.
     */
    public int[] getCurrentPin() {
        return currentPin;
    }

    public Boolean matchesPin() {
        Boolean result = false;
        // While no PIN has been loaded (savedPin is still all -1), the entry is compared with the
        // confirmation copy instead.
        if (Arrays.equals(savedPin, emptyPin)) {
            result = Arrays.equals(confirmPin, currentPin);
        } else {
            result = Arrays.equals(savedPin, currentPin);
        }
        return result;
    }

    public boolean isConfirmed() {
        return Arrays.equals(currentPin, confirmPin);
    }

    public boolean isSavedMatch() {
        return Arrays.equals(savedPin, currentPin);
    }

    public void resetAll() {
        // Cloning keeps emptyPin from being shared with currentPin, which addDigit writes into;
        // savedPin is kept.
        currentPin = emptyPin.clone();
        confirmPin = emptyPin.clone();
        position = 0;
    }

    public void resetCurrent() {
        position = 0;
        currentPin = emptyPin.clone();
    }

    public void confirmStep() {
        confirmPin = currentPin.clone();
        currentPin = emptyPin.clone();
        position = 0;
    }


}
