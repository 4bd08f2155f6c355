/*
 * Checks the mapping rules behind the settings page. FragmentSettings' static choice handlers turn
 * a string-resource choice into a stored code and a shown label, and MainActivity turns a saved
 * state code into a headline fragment. Each table row holds a choice, the value expected in
 * preferences, and the label or fragment expected. Some rows pass an unrelated resource to show
 * the fallback. Tests launch MainActivity through Host and read either the "sb_settings" file or
 * the default preferences, depending on where each value is kept.
 */
package com.project.romk_.design;

import static com.project.romk_.design.AppStartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.settings.ui.HeadlineAppearanceFragment;
import app.settings.ui.HeadlineFragment;
import app.settings.ui.HeadlineSettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class SettingsRulesTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The settings fragment in the settings container, looked up once after launch.
     */
    private FragmentSettings settings;

    @Before
    public void setUp() {
        Host.defaults();
    }

    @After
    public void stop() {
        Host.stopAll();
        // The flag is static, so it is cleared to keep one test's state out of the next.
        MainActivity.skipNextRefresh = false;
    }

    private void start() {
        controller = Host.start();
        activity = controller.get();
        settings = (FragmentSettings) activity.getFragmentManager().findFragmentById(R.id.fragSettCont);
    }

    private static SharedPreferences sb() {
        return Host.context().getSharedPreferences("sb_settings", Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Host.context());
    }

    @Test
    public void intervalChoicesAreStoredAsCodesAndCodesShowTheirLabels() {
        start();
        // Columns: chosen resource, stored interval code, resource of the label shown. The
        // half-second choice is stored as code 9, and an unrelated resource falls back to code 1
        // with the one-second label.
        int[][] choiceCodeLabel = {
                {R.string.interval_one_sec, 1, R.string.interval_one_sec},
                {R.string.interval_three_sec, 3, R.string.interval_three_sec},
                {R.string.interval_five_sec, 5, R.string.interval_five_sec},
                {R.string.interval_half_sec, 9, R.string.interval_half_sec},
                {R.string.english, 1, R.string.interval_one_sec}};
        for (int[] row : choiceCodeLabel) {
            FragmentSettings.setIntervalFromChoice(settings, row[0]);
            assertEquals(row[1], sb().getInt("SETTING_INTERVAL", 0));
            assertEquals(activity.getString(row[2]), text(activity, R.id.fragmentTextChosenInterval));
        }
        // A code with no choice of its own, such as 7, still shows the one-second label.
        activity.displaySettings.setInterval(7);
        settings.updateIntervalText();
        assertEquals(activity.getString(R.string.interval_one_sec), text(activity, R.id.fragmentTextChosenInterval));
    }

    @Test
    public void languageChoicesAreStoredAsCodesAndShownByName() {
        start();
        // An unrelated resource, here celsius, stores en and shows English.
        Object[][] choiceCode = {
                {R.string.russian, "ru"}, {R.string.english, "en"}, {R.string.german, "de"},
                {R.string.celsius, "en"}, {R.string.ukrainian, "uk"}};
        for (Object[] row : choiceCode) {
            FragmentSettings.changeLanguage(settings, (Integer) row[0]);
            assertEquals(row[1], sb().getString("SETTING_LANGUAGE", ""));
            int shown = row[0].equals(R.string.celsius) ? R.string.english : (Integer) row[0];
            assertEquals(activity.getString(shown), text(activity, R.id.fragmentTextChosenLanguage));
        }
    }

    @Test
    public void unknownThemeAndRepresentationChoicesFallBackAndTheCurrentThemeIsKept() {
        prefs().edit().putInt("currentTheme", R.string.themes_light).commit();
        start();
        assertEquals(activity.getString(R.string.themes_light), text(activity, R.id.fragmentTextChosenTheme));
        // Choosing the theme already in use writes no recreated marker, while an unknown theme
        // falls back to dark.
        FragmentSettings.changeTheme(settings, R.string.themes_light);
        assertEquals("", prefs().getString("recreated", ""));
        FragmentSettings.changeTheme(settings, R.string.celsius);
        assertEquals(R.string.themes_dark, prefs().getInt("currentTheme", 0));
        assertEquals(activity.getString(R.string.themes_dark), text(activity, R.id.fragmentTextChosenTheme));

        // Floating-window mode is the starting state; an unknown representation choice falls back
        // to notifications and clears the static flag.
        assertTrue(MainActivity.floatingWindowMode);
        settings.changeRepresentationMode(R.string.celsius);
        assertEquals(R.string.use_notifications, sb().getInt("SETTING_REPRESENTATION_MODE", 0));
        assertFalse(MainActivity.floatingWindowMode);
        assertEquals(activity.getString(R.string.appearance_not), text(activity, R.id.fragmentTextChosenAppearance));
    }

    @Test
    public void savedStatesPickTheHeadline() {
        start();
        // Codes 1 and 2 each pick their own headline; the recreated codes 11 and 12, and any other
        // code such as 5, pick the plain headline.
        Object[][] codeStateHeadline = {
                {1, "settings", HeadlineSettingsFragment.class},
                {2, "appearance", HeadlineAppearanceFragment.class},
                {11, "recreated_settings", HeadlineFragment.class},
                {12, "recreated_appearance", HeadlineFragment.class},
                {5, "appName", HeadlineFragment.class}};
        for (Object[] row : codeStateHeadline) {
            activity.saveState((Integer) row[0]);
            assertEquals(row[1], prefs().getString("state", ""));
            activity.showHeadlineFragment();
            // The fragment change is posted, so the looper is idled before the container is read.
            Host.idle();
            Fragment headline = activity.getFragmentManager().findFragmentById(R.id.fragHeadlineCont);
            assertEquals(row[2], headline.getClass());
        }
        // After an actual recreate, state 12 brings back the appearance headline instead of the
        // plain one.
        activity.saveState(12);
        controller.recreate();
        Host.idle();
        activity = controller.get();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragHeadlineCont) instanceof HeadlineAppearanceFragment);
    }
}
