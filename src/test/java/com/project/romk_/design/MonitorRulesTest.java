/*
 * Tests the monitoring rules on their own, without a running activity. AppSettings must save
 * values and fall back to defaults for stored values it does not accept. TrafficStatsReader turns
 * byte totals into per-second rates. SensorReader yields a bounded CPU percentage.
 * StatusBarRefreshTask joins the enabled values into one grouped notification. Each test starts
 * from Host.defaults(), so memory, battery and storage readings are fixed, and it writes raw
 * values into the "sb_settings" preferences to set up states or to check what was saved. The
 * reader baselines are static fields, so the tests set them explicitly before each reading.
 */
package com.project.romk_.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import app.settings.ui.AppSettings;
import app.settings.ui.SensorReader;
import app.settings.ui.SpeedFormat;
import app.settings.ui.StatusBarRefreshTask;
import app.settings.ui.Temperature;
import app.settings.ui.TrafficStatsReader;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class MonitorRulesTest {

    private Context context;
    /**
     * The same preference file AppSettings reads and writes; tests put raw values into it to
     * simulate stored states.
     */
    private SharedPreferences sb;

    @Before
    public void setUp() {
        Host.defaults();
        context = Host.context();
        sb = context.getSharedPreferences("sb_settings", Context.MODE_PRIVATE);
    }

    @Test
    public void settingsAreSavedAndLoadedWithFallbacksForUnknownValues() {
        AppSettings fresh = new AppSettings(context);
        // Constructing AppSettings already writes the default language, before any setter has been
        // called.
        assertEquals("en", sb.getString("SETTING_LANGUAGE", null));
        assertEquals(1, fresh.getInterval());
        assertEquals(R.string.use_floating_w, fresh.getRepresentationMode());
        assertEquals(SpeedFormat.BIT, fresh.getSpeedFormat());

        fresh.setLanguage("de");
        fresh.setInterval(9);
        fresh.setSpeedFormat(SpeedFormat.MBYTE);
        fresh.setTemperatureUnit(Temperature.TempUnit.F);
        AppSettings saved = new AppSettings(context);
        assertEquals("de", saved.getLanguage());
        assertEquals(9, saved.getInterval());
        assertEquals(SpeedFormat.MBYTE, saved.getSpeedFormat());
        assertEquals(Temperature.TempUnit.F, saved.getTemperatureUnit());

        // Stored values the loader must reject: language fr, interval 11, representation mode 0
        // and a speed format name it does not know; each has to load as its default.
        sb.edit().putString("SETTING_LANGUAGE", "fr").putInt("SETTING_INTERVAL", 11).putInt("SETTING_REPRESENTATION_MODE", 0)
                .putString("SETTING_NETWORK_SPEED_FORMAT", "KBIT").commit();
        AppSettings odd = new AppSettings(context);
        assertEquals("en", odd.getLanguage());
        assertEquals(1, odd.getInterval());
        assertEquals(R.string.use_floating_w, odd.getRepresentationMode());
        assertEquals(SpeedFormat.BIT, odd.getSpeedFormat());
        // The setter turns 0 into 1 but keeps 10, while a stored 11 loaded as 1 above.
        odd.setInterval(0);
        assertEquals(1, odd.getInterval());
        odd.setInterval(10);
        assertEquals(10, odd.getInterval());
    }

    @Test
    public void allDisabledOnlyWhileNoMonitorIsOn() {
        AppSettings settings = new AppSettings(context);
        // Grouping notifications is not a monitor, so everything still counts as disabled until a
        // monitor field such as networkTransmitted is set.
        settings.setGroupNotifications(true);
        assertTrue(settings.isAllDisabled());
        settings.networkTransmitted = true;
        assertFalse(settings.isAllDisabled());
    }

    @Test
    public void trafficRatesAreBytesPerSecondSinceAReadLessThanTwoSecondsAgo() {
        TrafficStatsReader reader = new TrafficStatsReader(context);
        // Before the test sets any totals in the shadow, the reader returns an empty map.
        assertTrue(reader.getTrafficStats().isEmpty());

        ShadowTrafficStats.setTotalRxBytes(5_000_000);
        ShadowTrafficStats.setTotalTxBytes(1_000_000);
        // A last read at time 0 is far more than two seconds old, so this read only records the
        // totals and reports a rate of 0.
        TrafficStatsReader.lastReadTimeMillis = 0;
        assertEquals("0", reader.getTrafficStats().get("received_bytes"));

        ShadowTrafficStats.setTotalRxBytes(8_000_000);
        ShadowTrafficStats.setTotalTxBytes(2_500_000);
        // Worked rate: received bytes grow by 3,000,000 over 1.5 s, giving 2,000,000 per second;
        // transmitted bytes grow by 1,500,000, giving 1,000,000. The deltas allow for the
        // milliseconds between setting the time and the read.
        TrafficStatsReader.lastReadTimeMillis = System.currentTimeMillis() - 1500;
        Map<String, String> rates = reader.getTrafficStats();
        assertEquals(2_000_000, Long.parseLong(rates.get("received_bytes")), 100_000);
        assertEquals(1_000_000, Long.parseLong(rates.get("transmitted_bytes")), 50_000);

        ShadowTrafficStats.setTotalRxBytes(9_000_000);
        // Two seconds or more since the last read counts as stale, so the rate is 0 again.
        TrafficStatsReader.lastReadTimeMillis = System.currentTimeMillis() - 2000;
        assertEquals("0", reader.getTrafficStats().get("received_bytes"));
        // The field is static, so it is reset to keep this baseline out of later tests.
        TrafficStatsReader.lastReadTimeMillis = 0;
    }

    /**
     * Builds a percent-showing reader after forcing the static CPU baselines, and renders the
     * result with String.valueOf, so a null reading becomes the text null.
     */
    private static String usage(long prevActive, long prevTotal) {
        SensorReader.Builder percent = new SensorReader.Builder();
        percent.showPercent = true;
        SensorReader.prevActiveTime = prevActive;
        SensorReader.prevTotalTime = prevTotal;
        return String.valueOf(percent.build(Host.context()).readCpuUsage());
    }

    @Test
    public void cpuUsageIsZeroWithoutABaselineOrProgressAndStaysWithin0To99() {
        // Where /proc/stat is missing the reading is null; elsewhere the baselines fix the outcome.
        assertTrue(usage(0, 0).matches("0%|null"));
        // A huge previous total leaves no forward progress, which reads as 0%. A huge previous
        // active time against a total of 1 must still give one or two digits, never 100 or more.
        assertTrue(usage(1, Long.MAX_VALUE).matches("0%|null"));
        assertTrue(usage(Long.MAX_VALUE / 100, 1).matches("\\d\\d?%|null"));

        // Each reading closes /proc/stat again.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) usage(0, 0);
        // Fifty readings that each left a descriptor open would push the count well past the 25
        // allowed here.
        assertTrue(new File("/proc/self/fd").list().length < open + 25);
    }

    private StatusBarService service;

    /**
     * Turns on exactly the listed battery and network keys and turns the rest of the five off. It
     * then runs one refresh synchronously and matches the grouped notification's big text against
     * the pattern, reporting the text on failure.
     */
    private void assertSummary(String lines, String... on) {
        SharedPreferences.Editor editor = sb.edit();
        for (String key : new String[] {"BATT_CHARGE", "BATT_TEMPERATURE", "BATT_VOLTAGE", "NETWORK_RECEIVED", "NETWORK_TRANSMITTED"})
            editor.putBoolean("SETTING_" + key, Arrays.asList(on).contains(key));
        editor.commit();
        new StatusBarRefreshTask(service).run();
        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10110100);
        String text = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        assertTrue(text, text.matches(lines));
    }

    @Test
    public void summaryJoinsCpuBatteryAndNetworkValuesIntoOneLineEach() throws Exception {
        // The CPU temperature is on only where this machine has a thermal zone, as MainActivity enables its switch.
        String thermal = new SensorReader(context, new SensorReader.Builder()).getTemperature();
        // The CPU line shows the stored usage string, so 42 is fixed here instead of measured;
        // grouping makes assertSummary find a single notification.
        sb.edit().putInt("SETTING_REPRESENTATION_MODE", R.string.use_notifications).putBoolean("SETTING_GROUP_NOTIFICATIONS", true)
                .putString("VALUE_CPU_USAGE_STR", "42").putBoolean("SETTING_CPU_USAGE", true)
                .putBoolean("SETTING_CPU_TEMPERATURE", thermal != null).commit();
        // Equal totals before and after keep both network rates at 0.
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(1000);
        service = Robolectric.buildService(StatusBarService.class).create().startCommand(0, 1).get();
        // An end time of 0 is already past, so the cancel task is due at once. After it the
        // service's own timer is stopped, and only the explicit runs in assertSummary refresh.
        MonitorsTest.drive(service.timer, () -> { }, 0);

        String cpu = thermal == null ? "CPU: 42%" : "CPU: 42% \\(-?\\d+°C\\)";
        // From Host.defaults, 312 tenths is 31.2 °C, shown as 31°C, and 4213 mV is shown as 4.2V.
        // The charge leads the battery line with the rest in parentheses.
        assertSummary(cpu + "\nBattery: 57% \\(31°C, 4.2V\\)\nNetwork: 0 kbit/s↓ 0 kbit/s↑",
                "BATT_CHARGE", "BATT_TEMPERATURE", "BATT_VOLTAGE", "NETWORK_RECEIVED", "NETWORK_TRANSMITTED");
        // Without the charge, the temperature leads the battery line, and the network line keeps
        // only the enabled direction.
        assertSummary(cpu + "\nBattery: 31°C \\(4.2V\\)\nNetwork: 0 kbit/s↑", "BATT_TEMPERATURE", "BATT_VOLTAGE", "NETWORK_TRANSMITTED");
        assertSummary(cpu + "\nBattery: 57% \\(4.2V\\)\nNetwork: 0 kbit/s↓", "BATT_CHARGE", "BATT_VOLTAGE", "NETWORK_RECEIVED");
    }
}
