/*
 * Drives the settings screen. onCreateView inflates the layout, keeps the clickable rows and value
 * labels, fills every label from the activity's displaySettings and preferences, and then gives
 * each row its own click listener that receives this fragment. The static helpers take the
 * fragment and a chosen item, which is a string resource id. Each helper turns that id into a
 * stored value and refreshes the matching label. Theme, language and representation changes also
 * record a "state" preference with saveState, set "recreated" to "true" and recreate the activity.
 * mainActivity is assigned only in onCreateView, so the helpers that read it need the view to
 * exist first.
 */
package com.project.romk_.design;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.settings.ui.ContactDialogOpener;
import app.settings.ui.RateAppClickListener;
import app.settings.ui.AboutTabClickListener;
import app.settings.ui.AppearanceTabClickListener;
import app.settings.ui.TemperatureDialogOpener;
import app.settings.ui.IntervalClickListener;
import app.settings.ui.CpuUsageTimer;
import app.settings.ui.CpuTempTimer;
import app.settings.ui.RamPercentTimer;
import app.settings.ui.RamMbTimer;
import app.settings.ui.RamUsagePercentTimer;
import app.settings.ui.RamUsageMbTimer;
import app.settings.ui.BatteryTempTimer;
import app.settings.ui.BatteryVoltageTimer;
import app.settings.ui.BatteryChargeTimer;
import app.settings.ui.InternalStorageTimer;
import app.settings.ui.ExternalStorageTimer;
import app.settings.ui.MonthDayCalendarTimer;
import app.settings.ui.DownloadSpeedTimer;
import app.settings.ui.UploadSpeedTimer;
import app.settings.ui.SpeedFormat;
import app.settings.ui.AppSettings;
import app.settings.ui.NetworkDialogOpener;
import app.settings.ui.RepresentationDialogListener;
import app.settings.ui.LanguageDialogListener;
import app.settings.ui.Temperature;
import app.settings.ui.ThemesClickListener;

public class FragmentSettings extends Fragment {

    public View rootView;
    public MainActivity mainActivity;
    /**
     * String resource id of the current representation mode, copied from displaySettings by
     * updateAppearanceText; syncFloatingFlag derives the static floating flag from it.
     */
    public int representationMode;
    public RelativeLayout layoutRepresentOfSB, layoutAppearance, layoutTemperature, layoutInterval;
    public RelativeLayout layoutNetwork, layoutLanguage, layoutThemes, layoutContactUs, layoutRateUs, layoutAbout;
    public TextView textRepresentation, textAppearance;

    /**
     * Hold the last strings taken by readEditTexts; they stay null until that method runs.
     */
    public String firstText, secondText;

    /**
     * For each display setting that is on, turns its switch off through the activity and starts
     * that item's timer with (fragment, 100, 1). The fragment must be attached, since every branch
     * casts getActivity().
     */
    public static void restartEnabledMonitors(FragmentSettings fragment) {
        // Each branch below turns a switch off through the activity and then starts a fresh timer
        // for that item. The branches run in a fixed order, so with both battery items on, the
        // voltage timer has already started before the charge branch runs.
        if(((MainActivity)fragment.getActivity()).displaySettings.cpuUsage) {
            ((MainActivity)fragment.getActivity()).onSettingToggled(R.id.switchCpuUsage, false);
            new CpuUsageTimer(fragment, 100, 1).start();
        }
        if(((MainActivity)fragment.getActivity()).displaySettings.cpuTemperature) {
            ((MainActivity)fragment.getActivity()).onSettingToggled(R.id.switchCpuTemp, false);
            new CpuTempTimer(fragment, 100, 1).start();
        }
        if(((MainActivity)fragment.getActivity()).displaySettings.ramAvailPercent) {
            ((MainActivity)fragment.getActivity()).onSettingToggled(R.id.switchRAMInPercent,false);
            new RamPercentTimer(fragment, 100, 1).start();
        }
        if(((MainActivity)fragment.getActivity()).displaySettings.ramAvailValue) {
            ((MainActivity)fragment.getActivity()).onSettingToggled(R.id.switchRAMInMb,false);
            new RamMbTimer(fragment, 100, 1).start();
        }
        if(((MainActivity)fragment.getActivity()).displaySettings.ramUsagePercent) {
            ((MainActivity)fragment.getActivity()).onSettingToggled(R.id.switchRAMUsageInPercent, false);
            new RamUsagePercentTimer(fragment, 100, 1).start();
        }
        if(((MainActivity)fragment.getActivity()).displaySettings.ramUsageValue) {
            ((MainActivity)fragment.getActivity()).onSettingToggled(R.id.switchRAMUsageInMb, false);
            new RamUsageMbTimer(fragment, 100, 1).start();
        }
        if(((MainActivity)fragment.getActivity()).displaySettings.batteryTemperature) {
            ((MainActivity)fragment.getActivity()).onSettingToggled(R.id.switchBatteryTemp, false);
            new BatteryTempTimer(fragment, 100, 1).start();
        }
        if(((MainActivity)fragment.getActivity()).displaySettings.batteryVoltage) {
            ((MainActivity)fragment.getActivity()).onSettingToggled(R.id.switchBatteryVoltage, false);
            new BatteryVoltageTimer(fragment, 100, 1).start();
        }
        // Besides its own switch, this branch also turns the battery voltage switch off.
        if(((MainActivity)fragment.getActivity()).displaySettings.batteryCharge) {
            ((MainActivity)fragment.getActivity()).onSettingToggled(R.id.switchBatteryCharge, false);
            ((MainActivity)fragment.getActivity()).onSettingToggled(R.id.switchBatteryVoltage,false);
            new BatteryChargeTimer(fragment, 100, 1).start();
        }
        if(((MainActivity)fragment.getActivity()).displaySettings.internalStorage) {
            ((MainActivity)fragment.getActivity()).onSettingToggled(R.id.switchInternalStorage, false);
            new InternalStorageTimer(fragment, 100, 1).start();
        }
        if(((MainActivity)fragment.getActivity()).displaySettings.externalStorage) {
            ((MainActivity)fragment.getActivity()).onSettingToggled(R.id.switchExternalStorage,false);
            new ExternalStorageTimer(fragment, 100, 1).start();
        }
        if (((MainActivity)fragment.getActivity()).displaySettings.calendarMonthDay) {
            ((MainActivity)fragment.getActivity()).onSettingToggled(R.id.switchMonthDayCalendar, false);
            new MonthDayCalendarTimer(fragment, 100, 1).start();
        }
        if(((MainActivity)fragment.getActivity()).displaySettings.networkReceived) {
            ((MainActivity)fragment.getActivity()).onSettingToggled(R.id.switchDownloadSpeed, false);
            new DownloadSpeedTimer(fragment, 100, 1).start();
        }
        if(((MainActivity)fragment.getActivity()).displaySettings.networkTransmitted) {
            ((MainActivity)fragment.getActivity()).onSettingToggled(R.id.switchUploadSpeed, false);
            new UploadSpeedTimer(fragment, 100, 1).start();
        }
    }

    /**
     * Maps an interval string id to the stored code: one, three and five seconds store 1, 3 and 5,
     * half a second stores 9, and any other id stores 1. updateIntervalText maps these codes back
     * to labels, so both switches must change together.
     */
    public static void setIntervalFromChoice(FragmentSettings fragment, int selectedItem) {
        int intervalID;

        switch (selectedItem) {
            case R.string.interval_one_sec:
                intervalID = 1;
                break;
            case R.string.interval_three_sec:
                intervalID = 3;
                break;
            case R.string.interval_five_sec:
                intervalID = 5;
                break;
            case R.string.interval_half_sec:
                // 9 is the code stored for the half-second choice; updateIntervalText turns 9 back
                // into interval_half_sec.
                intervalID = 9;
                break;
            default:
                intervalID = 1;
        }
        // Reads mainActivity, so onCreateView must have run on this fragment, or this throws
        // NullPointerException.
        fragment.mainActivity.displaySettings.setInterval(intervalID);
        fragment.updateIntervalText();
    }

    public static MainActivity getMainActivity(FragmentSettings fragment){
        return fragment.mainActivity;
    }

    // Returns px according dpi.
    public static int dpiToPx(int input) {
        // Scales by densityDpi over the default 160 dpi taken from system resources, not the
        // fragment's context. For example, 10 at 480 dpi gives 10 * 3.0 = 30 px.
        float val = input * (Resources.getSystem().getDisplayMetrics().densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(val);
    }

    // Returns px according dp.
    public static int dpToPx(float input) {
        // Uses the system density factor. For example, 10 dp at density 2.75 gives 27.5, which
        // Math.round turns into 28.
        float val = input * Resources.getSystem().getDisplayMetrics().density;
        return Math.round(val);
    }

    public void readEditTexts(EditText et1, EditText et2) {
        // Both EditTexts must be non-null; the text is copied as a String, so later edits in the
        // fields do not change these fields.
        firstText = et1.getText().toString();
        secondText = et2.getText().toString();
    }

    // return true if system has navigation bar.
    public boolean hasNavigationBar(Resources resources) {
        // getIdentifier returns 0 when the framework has no such bool resource. The id > 0 check
        // keeps getBoolean from being called with an invalid id, which would throw
        // Resources.NotFoundException.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the fragment manager
        // adds it to the container.
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        RelativeLayout mainSettings = rootView.findViewById(R.id.fragmentMainSettings);
        RelativeLayout contentItems = rootView.findViewById(R.id.fragmentLayoutContentItems);
        // Must come before the update*Text calls below, since each of them reads
        // mainActivity.displaySettings.
        mainActivity = (MainActivity) getActivity();
        layoutRepresentOfSB = rootView.findViewById(R.id.fragmentLayoutForRepresentOfSB);
        layoutAppearance = rootView.findViewById(R.id.fragmentLayoutForAppearance);
        layoutTemperature = rootView.findViewById(R.id.fragmentLayoutForTemperature);
        layoutInterval = rootView.findViewById(R.id.fragmentLayoutForInterval);
        layoutNetwork = rootView.findViewById(R.id.fragmentLayoutForNetwork);
        layoutLanguage = rootView.findViewById(R.id.fragmentLayoutForLanguage);
        layoutThemes = rootView.findViewById(R.id.fragmentLayoutForThemes);
        layoutContactUs = rootView.findViewById(R.id.fragmentLayoutForContactUs);
        layoutRateUs = rootView.findViewById(R.id.fragmentLayoutForRateUs);
        layoutAbout = rootView.findViewById(R.id.fragmentLayoutForAbout);
        ScrollView scrollView = rootView.findViewById(R.id.fragmentSettingsScrollView);
        // Looked up in the activity's view tree, not in rootView.
        FrameLayout blurFragment = mainActivity.findViewById(R.id.blurFragment);
        textRepresentation = rootView.findViewById(R.id.fragmentTextChosenRepresentation);
        textAppearance = rootView.findViewById(R.id.fragmentTextChosenAppearance);
        // The label fields and rootView are assigned above this line; updateAppearanceText writes
        // textRepresentation and textAppearance and would throw if they were still null.
        updateAppearanceText();
        updateTemperatureText();
        updateIntervalText();
        updateLanguageText();

        // Saved theme is a string resource id, 0 when nothing was saved yet.
        int currentTheme = mainActivity.prefs.getInt("currentTheme", 0);
        // setText(int) treats the value as a string resource id, so only a nonzero saved id is
        // shown. 0 falls back to the dark theme label, which matches the theme changeTheme uses
        // for unknown ids.
        if (currentTheme != 0) {
            ((TextView) rootView.findViewById(R.id.fragmentTextChosenTheme)).setText(currentTheme);
        } else {
            ((TextView) rootView.findViewById(R.id.fragmentTextChosenTheme)).setText(R.string.themes_dark);
        }
        String appVersion = getString(R.string.app_version);
        ((TextView) rootView.findViewById(R.id.fragmentTextSetAppVer)).setText(appVersion + "2.0.0");
        // Listeners are bound only after every label has been filled, so a click never sees a
        // half-set screen.
        updateNetworkText();
        bindRepresentListener();
        bindAppearanceListener();
        bindTemperatureListener();
        bindIntervalListener();
        bindNetworkListener();
        bindLanguageListener();
        bindThemeListener();
        bindContactListener();
        bindRateListener();
        bindAboutListener();
        hasNavigationBar(Resources.getSystem());
        return rootView;
    }

    /**
     * Returns at once when the chosen id equals the activity's themeId. Light selects
     * TwentyOneLight. Dark and any unknown id select ClassicDark, and unknown ids are rewritten to
     * themes_dark, so the stored value and the label always name a known theme.
     */
    public static void changeTheme(FragmentSettings fragment, int chosenTheme) {
        if (fragment.mainActivity.themeId == chosenTheme) return;

        switch (chosenTheme) {
            case R.string.themes_light: {
                fragment.mainActivity.setTheme(R.style.TwentyOneLight);
                break;
            }
            case R.string.themes_dark: {
                chosenTheme = R.string.themes_dark;
                fragment.mainActivity.setTheme(R.style.ClassicDark);
                break;
            }
            default: {
                chosenTheme = R.string.themes_dark;
                fragment.mainActivity.setTheme(R.style.ClassicDark);
            }
        }

        // Set current theme.
        fragment.mainActivity.prefsEditor = fragment.mainActivity.prefs.edit();
        // Stores the string resource id, not the style id; onCreateView and the drawing views read
        // this key back as a label id.
        fragment.mainActivity.prefsEditor.putInt("currentTheme", chosenTheme);
        fragment.mainActivity.prefsEditor.apply();
        ((TextView)fragment.rootView.findViewById(R.id.fragmentTextChosenTheme)).setText(chosenTheme);
        // Writes "recreated_settings" as the state to restore after recreation.
        fragment.saveState(11);
        // To tell main activity that it was recreated on fragment settings - save it in shared prefs.
        ((MainActivity)fragment.getActivity()).prefsEditor.putString("recreated",  "true");
        ((MainActivity)fragment.getActivity()).prefsEditor.apply();
        // Both preference writes are applied before recreate, and apply updates the in-memory
        // preferences at once, so the new activity instance can read them.
        fragment.getActivity().recreate();
    }

    /**
     * Each bind method attaches a new listener that holds this fragment. setOnClickListener
     * replaces any earlier listener, so calling a bind method again does not stack listeners.
     */
    public void bindRepresentListener() {
        layoutRepresentOfSB.setOnClickListener(new RepresentationDialogListener(this));
    }

    public void bindAppearanceListener() {
        layoutAppearance.setOnClickListener(new AppearanceTabClickListener(this));
    }

    public void bindTemperatureListener() {
        layoutTemperature.setOnClickListener(new TemperatureDialogOpener(this));
    }

    public void bindIntervalListener() {
        layoutInterval.setOnClickListener(new IntervalClickListener(this));
    }

    public void bindNetworkListener() {
        layoutNetwork.setOnClickListener(new NetworkDialogOpener(this));
    }

    public void bindLanguageListener() {
        layoutLanguage.setOnClickListener(new LanguageDialogListener(this));
    }

    public void bindThemeListener() {
        layoutThemes.setOnClickListener(new ThemesClickListener(this));
    }

    public void bindContactListener() {
        layoutContactUs.setOnClickListener(new ContactDialogOpener(this));
    }

    public void bindRateListener() {
        layoutRateUs.setOnClickListener(new RateAppClickListener(this));
    }

    public void bindAboutListener() {
        layoutAbout.setOnClickListener(new AboutTabClickListener(this));
    }

    /**
     * Only use_floating_w turns floating mode on. use_notifications and any unknown id turn it
     * off, and unknown ids are rewritten to use_notifications before they are stored.
     */
    public final void changeRepresentationMode(int representationId) {
        boolean floatingWindow;

        switch (representationId) {
            case R.string.use_floating_w:
                floatingWindow = true;
                break;
            case R.string.use_notifications:
                floatingWindow = false;
                break;
            default:
                representationId = R.string.use_notifications;
                floatingWindow = false;
        }
        // A static flag, shared with everything that reads MainActivity.floatingWindowMode.
        MainActivity.floatingWindowMode = floatingWindow;

        // The state is recorded before the mode is saved and the activity recreated.
        saveState(11);
        AppSettings displaySettings = mainActivity.displaySettings;
        // Updated both in memory and in storage under SETTING_REPRESENTATION_MODE, so the label
        // refresh below and the recreated activity see the same value.
        displaySettings.representationMode = representationId;
        displaySettings.saveInt("SETTING_REPRESENTATION_MODE", representationId);
        // Reads the mode back through getRepresentationMode and sets the static flag again from
        // it.
        updateAppearanceText();
        ((MainActivity) getActivity()).prefsEditor.putString("recreated", "true");
        ((MainActivity) getActivity()).prefsEditor.apply();
        getActivity().recreate();
    }

    /**
     * This wrapper and the two below only forward to the instance methods with the same chosen id.
     */
    public static void applyRepresentationMode(FragmentSettings fragment, int representationId) {
        fragment.changeRepresentationMode(representationId);
    }

    public static void applyTemperatureUnit(FragmentSettings fragment, int selectedItem) {
        fragment.setTemperatureUnit(selectedItem);
    }

    public static void applyNetworkUnit(FragmentSettings fragment, int selectedItem) {
        fragment.setNetworkUnit(selectedItem);
    }

    // This method saves current app state to restore on recreate. Use it before language and theme changing.
    public void saveState(int i) {
        // Codes map to state strings: 1 to "settings", 2 to "appearance", 11 to
        // "recreated_settings", 12 to "recreated_appearance", and any other code to "appName". For
        // example, saveState(11) stores "recreated_settings". Each call opens its own editor and
        // applies it at once.
        if (i == 1) {
            SharedPreferences.Editor editor = mainActivity.prefs.edit();
            editor.putString("state", "settings");
            editor.apply();
            return;
        }
        if (i == 2) {
            SharedPreferences.Editor editor = mainActivity.prefs.edit();
            editor.putString("state", "appearance");
            editor.apply();
            return;
        }

        if (i == 11) {
            SharedPreferences.Editor editor = mainActivity.prefs.edit();
            editor.putString("state", "recreated_settings");
            editor.apply();
            return;
        }
        if (i == 12) {
            SharedPreferences.Editor editor = mainActivity.prefs.edit();
            editor.putString("state", "recreated_appearance");
            editor.apply();
            return;
        }

        SharedPreferences.Editor editor = mainActivity.prefs.edit();
        editor.putString("state", "appName");
        editor.apply();
    }

    public static void changeLanguage(FragmentSettings fragment, int chosenLanguage) {
        String langCode;

        // English, Russian, German and Ukrainian map to "en", "ru", "de" and "uk"; any other id
        // falls back to "en".
        switch (chosenLanguage) {
            case R.string.english:
                langCode = "en";
                break;
            case R.string.russian:
                langCode = "ru";
                break;
            case R.string.german:
                langCode = "de";
                break;
            case R.string.ukrainian:
                langCode = "uk";
                break;
            default:
                langCode = "en";
        }

        // The state is written before the language changes and the activity is recreated.
        fragment.saveState(11);
        // Set current language.
        fragment.mainActivity.displaySettings.setLanguage(langCode);
        fragment.updateLanguageText();
        // To tell main activity that it was recreated in fragment settings - save it in shared prefs.
        ((MainActivity)fragment.getActivity()).prefsEditor.putString("recreated", "true");
        ((MainActivity)fragment.getActivity()).prefsEditor.apply();
        // Recreate main activity.
        fragment.getActivity().recreate();
        // The static flag is set in the same call that asks for recreation.
        MainActivity.skipNextRefresh = true;
    }

    public final void updateAppearanceText() {
        representationMode = mainActivity.displaySettings.getRepresentationMode();
        syncFloatingFlag();

        // Any stored mode other than use_floating_w shows the notification labels.
        if (representationMode == R.string.use_floating_w) {
            textRepresentation.setText(R.string.use_floating_w);
            textAppearance.setText(R.string.appearance_ind);
        } else {
            textRepresentation.setText(R.string.use_notifications);
            textAppearance.setText(R.string.appearance_not);
        }
    }

    public final void updateTemperatureText() {
        int tempUnitResId;

        // Switching on a null enum throws NullPointerException, so temperatureUnit must be set.
        // Any enum value other than C and F shows Celsius.
        switch (mainActivity.displaySettings.temperatureUnit) {
            case C:
                tempUnitResId = R.string.celsius;
                break;
            case F:
                tempUnitResId = R.string.fahrenheit;
                break;
            default:
                tempUnitResId = R.string.celsius;
        }
        ((TextView)rootView.findViewById(R.id.fragmentTextChosenTempMeasure)).setText(getString(tempUnitResId));
    }

    public final void updateNetworkText() {
        int speedResId;

        // speedFormat must be non-null for the same reason. Each of the four formats has its own
        // label, and any other value shows the kilobit label.
        switch (mainActivity.displaySettings.speedFormat) {
            case BIT:
                speedResId = R.string.network_kmbit;
                break;
            case BYTE:
                speedResId = R.string.network_kmbyte;
                break;
            case MBYTE:
                speedResId = R.string.network_mbyte;
                break;
            case MBIT:
                speedResId = R.string.network_mbit;
                break;
            default:
                speedResId = R.string.network_kmbit;
        }
        ((TextView)rootView.findViewById(R.id.fragmentTextChosenNetwork)).setText(getString(speedResId));
    }

    public final void updateLanguageText() {
        String locale = mainActivity.displaySettings.getLanguage();
        int languageID;

        // A null locale string would throw NullPointerException here. Unknown codes show English,
        // which matches the "en" fallback in changeLanguage.
        switch (locale) {
            case "en":
                languageID = R.string.english;
                break;
            case "ru":
                languageID = R.string.russian;
                break;
            case "uk":
                languageID = R.string.ukrainian;
                break;
            case "de":
                languageID = R.string.german;
                break;
            default:
                languageID = R.string.english;
        }
        ((TextView)rootView.findViewById(R.id.fragmentTextChosenLanguage)).setText(getString(languageID));
    }

    public final void setTemperatureUnit(int selectedItem) {
        Temperature.TempUnit unit;

        // Celsius and unknown ids both store C, so updateTemperatureText then shows Celsius.
        switch (selectedItem) {
            case R.string.celsius:
                unit = Temperature.TempUnit.C;
                break;
            case R.string.fahrenheit:
                unit = Temperature.TempUnit.F;
                break;
            default:
                unit = Temperature.TempUnit.C;
        }
        mainActivity.displaySettings.setTemperatureUnit(unit);
        updateTemperatureText();
    }

    public final void updateIntervalText() {
        int intervalResId;

        // The reverse of setIntervalFromChoice: codes 1, 3, 5 and 9 map to their labels, and any
        // other stored value shows the one-second label.
        switch (mainActivity.displaySettings.getInterval()) {
            case 1:
                intervalResId = R.string.interval_one_sec;
                break;
            case 3:
                intervalResId = R.string.interval_three_sec;
                break;
            case 5:
                intervalResId = R.string.interval_five_sec;
                break;
            case 9:
                intervalResId = R.string.interval_half_sec;
                break;
            default:
                intervalResId = R.string.interval_one_sec;
        }
        ((TextView)rootView.findViewById(R.id.fragmentTextChosenInterval)).setText(getString(intervalResId));
    }

    public final void setNetworkUnit(int selectedItem) {
        SpeedFormat speedFormat;

        // Each of the four network label ids selects its format; unknown ids store BIT, which
        // updateNetworkText shows as the kilobit label.
        switch (selectedItem) {
            case R.string.network_kmbit:
                speedFormat = SpeedFormat.BIT;
                break;
            case R.string.network_kmbyte:
                speedFormat = SpeedFormat.BYTE;
                break;
            case R.string.network_mbyte:
                speedFormat = SpeedFormat.MBYTE;
                break;
            case R.string.network_mbit:
                speedFormat = SpeedFormat.MBIT;
                break;
            default:
                speedFormat = SpeedFormat.BIT;
        }

        mainActivity.displaySettings.setSpeedFormat(speedFormat);
        updateNetworkText();
    }

    public void syncFloatingFlag() {
        // Reads the cached field, not displaySettings, so updateAppearanceText must refresh
        // representationMode first.
        MainActivity.floatingWindowMode = representationMode == R.string.use_floating_w;
    }
}
