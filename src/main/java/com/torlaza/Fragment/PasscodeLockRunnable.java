/*
 * Wraps a call to confirmRegistration on the given PasscodeFragment, so the call can be handed to
 * anything that accepts a Runnable and run later.
 */
package com.torlaza.Fragment;

/**
 * Runnable that confirms the passcode registration.
 */
class PasscodeLockRunnable implements Runnable {

    final PasscodeFragment failedFragment;
    final PasscodeFragment fragment;

    PasscodeLockRunnable(PasscodeFragment failedFragment, PasscodeFragment fragment) {
        this.failedFragment = failedFragment;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.confirmRegistration();
    }

}
