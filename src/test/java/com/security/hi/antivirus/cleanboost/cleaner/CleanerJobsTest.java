/*
 * Robolectric tests that run the CPU cooler, phone booster, auto-kill alarm and junk cleaner
 * screen by screen, following each started intent into the next activity. Two shadows stand in for
 * the system: KillLog records the packages passed to killBackgroundProcesses, and CacheStats
 * answers storage-stats queries from a uid-to-bytes map. Both keep static state that setUp clears.
 * start() and rotate() keep every ActivityController in started, newest last, so rotate() can
 * recreate the current screen and tearDown() can close them all. idle() moves the main looper
 * forward in 16 ms frames.
 */
package com.security.hi.antivirus.cleanboost.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.antivirus.ui.MenuActivity;
import com.security.hi.antivirus.cleanboost.cpucooler.ui.CPUAnalysisActivity;
import com.security.hi.antivirus.cleanboost.cpucooler.ui.CPUCoolingActivity;
import com.security.hi.antivirus.cleanboost.cpucooler.ui.CPUDoneActivity;
import com.security.hi.antivirus.cleanboost.cpucooler.ui.CPUHeatingAppsActivity;
import com.security.hi.antivirus.cleanboost.cpucooler.ui.PhoneCleanActivity;
import com.security.hi.antivirus.cleanboost.cpucooler.ui.PhoneMainActivity;
import com.security.hi.antivirus.cleanboost.cpucooler.receiver.AlarmReceiver;
import com.security.hi.antivirus.cleanboost.junkcleaner.JunkCleanActivity;
import com.security.hi.antivirus.cleanboost.junkcleaner.JunkMainActivity;
import com.security.hi.antivirus.cleanboost.utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * CPU cooler, phone booster, auto-kill alarm and junk cleaner, each run from its start with
 * installed apps, usage stats, cache sizes and files set up here.
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so every list row is laid out.
@Config(qualifiers = "w400dp-h1600dp", shadows = {CleanerJobsTest.KillLog.class, CleanerJobsTest.CacheStats.class})
public class CleanerJobsTest {

    /** Records every package ActivityManager is asked to close. */
    @Implements(ActivityManager.class)
    public static class KillLog extends ShadowActivityManager {
        /**
         * Static because Robolectric makes a shadow per ActivityManager instance; the kills of
         * every instance land in this one list, which is read through sortedKills().
         */
        static final List<String> killed = new ArrayList<>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }

    /** Cache bytes per app uid, as the system's storage stats would report them (null: refused). */
    @Implements(StorageStatsManager.class)
    public static class CacheStats {
        static final Map<Integer, Long> cacheByUid = new HashMap<>();

        /**
         * A uid mapped to null throws SecurityException, and an unmapped uid reports 0 cache
         * bytes. For example, with uid("Game") mapped to 5_000_000 the query returns cacheBytes
         * 5,000,000.
         */
        @Implementation
        protected StorageStats queryStatsForUid(UUID storageUuid, int uid) {
            if (cacheByUid.containsKey(uid) && cacheByUid.get(uid) == null) {
                throw new SecurityException("no usage access");
            }
            StorageStats stats = new StorageStats();
            stats.cacheBytes = cacheByUid.containsKey(uid) ? cacheByUid.get(uid) : 0;
            return stats;
        }
    }

    // The test application, used for the package manager, system services, cache directory and
    // preferences.
    private final Context context = RuntimeEnvironment.getApplication();
    // Controllers of every activity started, newest last; rotate() replaces the last one and
    // tearDown() closes them all.
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // Frames come with the clock, as on a phone, so endless animations don't hold up idle().
        ShadowChoreographer.setPaused(true);
        // Both shadow collections are static and outlive a test, so they are emptied first.
        KillLog.killed.clear();
        CacheStats.cacheByUid.clear();
        // The app's settings are static fields that outlive one test: every test stores its times.
        prefs().edit().putString("CoolTime", stamp(120)).putString("BoostTime", stamp(120))
                .putString("CleanTime", stamp(120)).commit();
    }

    @After
    public void tearDown() {
        // close() takes each activity through to destroy, including ones left running at the end
        // of a test.
        for (ActivityController<?> controller : started) {
            controller.close();
        }
    }

    // Three running apps, with Chat unchecked, so Game and Maps are closed and every later screen
    // says 2 apps. The 120-minute CoolTime from setUp sends the analysis on to the heating-apps
    // list, where a recent one would go straight to cooling.
    @Test
    public void cpuCoolerWithOldCoolTimeClosesCheckedHeatingAppsAndCools() {
        runningApps("Game", "Chat", "Maps");
        Activity analysis = start(CPUAnalysisActivity.class, new Intent().putExtra("From Notification", "Yes"));
        // Each screen is recreated once on the way, as on a rotation: one run, and back still leads to the menu.
        analysis = rotate();
        // 7000 ms runs 438 frames of 16 ms, 7008 ms in all, and the analysis must have started the
        // heating screen by then.
        idle(7000);
        Activity heating = start(CPUHeatingAppsActivity.class, next(analysis, CPUHeatingAppsActivity.class));
        heating = rotate();
        assertEquals("3", text(heating, R.id.tv_appCount));
        ((CheckBox) row(heating.findViewById(R.id.listview), "Chat").findViewById(R.id.kill_check)).performClick();
        heating.findViewById(R.id.btn_cool).performClick();
        // Rows start checked and Chat's box was just cleared, so Cool closes Game and Maps; the
        // kills are sorted because their order isn't under test.
        assertEquals(Arrays.asList("com.example.game", "com.example.maps"), sortedKills());

        Intent toCooling = next(heating, CPUCoolingActivity.class);
        // The count text has two spaces before "App(s)" and line breaks around the message.
        assertEquals("2  App(s) \n closed to cool down CPU", toCooling.getStringExtra("appCount"));
        Activity cooling = start(CPUCoolingActivity.class, toCooling);
        cooling = rotate();
        idle(6000);
        // CoolTime has been rewritten to within the last minute.
        assertTrue(minutesAgo(prefs().getString("CoolTime", "0")) <= 1);
        // Only the rotated cooling instance is asked: after its done-screen intent is taken, it
        // must have started no second one.
        Activity done = start(CPUDoneActivity.class, next(cooling, CPUDoneActivity.class));
        assertNull(shadowOf(cooling).getNextStartedActivity()); // one done screen, not one per instance
        done = rotate();
        assertEquals("2  App(s) \n closed to cool down CPU", text(done, R.id.txt_optimized));
        // Three more seconds leave the fan image on the check mark, show the ads and hide the help
        // layout.
        idle(3000);
        assertEquals(R.drawable.fan_animation_check_mark, shadowOf(((android.widget.ImageView) done.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, done.findViewById(R.id.linearAds).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.srl_help).getVisibility());
        done.findViewById(R.id.btn_menu).performClick();
        next(done, MenuActivity.class);
    }

    @Test
    public void cpuCoolerWithRecentCoolTimeGoesStraightToCooling() {
        // A CoolTime only 10 minutes old skips the heating-apps list: the analysis goes straight
        // to cooling with a message in place of an app count.
        prefs().edit().putString("CoolTime", stamp(10)).commit();
        Activity analysis = start(CPUAnalysisActivity.class, new Intent().putExtra("From Notification", "No"));
        idle(7000);
        String appCount = next(analysis, CPUCoolingActivity.class).getStringExtra("appCount");
        // stamp drops the seconds, so the app may count 10 or 11 whole minutes, and the pattern
        // accepts both.
        assertTrue(appCount, appCount.matches("No CPU Heat Problem\nRecent CPU cooled: 1[01]minutes ago"));
    }

    @Test
    public void boosterShowsRamAndAppsThenHibernatesCheckedApps() {
        runningApps("Game", "Chat", "Maps");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1 GiB free give 3 GiB used, read as "3.00GB/4.00GB", and 3/4 reads as
        // "75.00%".
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf(context.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        PhoneMainActivity booster = (PhoneMainActivity) start(PhoneMainActivity.class, new Intent().putExtra("From Notification", "No"));
        assertEquals("3.00GB/4.00GB", text(booster, R.id.ram_info));
        assertEquals("75.00%", text(booster, R.id.per_ram_info));
        assertEquals("3", text(booster, R.id.tv_appCount));
        idle(5000);
        assertEquals(View.VISIBLE, booster.findViewById(R.id.rl_phoneScanned).getVisibility());
        idle(100);

        ListView list = booster.findViewById(R.id.listview);
        View maps = row(list, "Maps");
        // The child index stands in for the adapter position. That holds only while the first row
        // is at the top and every row is laid out, which the tall screen in @Config provides.
        list.performItemClick(maps, list.indexOfChild(maps), 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Maps", shadowOf(dialog).getTitle().toString());
        // The third dialog item takes Maps off the list, leaving Game and Chat.
        shadowOf(dialog).clickOnItem(2);
        idle(100);
        assertEquals(2, list.getAdapter().getCount());
        ((CheckBox) row(list, "Chat").findViewById(R.id.kill_check)).performClick();
        booster.findViewById(R.id.btn_kill_ram).performClick();
        // With Chat unchecked, only Game is closed, and BoostTime moves to the current minute.
        assertEquals(Collections.singletonList("com.example.game"), sortedKills());
        assertTrue(minutesAgo(prefs().getString("BoostTime", "0")) <= 1);

        Activity result = start(PhoneCleanActivity.class, next(booster, PhoneCleanActivity.class));
        result = rotate();
        // The count of closed apps, 1, survives the rotation of the result screen.
        assertEquals("1  App(s) \n hibernated to boost phone", text(result, R.id.txt_optimized));
        idle(3000);
        assertEquals(View.VISIBLE, result.findViewById(R.id.linearAds).getVisibility());
    }

    @Test
    public void boosterWithinTwentyMinutesShowsOptimized() {
        // A BoostTime 5 minutes old makes the booster report an already optimized phone.
        prefs().edit().putString("BoostTime", stamp(5)).commit();
        runningApps("Game");
        // Recreated, then left by back before the 5 s check: the clean screen must not open later.
        Activity left = start(PhoneMainActivity.class, new Intent().putExtra("From Notification", "No"));
        left = rotate();
        left.findViewById(R.id.btn_back).performClick();
        // The rotated instance is the last in started; it is paused, stopped and destroyed as
        // after back, and 5 s later it must have started nothing.
        started.get(started.size() - 1).pause().stop().destroy(); // as the system does after back
        idle(5000);
        assertNull(shadowOf(left).getNextStartedActivity());
        Activity booster = start(PhoneMainActivity.class, new Intent().putExtra("From Notification", "No"));
        idle(5000);
        Activity result = start(PhoneCleanActivity.class, next(booster, PhoneCleanActivity.class));
        // 5 or 6 minutes, because stamp drops the seconds.
        assertTrue(text(result, R.id.txt_optimized).matches(" Optimized \n Recent optimize: [56] minutes ago"));
    }

    @Test
    public void autoKillAlarmClosesRunningAppsAtTheSetFrequency() {
        runningApps("Game", "Chat");
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        // No screen is opened: an alarm repeating every 1,800,000 ms (30 minutes) and aimed at
        // AlarmReceiver is expected to be scheduled already, and firing it closes both running
        // apps.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(1800000, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        alarms.fireAlarm(alarm);
        idle(100);
        assertEquals(Arrays.asList("com.example.chat", "com.example.game"), sortedKills());
    }

    @Test
    public void junkScanListsGroupsAndCleanDeletesCheckedJunk() throws Exception {
        runningApps("Game");
        // Junk sizes are Game's cache 5,000,000 bytes, old.apk 3000, app.log 2000 and x.tmp 1000,
        // plus 500 bytes in the app's own cache directory. Selected starts at 5,000,000 + 3000 +
        // 2000 + 1000 = 5,006,000; the 500-byte file isn't in that total but is still deleted by
        // the clean.
        CacheStats.cacheByUid.put(uid("Game"), 5_000_000L);
        File storage = Environment.getExternalStorageDirectory();
        File apk = file(new File(storage, "Download/old.apk"), 3000);
        File log = file(new File(storage, "logs/app.log"), 2000);
        File tmp = file(new File(storage, "tmp/x.tmp"), 1000);
        File ownCache = file(new File(context.getCacheDir(), "thumbs.bin"), 500);
        // AsyncTasks run inline on the calling thread, so the scan finishes inside start() and
        // again inside rotate().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        JunkMainActivity junk = (JunkMainActivity) start(JunkMainActivity.class, new Intent().putExtra("From Notification", "No"));
        junk = (JunkMainActivity) rotate(); // the new screen scans again
        ExpandableListView list = junk.findViewById(R.id.junk_list);
        // Group indexes as this test uses them: 0 System Cache, 2 Temp Files, 3 Log Files;
        // expanding 3 makes app.log a row.
        list.expandGroup(3);
        idle(100);
        // Texts from every laid-out row, groups and children alike.
        List<String> shown = texts(list, new ArrayList<>());
        for (String expected : new String[]{"System Cache", size(5_000_000), "Game", "APK Files", size(3000),
                "Temp Files", size(1000), "Log Files", size(2000), "app.log"}) {
            assertTrue(expected + " in " + shown, shown.contains(expected));
        }
        assertEquals("Selected: " + size(5_006_000), text(junk, R.id.progress_msg));
        assertEquals(View.VISIBLE, junk.findViewById(R.id.do_junk_clean).getVisibility());
        // An unchecked group stays unchecked when the list rebinds its rows (System Cache folds up).
        ((CheckBox) row(list, "Log Files").findViewById(R.id.mcb_cat)).performClick();
        // Unchecking Log Files takes off its 2000 bytes, leaving 5,004,000; collapsing group 0
        // rebinds the rows, and the total must stay there.
        list.collapseGroup(0);
        idle(100);
        assertEquals("Selected: " + size(5_004_000), text(junk, R.id.progress_msg));
        ((CheckBox) row(list, "Log Files").findViewById(R.id.mcb_cat)).performClick();
        idle(100);
        // A file checked again in an unchecked group is cleaned with the rest.
        ((CheckBox) row(list, "Temp Files").findViewById(R.id.mcb_cat)).performClick();
        // Temp Files is unchecked, then x.tmp is checked alone and app.log is unchecked: 5,000,000
        // + 3000 + 1000 = 5,004,000 again, with the log out and the temp file in.
        list.expandGroup(2);
        idle(100);
        ((CheckBox) row(list, "x.tmp").findViewById(R.id.mchecked)).performClick();

        ((CheckBox) row(list, "app.log").findViewById(R.id.mchecked)).performClick();
        assertEquals("Selected: " + size(5_004_000), text(junk, R.id.progress_msg));
        // Cleaning runs on a worker thread; its last report (4355, temp files done) ends the wait.
        CountDownLatch cleaned = new CountDownLatch(1);
        HandlerThread worker = new HandlerThread("clean-results");
        worker.start();
        // The test thread blocks in await, and the main looper only moves when the test thread
        // idles it, so a main-looper handler could never count down. A handler on its own
        // HandlerThread can, and it needs only message 4355.
        junk.uiHandler = new Handler(worker.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4355) {
                    cleaned.countDown();
                }
            }
        };
        junk.findViewById(R.id.do_junk_clean).performClick();
        assertTrue(cleaned.await(10, TimeUnit.SECONDS));
        worker.quit();
        // The apk, the temp file and the app's own cache file are gone; the log stays because it
        // ended unchecked.
        assertFalse(apk.exists());
        assertFalse(tmp.exists());
        assertFalse(ownCache.exists());
        assertTrue(log.exists());
        assertTrue(minutesAgo(prefs().getString("CleanTime", "0")) <= 1);

        Intent toResult = next(junk, JunkCleanActivity.class);
        assertEquals("No", toResult.getStringExtra("From Notification"));
        start(JunkCleanActivity.class, toResult);
        Activity result = rotate();
        idle(8000);
        // The result shows the 5,004,000 selected bytes, formatted, followed directly by
        // "Cleaned".
        assertEquals(size(5_004_000) + "Cleaned", text(result, R.id.txt_size_cache));
        assertEquals("Junk Cleaned", text(result, R.id.tv_title));
        assertEquals(View.VISIBLE, result.findViewById(R.id.linearAds).getVisibility());
    }

    @Test
    public void junkScanWithinTwentyMinutesOfLastCleanShowsAlreadyCleaned() {
        // A CleanTime 5 minutes old sends the junk scan straight to the result with "Already
        // Cleaned", even though Game's cache query throws.
        prefs().edit().putString("CleanTime", stamp(5)).commit();
        AppSettings.cleanTime = "0"; // as in a fresh process, where only the stored time knows the last clean
        runningApps("Game");
        CacheStats.cacheByUid.put(uid("Game"), null); // its stats query fails: the scan still finishes
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity junk = start(JunkMainActivity.class, new Intent().putExtra("From Notification", "No"));
        idle(100);
        Intent result = next(junk, JunkCleanActivity.class);
        assertEquals("Already Cleaned", result.getStringExtra("Done"));
        // 5 or 6 minutes, because stamp drops the seconds.
        assertTrue(result.getStringExtra("Value").matches("Recently Junks Cleaned[56] minutes ago"));
    }

    // Installs apps com.example.<label> and reports them as used just now.
    private void runningApps(String... labels) {
        // Each app gets uid(label) and usage stats ending now under both INTERVAL_BEST and
        // INTERVAL_DAILY, so a query on either interval finds it in use.
        UsageStatsManager usage = context.getSystemService(UsageStatsManager.class);
        for (String label : labels) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + label.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = label;
            info.applicationInfo.uid = uid(label);
            shadowOf(context.getPackageManager()).installPackage(info);
            for (int interval : new int[]{UsageStatsManager.INTERVAL_BEST, UsageStatsManager.INTERVAL_DAILY}) {
                shadowOf(usage).addUsageStats(interval, UsageStatsBuilder.newBuilder().setPackageName(info.packageName)
                        .setFirstTimeStamp(0).setLastTimeStamp(System.currentTimeMillis()).build());
            }
        }
    }

    // Gives a uid from 20000 to 20999: the remainder lies between -999 and 999 before Math.abs, so
    // nothing overflows. CacheStats keys use the same value.
    private static int uid(String label) {
        return 20000 + Math.abs(label.hashCode() % 1000);
    }

    // Sets the class on the given intent and runs setup() to create, start and resume it. It then
    // keeps the controller and lets 112 ms of frames pass before returning the activity.
    private Activity start(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent.setClass(context, type)).setup();
        started.add(controller);
        idle(100);
        return controller.get();
    }

    // A rotation: the last screen started saves its state and goes, and a new one starts from that state.
    private Activity rotate() {
        // Needs at least one started screen. The replacement gets the old intent and the saved
        // Bundle, so it restores as after a rotation.
        ActivityController<?> old = started.remove(started.size() - 1);
        Bundle state = new Bundle();
        old.pause().stop().saveInstanceState(state).destroy();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(old.get().getClass(), old.get().getIntent()).setup(state);
        started.add(controller);
        idle(100);
        return controller.get();
    }

    private static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each start can be checked once;
        // with nothing started the intent is null and the next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // Lets the given time pass on the main looper, a frame at a time so animations run as on a phone.
    private static void idle(int millis) {
        // 16 ms is about one frame at 60 Hz, and the loop rounds up to whole frames: idle(100)
        // runs 7 frames, 112 ms.
        for (int passed = 0; passed < millis; passed += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static String stamp(int minutesAgo) {
        // Minute-precision yyyyMMddHHmm; stamp(120) read back by minutesAgo gives 120, or 121 if a
        // minute boundary passes in between.
        return new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
    }

    private static long minutesAgo(String stamp) {
        try {
            // Integer division drops partial minutes; a stamp that doesn't parse fails the test
            // with that text.
            return (System.currentTimeMillis() - new SimpleDateFormat("yyyyMMddHHmm").parse(stamp).getTime()) / 60000;
        } catch (java.text.ParseException e) {
            throw new AssertionError(stamp, e);
        }
    }

    private String size(long bytes) {
        // Formatted for the context's locale, so expected sizes follow the same platform format as
        // the screens.
        return Formatter.formatFileSize(context, bytes);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> sortedKills() {
        // Sorts a copy, so the shared log keeps its recorded order.
        List<String> kills = new ArrayList<>(KillLog.killed);
        Collections.sort(kills);
        return kills;
    }

    // The list row showing the given text.
    private static View row(ViewGroup list, String label) {
        // Looks only at direct children, so only laid-out rows are found; a row matches when any
        // TextView inside it reads exactly the label, and if none does an AssertionError names the
        // label.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(label)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label);
    }

    // Walks depth-first, appending to out and returning it, so calls can start from a new list.
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static File file(File file, int bytes) throws IOException {
        // Creates parent directories as needed, then writes `bytes` zero bytes, so the file's
        // length equals the given size.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }
}
