/*
 * Runnable that calls processInput on fragmentTarget, the second constructor argument, so that
 * step of the registration fragment can be handed off and run later.
 */
package com.torlaza.Fragment;

class RegistInitRunnable implements Runnable {
    final RegistPasscodeFragment fragmentTarget;
    final RegistPasscodeFragment fragment;

    RegistInitRunnable(RegistPasscodeFragment registPasscodeFragment, RegistPasscodeFragment registPasscodeFragment1) {
        this.fragment = registPasscodeFragment;
        this.fragmentTarget = registPasscodeFragment1;
    }

    @Override
    public void run() {
        fragmentTarget.processInput();
    }
}
