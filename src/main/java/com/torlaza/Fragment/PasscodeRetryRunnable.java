package com.torlaza.Fragment;

/**
 * Runs after a passcode attempt.
 * Resets when the attempt limit is reached, otherwise restarts the input.
 */
class PasscodeRetryRunnable implements Runnable {

    final PasscodeFragment failedFragment;
    final PasscodeFragment fragment;

    PasscodeRetryRunnable(PasscodeFragment failedFragment, PasscodeFragment fragment) {
        this.failedFragment = failedFragment;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.failedFragment.failedAttempts >= 5) {
            this.failedFragment.resetAndExit();
        } else {
            this.fragment.startChange();
        }
    }

}
