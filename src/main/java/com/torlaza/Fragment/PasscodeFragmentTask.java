/*
 * Runnable whose run() calls startRegistration on the second PasscodeFragment it was given; the
 * first reference is stored but not read here.
 */
package com.torlaza.Fragment;

class PasscodeFragmentTask
        implements Runnable
{

    PasscodeFragmentTask(PasscodeFragment passcodeFragment, PasscodeFragment passcodeFragment1)
    {
        fragmentFirst = passcodeFragment;
        fragmentSecond = passcodeFragment1;
    }

    public void run()
    {
        fragmentSecond.startRegistration();
    }

    final PasscodeFragment fragmentFirst;
    final PasscodeFragment fragmentSecond;
}
