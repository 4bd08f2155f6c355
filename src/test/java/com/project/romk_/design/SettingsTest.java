/*
 * Walks the settings page the way a user would. Each row opens a dialog or a page, and each tap on
 * an option is checked against what is saved in preferences, what the row label shows, whether the
 * activity was recreated and what the monitors then display. A recreate is detected by comparing
 * the activity the controller held before a click with the one it holds after. setUp grants the
 * overlay permission and turns on the battery temperature monitor, which the temperature and
 * interval tests rely on.
 */
package com.project.romk_.design;

import static com.project.romk_.design.AppStartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.settings.ui.AboutFragment;
import app.settings.ui.AppearanceFragment;
import app.settings.ui.HeadlineAboutFragment;
import app.settings.ui.HeadlineAppearanceFragment;
import app.settings.ui.HeadlineFragment;
import app.settings.ui.HeadlineSettingsFragment;
import app.settings.ui.InfoRefreshTask;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class SettingsTest {

    /**
     * Text colour the dialogs give the current option; the other options are drawn in a different
     * colour.
     */
    private static final int CHOSEN = Color.parseColor("#ECF200");
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        Host.defaults();
        // The shadow reports the overlay permission as granted, so floating-window mode can be
        // used.
        ShadowSettings.setCanDrawOverlays(true);
        // An enabled monitor is needed for the interval test's blink and for the Fahrenheit test's
        // window reading.
        sb().edit().putBoolean("SETTING_BATT_TEMPERATURE", true).commit();
    }

    @After
    public void stop() {
        Host.stopAll();
    }

    private static SharedPreferences sb() {
        return Host.context().getSharedPreferences("sb_settings", Context.MODE_PRIVATE);
    }

    private MainActivity start() {
        controller = Host.start();
        return controller.get();
    }

    /**
     * Work a click posts, such as dismissing a dialog, replacing fragments or recreating, runs on
     * the main looper, so it is idled before the caller asserts.
     */
    private static void click(View view) {
        view.performClick();
        Host.idle();
    }

    /**
     * The row's click opens a dialog, and the most recently shown dialog is taken as that one.
     */
    private static Dialog open(MainActivity activity, int row) {
        click(activity.findViewById(row));
        return ShadowDialog.getLatestDialog();
    }

    private static int colour(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getCurrentTextColor();
    }

    private static Fragment in(MainActivity activity, int container) {
        return activity.getFragmentManager().findFragmentById(container);
    }

    /**
     * Collects the text of every TextView under a view, depth first, each followed by a bar. A
     * view that is neither a TextView nor a ViewGroup adds nothing, so the result lists only the
     * visible strings in layout order.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        String all = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += texts(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }

    @Test
    public void representationChoiceIsSavedAndSwitchesToNotificationsOnTheSettingsPage() {
        MainActivity before = start();
        Dialog dialog = open(before, R.id.fragmentLayoutForRepresentOfSB);
        assertEquals(CHOSEN, colour(dialog, R.id.representFWTV));
        assertNotEquals(CHOSEN, colour(dialog, R.id.representNotificTV));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Only services started after this point are queued, so the next started entry comes from
        // the choice.
        app.clearStartedServices();

        click(dialog.findViewById(R.id.layoutRepresentNotific));
        MainActivity after = controller.get();
        // A different instance from the controller means the choice recreated the activity.
        assertNotSame(before, after);
        assertFalse(dialog.isShowing());
        assertEquals(R.string.use_notifications, sb().getInt("SETTING_REPRESENTATION_MODE", 0));
        assertEquals(after.getString(R.string.use_notifications), text(after, R.id.fragmentTextChosenRepresentation));
        assertTrue(in(after, R.id.fragHeadlineCont) instanceof HeadlineSettingsFragment);
        // Leaving floating mode stops FloatingWindowService and starts StatusBarService.
        assertEquals(FloatingWindowService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertEquals(StatusBarService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void fahrenheitIsSavedAndShownOnTheLabelTheDashboardAndTheFloatingWindow() {
        MainActivity activity = start();
        // The window is created before the unit changes, so the test shows that a running window
        // picks up the new unit.
        FloatingWindowService window = Robolectric.buildService(FloatingWindowService.class).create().get();
        Dialog dialog = open(activity, R.id.fragmentLayoutForTemperature);
        assertEquals(CHOSEN, colour(dialog, R.id.tempCelsiusTV));

        click(dialog.findViewById(R.id.layoutTempFahrenheit));
        assertFalse(dialog.isShowing());
        assertEquals("F", sb().getString("SETTING_TEMPERATURE_MEASURE", ""));
        assertEquals(activity.getString(R.string.fahrenheit), text(activity, R.id.fragmentTextChosenTempMeasure));
        // One dashboard refresh runs on the test thread. The 31.2 °C from Host.defaults is 31.2 ×
        // 9 / 5 + 32 = 88.16 °F, shown here with one decimal.
        new InfoRefreshTask(activity).run();
        assertEquals("88.2°F", text(activity, R.id.batteryTemp));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After a second of its own updates, the window shows the same value in whole degrees.
        assertEquals("88°F|", texts(window.rootLayout.findViewById(R.id.fw_battery_temperature)));
    }

    @Test
    public void halfSecondIntervalIsSavedAndBlinksTheEnabledSwitchesInFloatingMode() {
        MainActivity activity = start();
        Dialog dialog = open(activity, R.id.fragmentLayoutForInterval);
        assertEquals(CHOSEN, colour(dialog, R.id.intervalOne));

        click(dialog.findViewById(R.id.layoutIntervalHalf));
        assertFalse(dialog.isShowing());
        // The half-second choice is stored as code 9, matching SettingsRulesTest.
        assertEquals(9, sb().getInt("SETTING_INTERVAL", 0));
        assertEquals(activity.getString(R.string.interval_half_sec), text(activity, R.id.fragmentTextChosenInterval));
        // Right after the choice the enabled switch's saved value reads off, and within 100 ms it
        // is back on; that is the blink floating mode shows.
        assertFalse(sb().getBoolean("SETTING_BATT_TEMPERATURE", true));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(sb().getBoolean("SETTING_BATT_TEMPERATURE", false));
    }

    @Test
    public void networkUnitIsSavedShownAndUsedByTheSpeedMonitors() {
        // Equal totals keep both rates at 0, so only the unit changes in the window text.
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(1000);
        sb().edit().putBoolean("SETTING_NETWORK_RECEIVED", true).putBoolean("SETTING_NETWORK_TRANSMITTED", true).commit();
        MainActivity activity = start();
        Dialog dialog = open(activity, R.id.fragmentLayoutForNetwork);
        assertEquals(CHOSEN, colour(dialog, R.id.networkKbMb));

        click(dialog.findViewById(R.id.layoutNetworkMByte));
        assertFalse(dialog.isShowing());
        assertEquals("MBYTE", sb().getString("SETTING_NETWORK_SPEED_FORMAT", ""));
        // The label is updated in place; this choice does not recreate the activity.
        assertEquals(activity.getString(R.string.network_mbyte), text(activity, R.id.fragmentTextChosenNetwork));
        FloatingWindowService window = Robolectric.buildService(FloatingWindowService.class).create().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The number and the unit are separate TextViews, and the unit is written as MB over s on
        // two lines.
        assertEquals("0 |MB\ns|", texts(window.rootLayout.findViewById(R.id.fw_network_download)));
        assertEquals("0 |MB\ns|", texts(window.rootLayout.findViewById(R.id.fw_network_upload)));
    }

    @Test
    public void germanIsSavedAndTheActivityAndMonitorsComeBackInGerman() {
        // Notifications mode, so the recreated activity starts StatusBarService, whose
        // notification the test reads at the end.
        sb().edit().putInt("SETTING_REPRESENTATION_MODE", R.string.use_notifications).commit();
        MainActivity before = start();
        Dialog dialog = open(before, R.id.fragmentLayoutForLanguage);
        assertEquals(CHOSEN, colour(dialog, R.id.languageEnglish));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearStartedServices();

        click(dialog.findViewById(R.id.layoutForLanguageGerman));
        MainActivity after = controller.get();
        assertNotSame(before, after);
        assertEquals("de", sb().getString("SETTING_LANGUAGE", ""));
        // Labels on the recreated activity come from German resources, the theme label included.
        assertEquals("Dunkel (klassisch)", text(after, R.id.fragmentTextChosenTheme));
        assertEquals("Deutsch", text(after, R.id.fragmentTextChosenLanguage));
        assertTrue(in(after, R.id.fragHeadlineCont) instanceof HeadlineSettingsFragment);

        Intent started = app.getNextStartedService();
        assertEquals(StatusBarService.class.getName(), started.getComponent().getClassName());
        // The service is built from the intent the activity sent; resetViews and refreshDisplay
        // redraw the notifications, so the battery title can be read in German.
        StatusBarService monitor = Robolectric.buildService(StatusBarService.class, started).create().startCommand(0, 1).get();
        monitor.resetViews();
        monitor.refreshDisplay();
        Notification battery = shadowOf((NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10110107);
        assertEquals("Akku", battery.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void themeRowSwitchesToLightAndRecreatesWithLightColours() {
        MainActivity before = start();
        assertEquals(before.getString(R.string.themes_dark), text(before, R.id.fragmentTextChosenTheme));
        // Graph paint colour under the default dark theme, compared again after switching back.
        assertEquals(0xaaffff00, ((GraphView) before.findViewById(R.id.graphView)).paint.getColor());

        // The themes row toggles between dark and light and recreates the activity.
        click(before.findViewById(R.id.fragmentLayoutForThemes));
        MainActivity after = controller.get();
        assertNotSame(before, after);
        assertEquals(R.string.themes_light, PreferenceManager.getDefaultSharedPreferences(after).getInt("currentTheme", 0));
        assertEquals(after.getString(R.string.themes_light), text(after, R.id.fragmentTextChosenTheme));
        TypedValue light = new TypedValue();
        // The recreated activity's theme resolves isLightTheme to a non-zero value.
        after.getTheme().resolveAttribute(R.attr.isLightTheme, light, true);
        assertTrue(light.data != 0);
        assertEquals(0xff445980, ((GraphView) after.findViewById(R.id.graphView)).paint.getColor());
        assertEquals(0xff445980, ((BatteryView) after.findViewById(R.id.BatteryView)).fillPaint.getColor());
        // The recreated activity returns to the settings headline, not the main one.
        assertTrue(in(after, R.id.fragHeadlineCont) instanceof HeadlineSettingsFragment);

        click(after.findViewById(R.id.fragmentLayoutForThemes));
        assertEquals(R.string.themes_dark, PreferenceManager.getDefaultSharedPreferences(after).getInt("currentTheme", 0));
        // The second click recreates again, so the graph is read from the controller's newest
        // activity.
        assertEquals(0xaaffff00, ((GraphView) controller.get().findViewById(R.id.graphView)).paint.getColor());
    }

    @Test
    public void contactDialogSendsTheMailOnlyWithAMessageAndCloses() {
        MainActivity activity = start();
        Dialog dialog = open(activity, R.id.fragmentLayoutForContactUs);
        View send = dialog.findViewById(R.id.buttonSend);
        EditText message = dialog.findViewById(R.id.textMessage);
        ((EditText) dialog.findViewById(R.id.textSubject)).setText("Graph");
        // A subject alone does not enable Send; only the message text counts.
        assertFalse(send.isEnabled());
        message.setText("Too slow");
        assertTrue(send.isEnabled());
        message.setText("");
        assertFalse(send.isEnabled());
        message.setText("Too slow");

        click(send);
        // The mail goes out as a SENDTO intent to a bare mailto: address, carrying the subject and
        // the text as extras.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Graph", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Too slow", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
        // Cancel and the close icon each dismiss a freshly opened dialog.
        for (int close : new int[] {R.id.buttonCancel, R.id.imageClose}) {
            dialog = open(activity, R.id.fragmentLayoutForContactUs);
            click(dialog.findViewById(close));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void rateRowOpensTheMarketAndElseTheWebStore() {
        MainActivity activity = start();
        click(activity.findViewById(R.id.fragmentLayoutForRateUs));
        // Without activity checking, Robolectric records the market intent even though nothing
        // resolves it.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // From now on an intent that nothing resolves fails to start. Only the web store address
        // has a resolver registered, so the row must fall back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity.findViewById(R.id.fragmentLayoutForRateUs));
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutPageShowsVersionAndPrivacyAndTheBackArrowsReturnToSettings() {
        MainActivity activity = start();
        click(activity.findViewById(R.id.fragmentLayoutForAbout));
        assertTrue(in(activity, R.id.fragHeadlineCont) instanceof HeadlineAboutFragment);
        assertTrue(in(activity, R.id.fragSettCont) instanceof AboutFragment);
        // The version label is the app_version string followed by 2.0.0.
        assertEquals(activity.getString(R.string.app_version) + "2.0.0", text(activity, R.id.textAppVersion));
        click(activity.findViewById(R.id.btnPrivPol));
        // The privacy button opens a dialog over the about page.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Both back arrows return the headline and the body to the settings page.
        click(activity.findViewById(R.id.aboutBackArrow));
        assertTrue(in(activity, R.id.fragHeadlineCont) instanceof HeadlineSettingsFragment);
        assertTrue(in(activity, R.id.fragSettCont) instanceof FragmentSettings);
        click(activity.findViewById(R.id.fragmentLayoutForAppearance));
        assertTrue(in(activity, R.id.fragHeadlineCont) instanceof HeadlineAppearanceFragment);
        assertTrue(in(activity, R.id.fragSettCont) instanceof AppearanceFragment);
        click(activity.findViewById(R.id.appearanceBackArrow));
        assertTrue(in(activity, R.id.fragHeadlineCont) instanceof HeadlineSettingsFragment);
        assertTrue(in(activity, R.id.fragSettCont) instanceof FragmentSettings);
    }

    @Test
    public void hardwareBackClosesTheMenuAndAfterARecreateWalksBackThroughThePages() {
        MainActivity activity = start();
        float y = MainActivity.screenHeight * 0.75f;
        // A tap at three quarters of the screen height on the handle, sent as a down and then an
        // up.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.menuButtonUp.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
        }
        Host.idle();
        assertTrue(activity.menuExpanded);
        activity.onBackPressed();
        assertFalse(activity.menuExpanded);
        // A back press spent on closing the menu does not finish the activity.
        assertFalse(activity.isFinishing());

        // The theme switch recreates the activity, so the test continues on the new instance,
        // which opens on the settings page.
        click(activity.findViewById(R.id.fragmentLayoutForThemes));
        activity = controller.get();
        click(activity.findViewById(R.id.fragmentLayoutForAppearance));
        // Back from the appearance page goes to settings, the next back goes to the main headline,
        // and only the third finishes the activity.
        activity.onBackPressed();
        Host.idle();
        assertTrue(in(activity, R.id.fragHeadlineCont) instanceof HeadlineSettingsFragment);
        assertTrue(in(activity, R.id.fragSettCont) instanceof FragmentSettings);
        activity.onBackPressed();
        Host.idle();
        assertTrue(in(activity, R.id.fragHeadlineCont) instanceof HeadlineFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
