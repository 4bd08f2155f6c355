/*
 * Tests for the floating overlay window and for the notification mode, plus the static helpers
 * that FloatingRulesTest also imports. monitorsOn() sets the shared fixtures before each test.
 * startFloating() builds the service from the intent MainActivity queued. value(), text() and
 * unit() read an item's labels. click(), appearancePage(), picker() and touch() drive the settings
 * page's dialogs and colour popup. A typical test starts the activity through Host, builds the
 * service, moves the main looper's clock with after(), and then inspects the service's rootLayout.
 */
package com.project.romk_.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ui.ViewIds;

/**
 * Fixes the screen size and density, so the measured sizes used in the drawing and touch checks
 * are the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class FloatingWindowTest {

    @Before
    public void setUp() {
        monitorsOn();
    }

    @After
    public void stop() {
        Host.stopAll();
    }

    /** Host defaults, overlay allowed, traffic counters present, battery charge on, interval code 9. */
    static void monitorsOn() {
        Host.defaults();
        ShadowSettings.setCanDrawOverlays(true);
        // Both counters stay fixed, so the first test's download reading is 0.
        ShadowTrafficStats.setTotalRxBytes(5000);
        ShadowTrafficStats.setTotalTxBytes(5000);
        settings().edit().putInt("SETTING_INTERVAL", 9).putBoolean("SETTING_BATT_CHARGE", true).commit();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences settings() {
        return app().getSharedPreferences("sb_settings", 0);
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    static Intent started(Class<?> service) {
        // Skips and drops queued starts for other services. If none is left, the null intent
        // throws and the test fails.
        Intent intent;
        do intent = shadowOf(app()).getNextStartedService();
        while (!intent.getComponent().getClassName().equals(service.getName()));
        return intent;
    }

    static FloatingWindowService startFloating() {
        // The service is built from the intent the activity actually sent, then created and given
        // a start command with start id 1.
        return Robolectric.buildService(FloatingWindowService.class, started(FloatingWindowService.class))
                .create().startCommand(0, 1).get();
    }

    /** An item's value text: its first TextView, as FloatingWindowService's own update finds it. */
    static TextView value(View row, int id) {
        ViewGroup item = row.findViewById(id);
        for (int i = 0; ; i++) if (item.getChildAt(i) instanceof TextView) return (TextView) item.getChildAt(i);
    }

    static String text(View row, int id) {
        return value(row, id).getText().toString();
    }

    /** The stacked unit label in the wrapper after a network item's value. */
    static String unit(View row, int id) {
        ViewGroup item = row.findViewById(id);
        // The last child of the item is the unit wrapper, and its first child holds the stacked
        // unit text.
        return ((TextView) ((ViewGroup) item.getChildAt(item.getChildCount() - 1)).getChildAt(0)).getText().toString();
    }

    static int colour(View view) {
        // Throws ClassCastException if the background is not a plain colour.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static void after(long millis) {
        // Moves the main looper's clock forward by this much and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Dialog click(View root, int id) {
        root.findViewById(id).performClick();
        Host.idle();
        // Idling first lets the dialog show. If the click opens none, an earlier dialog may come
        // back.
        return ShadowDialog.getLatestDialog();
    }

    static View appearancePage(MainActivity activity) {
        // Opening the appearance entry swaps the fragment in the settings container, and that
        // fragment's view is the page returned.
        click(activity.findViewById(R.id.fragSettCont), R.id.fragmentLayoutForAppearance);
        return activity.getFragmentManager().findFragmentById(R.id.fragSettCont).getView();
    }

    /** Opens a colour row's picker popup and returns its content. */
    static View picker(View page, int row) {
        click(page, row);
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /** Touches the picker at the given fractions of its width and height; returns the indicator's colour. */
    static int touch(View popup, float fx, float fy) {
        View picker = popup.findViewById(ViewIds.colorPickerView);
        // Sends only ACTION_DOWN at the scaled point. This relies on the picker having been laid
        // out, since a zero size would put every touch at its corner.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                fx * picker.getWidth(), fy * picker.getHeight(), 0));
        return colour(popup.findViewById(ViewIds.colorIndicator));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void floatingWindowShowsRefreshesAndMovesTheEnabledMonitors() throws Exception {
        // Together with the battery charge set in monitorsOn(), this turns on three monitors.
        settings().edit().putBoolean("SETTING_BATT_VOLTAGE", true).putBoolean("SETTING_NETWORK_RECEIVED", true).commit();
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<MainActivity> controller = Host.start();
        // Without the overlay permission, the start opens the permission screen instead of showing
        // a window.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(controller.get()).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        FloatingWindowService service = startFloating();
        ViewGroup row = service.rootLayout;
        // The row has been added through the window manager as soon as the service exists.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews().contains(row));
        after(400);
        // The items are published between 400 and 500 ms after start, not straight away.
        assertEquals(0, row.getChildCount());
        after(100);
        assertEquals(3, row.getChildCount());
        // 4.2V and 57% are the default battery readings.
        assertEquals("4.2V", text(row, R.id.fw_battery_voltage));
        assertEquals("57%", text(row, R.id.fw_battery_charge));
        // With the traffic counters unchanged, the received rate shows as 0 kbit/s.
        assertEquals("0 ", text(row, R.id.fw_network_download));
        assertEquals("kbit\ns", unit(row, R.id.fw_network_download));
        // Because of the NATIVE graphics mode, drawing produces real pixels for the snapshot file.
        png(row);

        Host.battery(58, 4213, 312, 2, 3);
        // Turning the switch off removes the voltage item on the next refresh, while the remaining
        // item takes the new 58% level.
        controller.get().findViewById(R.id.switchBatteryVoltage).performClick();
        after(500);
        assertNull(row.findViewById(R.id.fw_battery_voltage));
        assertEquals(2, row.getChildCount());
        assertEquals("58%", text(row, R.id.fw_battery_charge));

        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 160, 10, 0));
        // The drag moved 160 − 100 = 60 px to the right, and that distance is saved as the x
        // position.
        assertEquals(60, prefs().getInt("xPosFW", 0));
    }

    private static void png(View row) throws Exception {
        // Lays out the row itself if it has not been laid out yet, since a bitmap can't have zero
        // width.
        if (row.getWidth() == 0) {
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/floating_window.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void appearancePageSetsTheFloatingWindowsFontAndColours() {
        View page = appearancePage(Host.start().get());
        ViewGroup row = startFloating().rootLayout;
        after(500);
        View popup = picker(page, R.id.layoutForColorIndepend);
        assertEquals(Color.RED, touch(popup, 0, 0));
        popup.findViewById(ViewIds.ok).performClick();
        popup = picker(page, R.id.layoutForFontColorIndepend);
        assertEquals(Color.CYAN, touch(popup, 0.5f, 0));
        popup.findViewById(ViewIds.ok).performClick();
        assertEquals(Color.RED, prefs().getInt("fw_back_color", 0));
        assertEquals(Color.CYAN, prefs().getInt("fw_font_color", 0));
        assertEquals(Color.RED, colour(page.findViewById(R.id.colorBkgPreview)));
        assertEquals(Color.CYAN, colour(page.findViewById(R.id.colorFontPreview)));
        // The chosen colours reach the running window: red on the item background and cyan on its
        // value text.
        assertEquals(Color.RED, colour(row.findViewById(R.id.fw_battery_charge)));
        assertEquals(Color.CYAN, value(row, R.id.fw_battery_charge).getCurrentTextColor());

        // Clearing the started services lets startFloating() find the restart intent rather than
        // the earlier start.
        shadowOf(app()).clearStartedServices();
        click(page, R.id.layoutForFontIndepend).findViewById(R.id.layoutFontDiceIndepend).performClick();
        Host.idle();
        assertEquals("Dice", ((TextView) page.findViewById(R.id.textChosenFontIndepend)).getText().toString());
        // Choosing Dice stores its code and stops the window, which is then built again with the
        // new font.
        assertEquals(2, settings().getInt("SETTING_FONT", 0));
        assertEquals(FloatingWindowService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        row = startFloating().rootLayout;
        after(500);
        TextView charge = value(row, R.id.fw_battery_charge);
        // The same asset as the font file, with the colour picked earlier still in place.
        assertEquals(Typeface.createFromAsset(app().getAssets(), "font/dice.ttf"), charge.getTypeface());
        assertEquals(Color.CYAN, charge.getCurrentTextColor());
    }

    /** The notification service as MainActivity starts it, noting the icon name each item is published with. */
    public static class IconNames extends StatusBarService {
        /**
         * A concurrent map because publishItem runs on the service's timer thread while the test
         * reads the map.
         */
        final Map<String, String> icons = new ConcurrentHashMap<>();

        @Override
        public void publishItem(String key, boolean show, String title, String subtitle, String text, String icon) {
            icons.put(key, icon);
            super.publishItem(key, show, title, subtitle, text, icon);
        }
    }

    @Test
    public void notificationsAppearancePageSetsFontAndGrouping() throws Exception {
        // The setting stores the string resource id of the notification mode.
        settings().edit().putInt("SETTING_REPRESENTATION_MODE", R.string.use_notifications).commit();
        MainActivity activity = Host.start().get();
        View page = appearancePage(activity);
        click(page, R.id.layoutForFontNotific).findViewById(R.id.layoutFontSegoeNotific).performClick();
        click(page, R.id.layoutForIconsGroupNotific).findViewById(R.id.layoutIconGroupYes).performClick();
        Host.idle();
        assertEquals("Segoe", ((TextView) page.findViewById(R.id.textChosenFontNotific)).getText().toString());
        assertEquals("Yes", ((TextView) page.findViewById(R.id.textChosenIconsGroupNotific)).getText().toString());

        // Built as the recording subclass, but from the intent the activity sent for
        // StatusBarService.
        IconNames service = Robolectric.buildService(IconNames.class, started(StatusBarService.class))
                .create().startCommand(0, 1).get();
        CountDownLatch firstPass = new CountDownLatch(1);
        // A Timer runs its tasks one at a time in order of due time, so this task runs after any
        // pass already running or due earlier. It then cancels the timer so no later pass changes
        // what is read below.
        service.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                service.timer.cancel();
                firstPass.countDown();
            }
        }, 1);
        assertTrue(firstPass.await(10, TimeUnit.SECONDS));
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        // The charge item is published with an icon name built from the 57% level.
        assertEquals("ic_batt_charge_57_1", service.icons.get("battery_charge"));
        // With grouping on, this id has no notification and the battery line appears in the big
        // text of the other id.
        assertNull(shadowOf(manager).getNotification(10110111));
        assertEquals(activity.getString(R.string.header_battery) + ": 57%", shadowOf(manager)
                .getNotification(10110100).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }
}
