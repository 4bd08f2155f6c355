/*
 * Tests for the floating window's rules: how the colour picker maps touches and when it saves,
 * waiting for the overlay permission on API 23, how network labels are formatted, and how items
 * are anchored again when one is removed. The helpers and the per-test fixtures come from
 * FloatingWindowTest's static members. window() builds a FloatingWindowService with create() only
 * and keeps its rootLayout, and show() publishes items straight into it. This lets the layout
 * rules be checked without going through MainActivity.
 */
package com.project.romk_.design;

import static com.project.romk_.design.FloatingWindowTest.app;
import static com.project.romk_.design.FloatingWindowTest.appearancePage;
import static com.project.romk_.design.FloatingWindowTest.colour;
import static com.project.romk_.design.FloatingWindowTest.picker;
import static com.project.romk_.design.FloatingWindowTest.prefs;
import static com.project.romk_.design.FloatingWindowTest.text;
import static com.project.romk_.design.FloatingWindowTest.touch;
import static com.project.romk_.design.FloatingWindowTest.unit;
import static com.project.romk_.design.FloatingWindowTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import app.ui.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class FloatingRulesTest {

    /**
     * Set by window(). Tests that use only the settings page leave both fields unset.
     */
    FloatingWindowService service;
    ViewGroup row;

    @Before
    public void setUp() {
        FloatingWindowTest.monitorsOn();
    }

    @After
    public void stop() {
        Host.stopAll();
    }

    private void window() {
        service = Robolectric.buildService(FloatingWindowService.class).create().get();
        row = service.rootLayout;
    }

    private void show(String key, String value, String icon) {
        // The value goes in the title slot, and the next two text slots stay null.
        service.publishItem(key, true, value, null, null, icon);
    }

    private RelativeLayout.LayoutParams params(int id) {
        // The cast holds because the items sit in a RelativeLayout, whose anchoring rules the
        // tests read.
        return (RelativeLayout.LayoutParams) row.findViewById(id).getLayoutParams();
    }

    @Test
    public void colourPickerMapsTouchToHueAndBrightnessAndOnlyOkSavesTheColour() {
        View page = appearancePage(Host.start().get());
        View popup = picker(page, R.id.layoutForColorIndepend);
        // Across the picker the hue runs from left to right. At the far right it wraps back to
        // red.
        assertEquals(Color.RED, touch(popup, 0, 0));
        assertEquals(Color.RED, touch(popup, 1, 0));
        // A point outside the picker, here twice the width and above the top, still gives red, so
        // touches out of bounds stay in range.
        assertEquals(Color.RED, touch(popup, 2, -1));
        // Down the picker the brightness falls, so the bottom edge gives black whatever the hue.
        assertEquals(Color.BLACK, touch(popup, 0.5f, 1));
        // Halfway across is a hue of 180°, which is cyan.
        assertEquals(Color.CYAN, touch(popup, 0.5f, 0));
        // The hex label shows opaque cyan in ARGB form.
        assertEquals("#FF00FFFF", ((TextView) popup.findViewById(ViewIds.colorHex)).getText().toString());
        // Cancel closes the popup but keeps no pref, and the preview stays transparent.
        popup.findViewById(ViewIds.cancel).performClick();
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
        assertFalse(prefs().contains("fw_back_color"));
        assertEquals(Color.TRANSPARENT, colour(page.findViewById(R.id.colorBkgPreview)));

        popup = picker(page, R.id.layoutForColorIndepend);
        touch(popup, 0.5f, 0);
        popup.findViewById(ViewIds.ok).performClick();
        // Only OK writes the colour and updates the preview.
        assertEquals(Color.CYAN, prefs().getInt("fw_back_color", 0));
        assertEquals(Color.CYAN, colour(page.findViewById(R.id.colorBkgPreview)));
        // Opening the picker again starts its indicator at the saved colour.
        assertEquals(Color.CYAN, colour(picker(page, R.id.layoutForColorIndepend).findViewById(ViewIds.colorIndicator)));
    }

    private static void assertNoWindowStarted() {
        // Drains every queued service start, so a later call sees only the starts made after this
        // one.
        for (Intent started; (started = shadowOf(app()).getNextStartedService()) != null; )
            assertNotEquals(FloatingWindowService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void onApi23WithoutTheOverlayPermissionTheWindowWaitsAndThePermissionIsAskedOncePerAction() {
        // SDK_INT is a static field shared by the whole runtime, so the finally block puts a value
        // back for the tests that run later.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            ShadowSettings.setCanDrawOverlays(false);
            ActivityController<MainActivity> controller = Host.start();
            controller.pause().resume();
            // Only one permission screen is queued for both the start and the resume, and the
            // window is not started without the permission.
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app()).getNextStartedActivity().getAction());
            assertNull(shadowOf(app()).getNextStartedActivity());
            assertNoWindowStarted();

            View page = appearancePage(controller.get());
            // Choosing a font asks for the permission again, as a new action, and still starts no
            // window.
            FloatingWindowTest.click(page, R.id.layoutForFontIndepend).findViewById(R.id.layoutFontDiceIndepend).performClick();
            Host.idle();
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app()).getNextStartedActivity().getAction());
            assertNoWindowStarted();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    @Test
    public void networkLabelsAreLowercasedAndTheirUnitSplitIntoTwoLines() {
        window();
        // Only the network keys are lowercased. Other labels pass through unchanged.
        assertEquals("5 kb", service.formatLabel("5 KB", "network_download"));
        assertEquals("5 kb", service.formatLabel("5 KB", "network_upload"));
        assertEquals("5 KB", service.formatLabel("5 KB", "ram_avail_value"));

        show("network_download", "3 Mbit/s", "fw_network_download");
        show("network_upload", "12 MB/s", "fw_network_upload");
        show("internal_storage", "7 kB/s", "fw_storage");
        // A network value keeps its number and a trailing space. Its unit goes to a separate label
        // with "/" changed to a line break, so "Mbit/s" becomes "Mbit\ns".
        assertEquals("3 ", text(row, R.id.fw_network_download));
        assertEquals("Mbit\ns", unit(row, R.id.fw_network_download));
        assertEquals("12 ", text(row, R.id.fw_network_upload));
        assertEquals("MB\ns", unit(row, R.id.fw_network_upload));
        // A storage speed isn't split: the whole "7 kB/s" stays in its value, and that value is
        // the item's last child, with no unit wrapper after it.
        assertEquals("7 kB/s", text(row, R.id.fw_internal_storage));
        ViewGroup storage = row.findViewById(R.id.fw_internal_storage);
        assertEquals(value(row, R.id.fw_internal_storage), storage.getChildAt(storage.getChildCount() - 1));
        // Network items get a fixed width of 70 dp.
        assertEquals(FloatingWindowService.dpToPx(70), params(R.id.fw_network_upload).width);

        show("network_download", "40 kB/s", "fw_network_download");
        // Publishing a key that is already shown updates that item instead of adding a fourth one.
        assertEquals(3, row.getChildCount());
        assertEquals("40 ", text(row, R.id.fw_network_download));
        assertEquals("kB\ns", unit(row, R.id.fw_network_download));
    }

    @Test
    public void removingAnItemReanchorsTheNextOneToTheItemBeforeIt() {
        window();
        show("cpu_usage", "42%", "fw_cpu");
        show("ram_avail_percent", "25%", "fw_ram");
        show("battery_charge", "57%", "fw_battery");
        show("calendar_month_day", "May 5", "fw_calendar");
        // Items are chained in the order they were published, each one RIGHT_OF the item before
        // it.
        assertEquals(R.id.fw_cpu_usage, params(R.id.fw_ram_avail_percent).getRule(RelativeLayout.RIGHT_OF));
        assertEquals(R.id.fw_ram_avail_percent, params(R.id.fw_battery_charge).getRule(RelativeLayout.RIGHT_OF));
        // The row is laid out first so the battery item has settled params, which the re-anchoring
        // must keep.
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        RelativeLayout.LayoutParams own = params(R.id.fw_battery_charge);

        // Publishing with show false removes the item.
        service.publishItem("ram_avail_percent", false, null, null, null, null);
        assertNull(row.findViewById(R.id.fw_ram_avail_percent));
        RelativeLayout.LayoutParams moved = params(R.id.fw_battery_charge);
        // The battery item is anchored to the item before the removed one and keeps its size, with
        // 5 dp top and right margins.
        assertEquals(R.id.fw_cpu_usage, moved.getRule(RelativeLayout.RIGHT_OF));
        assertEquals(own.width, moved.width);
        assertEquals(own.height, moved.height);
        assertEquals(FloatingWindowService.dpToPx(5), moved.topMargin);
        assertEquals(FloatingWindowService.dpToPx(5), moved.rightMargin);

        service.publishItem("cpu_usage", false, null, null, null, null);
        // Once the first item is removed, the battery item becomes first and has no RIGHT_OF
        // anchor.
        assertEquals(0, params(R.id.fw_battery_charge).getRule(RelativeLayout.RIGHT_OF));
        service.publishItem("calendar_month_day", false, null, null, null, null);
        // Removing a key that was never shown changes nothing, so a single item remains.
        service.publishItem("external_storage", false, null, null, null, null);
        assertEquals(1, row.getChildCount());
        assertEquals(0, params(R.id.fw_battery_charge).getRule(RelativeLayout.RIGHT_OF));
    }
}
