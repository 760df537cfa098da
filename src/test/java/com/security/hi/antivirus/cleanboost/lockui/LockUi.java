/*
 * Static helpers that the lockui tests use to set up fake device state and imitate touch input.
 * installApps registers launcher packages with the shadow package manager and can grant usage
 * access through AppOpsManager. pin, draw and idle drive activities, while text and visible read
 * them. All helpers work on the Robolectric application context, so state set here is seen by the
 * activities under test.
 */
package com.security.hi.antivirus.cleanboost.lockui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.widgets.LockPatternView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Test helpers: installed apps, PIN keys, drawing a pattern with the finger. */
final class LockUi {
    /**
     * The ids are ordered by digit, so KEYS[d] is the key for digit d, which pin relies on.
     */
    static final int[] KEYS = {R.id.number_0, R.id.number_1, R.id.number_2, R.id.number_3, R.id.number_4,
            R.id.number_5, R.id.number_6, R.id.number_7, R.id.number_8, R.id.number_9};

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs launcher apps and, when asked, grants this app usage access. */
    static void installApps(boolean usageAccess, String... packages) throws Exception {
        Context ctx = ctx();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // The label is the last dot-separated part of the name, for example mail for
            // com.example.mail.
            info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
            shadowOf(ctx.getPackageManager()).installPackage(info);
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new android.content.pm.ActivityInfo();
            ri.activityInfo.packageName = pkg;
            ri.activityInfo.name = pkg + ".Main";
            ri.activityInfo.applicationInfo = info.applicationInfo;
            // Each app also gets a launcher activity named package + ".Main", so MAIN/LAUNCHER
            // queries find it.
            shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(launcher, ri);
        }
        if (usageAccess) {
            // Usage access is granted to this app's own uid and package by setting the usage-stats
            // app op to allowed.
            ApplicationInfo self = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 0);
            shadowOf((AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE))
                    .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, self.uid, self.packageName, AppOpsManager.MODE_ALLOWED);
        }
    }

    static void pin(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // Any character other than 0 to 9 indexes outside KEYS and throws.
            activity.findViewById(KEYS[c - '0']).performClick();
        }
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs the tasks due by then. idle(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Puts the finger down on the first cell (index row * 3 + column), moves over the others, lifts it. */
    static void draw(LockPatternView view, int... cells) {
        // An unlaid view has width 0, which would put every touch at the padding corner. A 600 x
        // 600 layout gives 200-pixel cells when there is no padding.
        if (view.getWidth() == 0) {
            view.layout(0, 0, 600, 600);
        }
        float w = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float h = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long t = SystemClock.uptimeMillis();
        // The loop runs one step past the last cell. Step 0 is DOWN, the middle steps are MOVE,
        // and the extra step repeats the last cell as UP. For cells 0, 4, 8 this gives DOWN at 0,
        // MOVE at 4, MOVE at 8 and UP at 8.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            // The column is index % 3 and the row is index / 3. Cell 5 is row 1, column 2, centred
            // at x = 500 and y = 300 in a 600 square with no padding.
            float x = view.getPaddingLeft() + w * (cell % 3 + 0.5f);
            float y = view.getPaddingTop() + h * (cell / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step by 20 ms from the same down time t, so the events form one
            // continuous drag.
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    static boolean visible(Activity activity, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
