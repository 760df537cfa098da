/*
 * Checks the app launch end to end under Robolectric. It resolves the package's launcher intent
 * and builds that activity through its full lifecycle, then builds the activity it started next.
 * It then walks the home screen's view tree, collecting visible non-empty texts. The launcher must
 * hand over to MenuActivity, and the home screen must show the risk label and the never-scanned
 * message.
 */
package com.security.hi.antivirus.cleanboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.antivirus.ui.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

/** The start: launches the launcher activity as the system would, follows it and prints what the user sees. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeScreen() throws Exception {
        // Frames come with the clock, as on a phone, so the home screen's animations don't hold up idle().
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = start(launch);
        // Pops the first intent the launcher started; if it started none, next is null and the
        // following line fails.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        Activity home = start(next);
        List<String> texts = new ArrayList<>();
        collect(home.getWindow().getDecorView(), texts);
        System.out.println("Home screen (" + home.getClass().getSimpleName() + "):");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertTrue(texts.contains("Risk"));
        assertTrue(texts.contains("Last Scan: Never Scanned"));
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the intent's component name, so the launcher works without
        // being referenced at compile time.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and makes the window visible, as a real
        // launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all its children, so texts the user
        // cannot see are not reported.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
