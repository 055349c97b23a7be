/*
 * Used by the fragment tests to reach a tab's fragment. It starts the stub backend and
 * Main2Activity, selects a tab and flushes the main looper so the tab's fragment is attached. It
 * then returns the first attached fragment of the wanted type.
 */
package com.torlaza.Fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.torlaza.Activity.Main2Activity;
import com.torlaza.R;
import com.torlaza.card.MainTab;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Main2Activity started as after login, then its tab tapped. */
class MainTabs {
    static <T extends Fragment> T open(MainTab tab, Class<T> type) throws Exception {
        stubserver.Backend.start();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class);
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class, i).setup().get();
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(tab.getPosition()).select();
        ShadowLooper.idleMainLooper();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Reached only when no attached fragment matches. It fails the calling test with the type
        // and tab named.
        throw new AssertionError(type + " not on " + tab);
    }
}
