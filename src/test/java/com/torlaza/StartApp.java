/*
 * Walks the app's screens from its launcher activity and prints them; nothing is asserted. After
 * building each activity it lets the main looper run for up to five seconds, prints the text of
 * every visible TextView, and builds the activity that screen started next, for at most five
 * screens.
 */
package com.torlaza;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The README's start: does the host's part (resolves the manifest's MAIN/LAUNCHER activity and
 * starts it under Robolectric), then prints what each screen shows, following the activities it
 * starts. Run: mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        stubserver.Backend.start();
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Limiting the query to the app's own package keeps other launchers out of the result.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        // Returns with a printed note instead of failing when nothing resolves, so the run still
        // passes.
        if (found.isEmpty()) {
            System.out.println("No launcher activity is in the build yet (see README: Left out).");
            return;
        }
        // Only the first match is followed.
        String name = found.get(0).activityInfo.name;
        try {
            Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher " + name + " is not in the build yet (see README: Left out).");
            return;
        }
        // setClassName makes the intent explicit, so buildActivity gets the resolved activity with
        // the MAIN/LAUNCHER action and category still on it.
        Intent intent = launcher.setClassName(context, name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 5 && activity != null; i++) {
            // Runs posted and delayed work up to 5 s of looper time, so screens that show text
            // after a delay are printed with it.
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            // A start with no component, such as an implicit intent to another app, cannot be
            // built here and ends the walk.
            if (next == null || next.getComponent() == null) break;
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
    }

    /**
     * Depth-first; a view that is not VISIBLE is skipped with all its children, and each TextView
     * with text, buttons included, prints indented by two spaces.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
