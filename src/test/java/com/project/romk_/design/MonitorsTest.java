/*
 * Drives the app's monitors end to end under Robolectric. It covers the pull-up menu over the blur
 * layer, the monitor switches deciding whether StatusBarService is started or stopped, the
 * per-monitor and grouped notifications, and UpdaterService saving the CPU usage. Services are
 * built with Robolectric, and their java.util.Timer keeps running for a bounded time through
 * drive(). drive() schedules extra tasks on that same timer and waits on a latch for the last one.
 * Host.defaults() fixes memory, battery and storage before each test, and the @After tears down
 * the activities Host.start() launched.
 */
package com.project.romk_.design;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import app.settings.ui.StatusBarRefreshTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class MonitorsTest {

    private SharedPreferences sb;

    @Before
    public void setUp() {
        Host.defaults();
        sb = Host.context().getSharedPreferences("sb_settings", Context.MODE_PRIVATE);
    }

    @After
    public void stop() {
        Host.stopAll();
    }

    /**
     * Replays a gesture at x = 10: the first y is a down, the last an up and any between are
     * moves. Two equal values therefore make a tap, and a rising list makes a downward drag.
     * Afterwards the main looper runs one second of clock so the posted menu work finishes.
     */
    private static void touch(View handle, float... ys) {
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, ys[i], 0));
        }
        ShadowLooper.idleMainLooper(1, SECONDS);
    }

    /**
     * Adapts a lambda to Timer.schedule, which only takes a TimerTask.
     */
    private static TimerTask task(Runnable r) {
        return new TimerTask() {
            @Override
            public void run() {
                r.run();
            }
        };
    }

    /** Runs {@code between} after the timer's first run and before its next, and stops the timer at {@code end}. */
    static void drive(Timer timer, Runnable between, long end) throws InterruptedException {
        // Counted down only by the end task, so the wait below returns once the timer has been
        // cancelled.
        CountDownLatch done = new CountDownLatch(1);
        // Fifty milliseconds places the change after a run due at once and before the next run one
        // interval later.
        timer.schedule(task(between), 50);
        // Cancelling from inside a task on the timer's own thread stops every later run; a past
        // end date such as 0 makes this task due at once.
        timer.schedule(task(() -> { timer.cancel(); done.countDown(); }), new Date(end));
        // The ten-second bound turns a timer that never reaches the end task into a failure
        // instead of a hung test.
        assertTrue(done.await(10, SECONDS));
    }

    @Test
    public void handleTapSlidesTheMenuUpOverTheBlurAndBackOrADragDownClosesIt() {
        MainActivity a = Host.start().get();
        // The tap position is three quarters of the screen height, and the same height is reused
        // for the second tap.
        float lower = MainActivity.screenHeight * 0.75f;
        touch(a.menuButtonUp, lower, lower);
        assertTrue(a.menuExpanded);
        assertNotNull(a.blurLayer.getBackground());
        // Expanded, the container sits at the large margin; the tolerance of one pixel allows for
        // float rounding.
        assertEquals(a.menuMarginLarge, a.menuContainer.getTranslationY(), 1);
        assertEquals(View.VISIBLE, a.menuButtonDown.getVisibility());

        // Back collapses the menu; idling one second lets the posted work finish before the
        // checks.
        a.onBackPressed();
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertFalse(a.menuExpanded);
        assertNull(a.blurLayer.getBackground());
        assertEquals(MainActivity.menuTranslationY, a.menuContainer.getTranslationY(), 1);

        touch(a.menuButtonUp, lower, lower);
        assertNotNull(a.blurLayer.getBackground());
        // A downward drag from y 200 to 400 on the lower handle, ending with an up at 400, closes
        // the menu again.
        touch(a.menuButtonDown, 200, 300, 400, 400);
        assertFalse(a.menuExpanded);
        assertNull(a.blurLayer.getBackground());
        assertEquals(View.VISIBLE, a.menuButtonUp.getVisibility());
    }

    /**
     * Drains every stop request the shadow application has recorded and returns the class names.
     * Calling it once beforehand empties the queue, so the next call sees only what one action
     * stopped.
     */
    private static List<String> stopped() {
        List<String> names = new ArrayList<>();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent i; (i = app.getNextStoppedService()) != null; ) names.add(i.getComponent().getClassName());
        return names;
    }

    /**
     * Sets the services ActivityManager reports as running; calling it with no arguments reports
     * none.
     */
    private static void running(Class<?>... services) {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (Class<?> c : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(Host.context(), c);
            list.add(info);
        }
        shadowOf((ActivityManager) Host.context().getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }

    @Test
    public void switchesFollowTheReadableValuesAndSavedSettingsAndStartOrStopTheChosenService() {
        // Notifications mode makes StatusBarService the service the switches start or stop.
        sb.edit().putInt("SETTING_REPRESENTATION_MODE", R.string.use_notifications)
                .putBoolean("SETTING_RAM_AVAIL_VALUE", true).putBoolean("SETTING_NETWORK_RECEIVED", true).commit();
        MainActivity a = Host.start().get();
        Switch ram = (Switch) a.findViewById(R.id.switchRAMInMb);
        Switch percent = (Switch) a.findViewById(R.id.switchRAMInPercent);
        Switch network = (Switch) a.findViewById(R.id.switchDownloadSpeed);
        assertTrue(ram.isClickable() && ram.isChecked());
        assertTrue(percent.isClickable() && !percent.isChecked());
        // Without traffic totals in the shadow the download reading is unavailable, so the switch
        // is disabled and unchecked, and its saved true is overwritten with false.
        assertFalse(network.isClickable() || network.isChecked());
        assertFalse(sb.getBoolean("SETTING_NETWORK_RECEIVED", true));

        // With the service reported running and the stop queue emptied, turning off the only
        // enabled monitor must stop it.
        running(StatusBarService.class);
        stopped();
        ram.performClick();
        assertFalse(sb.getBoolean("SETTING_RAM_AVAIL_VALUE", true));
        assertTrue(stopped().contains(StatusBarService.class.getName()));

        // With nothing reported running, turning a monitor on must start the service; the
        // started-service history is cleared, so the next entry comes from this click.
        running();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        percent.performClick();
        assertTrue(sb.getBoolean("SETTING_RAM_AVAIL_PERCENT", false));
        assertEquals(StatusBarService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    private static String text(Notification n, String key) {
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void notificationsShowEachMonitorAtTheChosenIntervalAndFoldIntoTheSummary() throws Exception {
        // Interval code 9 is the half-second choice, so by the 600 ms cutoff the service has
        // refreshed again after the change to 43 at 50 ms.
        sb.edit().putInt("SETTING_REPRESENTATION_MODE", R.string.use_notifications).putInt("SETTING_INTERVAL", 9)
                .putBoolean("SETTING_CPU_USAGE", true).putBoolean("SETTING_RAM_USAGE_PERCENT", true)
                .putString("VALUE_CPU_USAGE_STR", "42").commit();
        StatusBarService service = Robolectric.buildService(StatusBarService.class).create().startCommand(0, 1).get();
        drive(service.timer, () -> sb.edit().putString("VALUE_CPU_USAGE_STR", "43").commit(), System.currentTimeMillis() + 600);

        ShadowNotificationManager manager = shadowOf((NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE));
        // Each of the two enabled monitors has its own notification, and the channel id is the
        // prefix followed by that notification's id.
        assertEquals(2, manager.size());
        Notification cpu = manager.getNotification(10110101);
        assertEquals("StautsBarInfo10110101", cpu.getChannelId());
        assertEquals("CPU", text(cpu, Notification.EXTRA_TITLE));
        assertEquals("Usage 43%", text(cpu, Notification.EXTRA_TEXT));
        // Host.defaults gives 4 GiB total and 1 GiB free, so 3 of 4 GiB are used: 75%.
        assertEquals("Used 75%", text(manager.getNotification(10110104), Notification.EXTRA_TEXT));

        sb.edit().putBoolean("SETTING_RAM_USAGE_PERCENT", false).commit();
        // One refresh run directly on the test thread applies the change without waiting for the
        // timer.
        new StatusBarRefreshTask(service).run();
        // Turning a monitor off removes its notification and also deletes its channel.
        assertNull(manager.getNotification(10110104));
        assertTrue(manager.isChannelDeleted("StautsBarInfo10110104"));

        sb.edit().putBoolean("SETTING_RAM_USAGE_PERCENT", true).putBoolean("SETTING_GROUP_NOTIFICATIONS", true).commit();
        new StatusBarRefreshTask(service).run();
        // Grouping folds both monitors into one notification whose big text has one line per
        // monitor.
        assertEquals(1, manager.size());
        assertEquals("CPU: 43%\nRAM used 75%", text(manager.getNotification(10110100), Notification.EXTRA_BIG_TEXT));
    }

    @Test
    public void updaterStartedByTheAppSavesTheBareCpuUsageEverySecond() throws Exception {
        Host.start();
        Intent started;
        // Skips the other services the activity started until the updater's intent turns up.
        do started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!started.getComponent().getClassName().equals(UpdaterService.class.getName()));
        UpdaterService updater = Robolectric.buildService(UpdaterService.class, started).create().startCommand(0, 1).get();
        // The value is removed at 50 ms, so a value present at 1100 ms was written by a run about
        // one second after the first.
        drive(updater.timer, () -> sb.edit().remove("VALUE_CPU_USAGE_STR").commit(), System.currentTimeMillis() + 1100);
        String usage = sb.getString("VALUE_CPU_USAGE_STR", "");
        // Bare means one or two digits with no percent sign.
        assertTrue(usage, usage.matches("\\d\\d?"));
    }
}
