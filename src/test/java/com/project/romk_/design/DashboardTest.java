/*
 * Robolectric tests for the main screen's dashboard: the live readings in its texts and custom
 * views, the timers behind those views, the saved card order, the chip details dialog, and the
 * usage info icon and battery arrow. host() runs Host.defaults() before each test, so any fixture
 * a test changes, such as storage stats or the board name, must be set before start() if it is
 * read at startup. start() keeps the activity in a field that text() and assertOrder() read, so it
 * must be called before them. await() gives the views' background timers real time to tick before
 * the readings are checked.
 */
package com.project.romk_.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

/**
 * The view sizes behind the pixel bounds checked in the first test are worked out at this fixed
 * screen and density.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class DashboardTest {

    /**
     * Set by start(). A second start() replaces it, so later reads see the newest activity.
     */
    private MainActivity activity;

    @Before
    public void host() {
        // Runs before every test and before any fixture the test itself changes.
        Host.defaults();
    }

    @After
    public void stop() {
        Host.stopAll();
    }

    /**
     * The controller is returned so a test can later drive pause, stop and destroy itself.
     */
    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Host.start();
        activity = controller.get();
        return controller;
    }

    private String text(int id) {
        // Reads from whichever activity the last start() stored.
        return AppStartTest.text(activity, id);
    }

    /** Lets the app's one-second timers run until the condition holds (10 s at most). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps so the timer threads can run, then idles Host so work they posted
        // reaches the views.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            Host.idle();
        }
        // Checking once more after the loop makes a timeout fail the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void liveValuesFollowTheSecondReadingInTextsAndViews() throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the shadow's 4096-byte blocks, 2^21 blocks make 8 GiB in total and 2^19 free blocks
        // make 2 GiB, so 6 GiB is used. These give the 2.0 / 6.0 / 8.0 GB checked below.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 21, 1 << 19, 1 << 19);
        start();
        // With no known board the model text falls back to the core count and an optional clock,
        // as in "8x cores, 2.4GHz" or "1 core".
        assertTrue(text(R.id.cpuModel), text(R.id.cpuModel).matches("\\d+(x cores| core)(, \\d+\\.\\d[MG]Hz)?"));
        assertTrue(text(R.id.cpuTemp).matches("N/A|-?\\d+\\.\\d°C"));
        assertEquals(Arrays.asList("2.0 GB", "6.0 GB", "8.0 GB"),
                Arrays.asList(text(R.id.extStorageFree), text(R.id.extStorageUsed), text(R.id.extStorageTotal)));
        // Starts hidden because the default battery status is not charging. It turns visible once
        // the charging status below is read.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.chargeOrNot).getVisibility());
        final BatteryView battery = (BatteryView) activity.findViewById(R.id.BatteryView);
        // 57 is the default charge level, the same one the floating window tests see.
        await(() -> battery.levelPercent == 57);

        // The first value is the total and the second the available memory: 6 GiB available shows
        // as 6144 MB free, 2 GiB is used (2048 MB), and 2 of 8 gives the 25% below.
        Host.memory(8L << 30, 6L << 30);
        // The voltage is in millivolts and the temperature in tenths of a degree: 3870 is shown as
        // "3.9V" and 405 as "40.5°C".
        Host.battery(80, 3870, 405, BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_STATUS_CHARGING);
        // Read with the same 4096-byte blocks: 2^20 blocks give 4.0 GB in total and 2^19 give 2.0
        // GB free, so 2.0 GB is used.
        Host.internalStorage(1 << 20, 1 << 19);
        activity.getSharedPreferences("sb_settings", 0).edit().putString("VALUE_CPU_USAGE_STR", "42").commit();
        // The screen still shows the default reading because new values only appear on the next
        // one-second refresh.
        assertEquals("1024 MB", text(R.id.ramFree));
        await(() -> text(R.id.ramFree).equals("6144 MB"));
        assertEquals(Arrays.asList("42%", "8 GB", "2048 MB", "25%"), Arrays.asList(text(R.id.cpuUsage),
                text(R.id.ramCapacity), text(R.id.ramUsed), text(R.id.ramCapacityPercent)));
        assertEquals(Arrays.asList(activity.getString(R.string.health_overheat), "3.9V", "40.5°C", "80%"),
                Arrays.asList(text(R.id.batteryHealth), text(R.id.batteryVoltage), text(R.id.batteryTemp),
                        text(R.id.batteryPercent)));
        // The capacity depends on the machine, so only its form is checked.
        assertTrue(text(R.id.batteryCapacity).matches("N/A|\\d+ mAh"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chargeOrNot).getVisibility());
        assertEquals(Arrays.asList("2.0 GB", "2.0 GB", "4.0 GB"),
                Arrays.asList(text(R.id.intStorageFree), text(R.id.intStorageUsed), text(R.id.intStorageTotal)));

        // The RAM view is the last child of its card.
        final RamView ram = (RamView) activity.ramLayout.getChildAt(activity.ramLayout.getChildCount() - 1);
        final GraphView graph = (GraphView) activity.findViewById(R.id.graphView);
        // The views take in their new values on their own timers, so this check waits separately
        // from the texts above.
        await(() -> ram.ramPercent == 25 && graph.values.contains(42));
        // Half of the storage used: the arc runs from twelve to six o'clock, the right half of its box.
        Canvas canvas = new Canvas();
        // Drawing into the shadow canvas records each path. The last one is the storage arc.
        activity.findViewById(R.id.intStorageView).draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        RectF arc = new RectF();
        drawn.getDrawnPath(drawn.getPathPaintHistoryCount() - 1).computeBounds(arc, true);
        // The arc's left edge sits at the centre of its box and its right edge at the box's edge,
        // each within 1 px.
        assertEquals(120, arc.left, 1);
        assertEquals(200, arc.right, 1);
    }

    /**
     * Timer.schedule throws IllegalStateException once a timer is cancelled, so scheduling a no-op
     * task 60 s ahead tells the two states apart.
     */
    private static void assertCancelled(Timer timer, boolean cancelled) {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60_000);
            assertFalse(cancelled);
        } catch (IllegalStateException e) {
            assertTrue(cancelled);
        }
    }

    @Test
    public void dashboardViewsStopTheirTimersWhenDetachedAndStartAgainWhenShown() {
        ActivityController<MainActivity> controller = start();
        GraphView graph = (GraphView) activity.findViewById(R.id.graphView);
        ViewGroup parent = (ViewGroup) graph.getParent();
        int index = parent.indexOfChild(graph);
        // Removing the view detaches it, and detaching cancels its timer.
        parent.removeView(graph);
        assertCancelled(graph.timer, true);
        parent.addView(graph, index);
        // A cancelled Timer can't be scheduled again, so passing here means that attaching the
        // view again put a new Timer in the field.
        assertCancelled(graph.timer, false);

        RamView ram = (RamView) activity.ramLayout.getChildAt(activity.ramLayout.getChildCount() - 1);
        // The timers are collected before destroy so that each view's own Timer is checked, even
        // if a field is replaced later.
        Timer[] timers = {graph.timer, ram.timer, ((BatteryView) activity.findViewById(R.id.BatteryView)).refreshTimer,
                ((StorageView) activity.findViewById(R.id.intStorageView)).timer};
        // Destroying the activity detaches every view, and each of these four timers must end up
        // cancelled.
        controller.pause().stop().destroy();
        for (Timer timer : timers) assertCancelled(timer, true);
    }

    @Test
    public void draggedCardOrderIsSavedAndShownOnTheNextStart() {
        ActivityController<MainActivity> controller = start();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerMain);
        // Swapping adapter positions 0 and 1 brings RAM ahead of CPU, just as a drag would.
        activity.itemTouchCallback.onMove(list, list.findViewHolderForAdapterPosition(0),
                list.findViewHolderForAdapterPosition(1));
        Host.idle();
        assertOrder(activity.ramLayout, activity.cpuLayout, activity.batteryLayout);
        controller.pause().stop().destroy();
        // The order is saved by the time destroy completes, as the card names joined by dashes.
        assertEquals("ramContainer-cpuLayout-batteryContainer-intStorageLayout-extStorageLayout",
                activity.prefs.getString("mainItemsPos", ""));

        // A fresh activity reads mainItemsPos back and rebuilds the list in the saved order.
        start();
        assertOrder(activity.ramLayout, activity.cpuLayout, activity.batteryLayout);
    }

    private void assertOrder(View... cards) {
        // The check covers both the mainItems model and the position of the RecyclerView row that
        // holds each card, so a list out of step with its adapter fails here.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerMain);
        for (int i = 0; i < cards.length; i++) {
            assertEquals(cards[i], activity.mainItems.get(i));
            assertEquals(i, list.getChildAdapterPosition(list.findContainingItemView(cards[i])));
        }
    }

    @Test
    public void knownChipOpensItsDetailsDialogAndAnUnknownOneHidesTheImage() {
        start();
        // With the default board the chip is unknown, so there is no details image to open.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cpuAboutImage).getVisibility());

        // This board name is one the app knows, so a second start shows the named chip and its
        // dialog.
        ShadowBuild.setBoard("msm8998");
        start();
        assertEquals("Qualcomm Snapdragon 835 (64 bit)", text(R.id.cpuModel));
        View image = activity.findViewById(R.id.cpuAboutImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        Host.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int[] ids = {R.id.textDesigner, R.id.textType, R.id.textYear, R.id.textEmbeddedGPU,
                R.id.textSupportedGLONASSProtocol};
        String[] expected = {"Qualcomm", "Snapdragon 835", "2017", "Adreno 540", "Yes"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) dialog.findViewById(ids[i])).getText().toString());
        }
        ImageView designer = (ImageView) dialog.findViewById(R.id.designerImage);
        // Checks which drawable resource the designer logo was built from.
        assertEquals(R.drawable.proc_qualcomm, shadowOf(designer.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void usageInfoIconToastsAndBatteryArrowOpensPowerUsage() {
        start();
        View icon = activity.findViewById(R.id.cpuUsageInfoImage);
        // Shown together with the "not readable" note, whichever this machine gives.
        assertEquals(activity.findViewById(R.id.showInfoNoCPU).getVisibility(), icon.getVisibility());
        icon.performClick();
        // Clicking the icon shows the "not allowed" note as a toast, whatever the icon's
        // visibility.
        assertEquals(activity.getString(R.string.android_not_allow), ShadowToast.getTextOfLatestToast());

        ViewGroup row = (ViewGroup) activity.findViewById(R.id.chargeOrNot).getParent();
        // The battery arrow is the last child of the row that holds the charging mark.
        row.getChildAt(row.getChildCount() - 1).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
