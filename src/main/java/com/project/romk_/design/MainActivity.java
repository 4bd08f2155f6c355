/*
 * Runs the dashboard screen of a device-monitor app. It reads CPU, RAM, battery, storage, date and
 * network values through reader classes and shows them in a reorderable RecyclerView of item
 * layouts, with InfoRefreshTask scheduled every second while the screen is visible. A slide-up
 * menu holds the feature switches and the settings fragments, is moved by translation and dragged
 * through MenuDragTouchListener, and can show a blurred snapshot of the main layout behind it.
 * Each switch change is written to AppSettings by onSettingToggled, which then calls
 * refreshServices to start or stop the status bar service or the floating window service,
 * depending on the representation mode. Theme, page state and item order persist in the default
 * SharedPreferences across restarts and recreation.
 */
package com.project.romk_.design;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.settings.ui.AppContextHolder;
import app.settings.ui.AppSettings;
import app.settings.ui.BatteryInfo;
import app.settings.ui.BlurClearListener;
import app.settings.ui.CpuInfo;
import app.settings.ui.DateInfo;
import app.settings.ui.DialogSizeListener;
import app.settings.ui.HeadlineAppearanceFragment;
import app.settings.ui.HeadlineFragment;
import app.settings.ui.HeadlineSettingsFragment;
import app.settings.ui.ItemAdapter;
import app.settings.ui.ItemMoveCallback;
import app.settings.ui.LocaleContextWrapper;
import app.settings.ui.MenuController;
import app.settings.ui.MenuDragTouchListener;
import app.settings.ui.InfoRefreshTask;
import app.settings.ui.RamInfo;
import app.settings.ui.SensorReader;
import app.settings.ui.StorageReader;
import app.settings.ui.StorageSize;
import app.settings.ui.SwitchCheckListener;
import app.settings.ui.TrafficStatsReader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;

@SuppressWarnings({"SameParameterValue"})
public class MainActivity extends AppCompatActivity {

    // Height in pixels from the default display's getSize, written by updateScreenHeight; static,
    // so every instance shares the last value written.
    public static float screenHeight;
    // Resting offset of the menu container, so that only a strip near the bottom edge shows. At
    // 1920 px height and density 3 it is 1920 - 120 - 75 = 1725 px.
    public static float menuTranslationY;
    public static boolean stateChanged;
    // One-shot flag read by onResume: when true, that resume clears it and does not restart the
    // refresh timer.
    public static boolean skipNextRefresh;
    // The same list object is handed to ItemAdapter, so the adapter sees the items that are added
    // to it at the end of onCreate; its order is written to the "mainItemsPos" preference in
    // onDestroy.
    public ArrayList<LinearLayout> mainItems;
    public ItemAdapter itemAdapter;
    public CpuInfo cpu;
    // Set from the "recreated" preference in onBackPressed and cleared once the back path has
    // restored the main headline; onCreate resets it to false.
    public boolean recreated;
    // Together with recreated, these choose which pair of fragments onBackPressed restores.
    public boolean settingsPage, appearancePage;
    // When true and no recreation is pending, back collapses the menu instead of leaving the
    // activity.
    public boolean menuExpanded;
    public boolean blurApplied;
    public boolean overlayRequested;
    // True in floating-window mode: the appearance row then opens the floating window's page.
    public static boolean floatingWindowMode;
    // Holds the value of the "currentTheme" preference, which is compared with a string resource
    // id rather than a style id.
    public int themeId;
    public RelativeLayout menuContainer;
    // Replaced by startRefreshTimer on each start and cancelled in onStop; a cancelled
    // java.util.Timer cannot take new tasks, so a new one is built each time.
    public Timer refreshTimer;
    // Shared by every fragment change in this class; each use begins a new transaction before
    // assigning it, so no state carries over between uses.
    public FragmentTransaction fragmentTransaction;
    public LinearLayout mainLayout;
    public Button menuButtonUp, menuButtonDown;
    public RelativeLayout switchersLayout;
    public LinearLayout cpuLayout, ramLayout, batteryLayout, intStorageLayout, extStorageLayout;
    public AppSettings displaySettings;
    public FrameLayout blurLayer;
    public Context appContext;
    public SharedPreferences prefs;
    // Shared editor field: every writer reassigns it from prefs.edit() before putting values, then
    // applies.
    public SharedPreferences.Editor prefsEditor;
    public MenuController menuController;


    // Swipe direction flags set by updateSwipeDirection from the touch positions below; both stay
    // false until the first vertical movement.
    public boolean movingDown, movingUp;
    public float touchDownY, lastTouchY, currentY;
    public float maxDragY;
    // These margins are computed during instance construction, before onCreate; dpToPx uses the
    // system display metrics, which are available at that point.
    public final float topMargin = dpToPx(40);
    public final int menuMarginLarge = dpToPx(37);
    public final int menuMargin = dpToPx(25);

    // Built with the activity, the four ItemTouchHelper direction flags OR-ed together, and a
    // zero; onCreate attaches it to the main RecyclerView.
    public ItemTouchHelper.Callback itemTouchCallback = new ItemMoveCallback(this,
            ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0);

    // A single listener instance serves both menu buttons, so any drag state it keeps is shared
    // between them.
    public View.OnTouchListener menuTouchListener = new MenuDragTouchListener(this);

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressLint({"InflateParams", "SourceLockedOrientationActivity"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, as the platform requires, before any theme or view work.
        super.onCreate(savedInstanceState);

        // setTheme only affects views inflated afterwards, so the theme must be applied before
        // setContentView.
        applyTheme();
        setContentView(R.layout.activity_main);
        // The application context is the one handed to the reader classes and to AppSettings
        // below.
        appContext = getApplicationContext();
        displaySettings = new AppSettings(appContext);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        menuController = new MenuController(this);

        // Called directly with true; the override only forwards to the superclass.
        onWindowFocusChanged(true);

        cpuLayout = findViewById(R.id.cpuLayout);
        ramLayout = findViewById(R.id.ramContainer);
        batteryLayout = findViewById(R.id.batteryContainer);
        intStorageLayout = findViewById(R.id.intStorageLayout);
        extStorageLayout = findViewById(R.id.extStorageLayout);
        // Starts empty and is filled only at the end of onCreate, from the saved order or the
        // default order.
        mainItems = new ArrayList<>();

        // adapter

        RecyclerView listMainItems = findViewById(R.id.recyclerMain);
        // Vertical and not reversed, so mainItems index 0 is the top row.
        listMainItems.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        itemAdapter = new ItemAdapter(this, mainItems);
        listMainItems.setAdapter(itemAdapter);

        ItemTouchHelper touchHelper = new ItemTouchHelper(itemTouchCallback);
        touchHelper.attachToRecyclerView(listMainItems);

        RelativeLayout fragmentMainSettings = findViewById(R.id.fragmentMainSettings);
        menuContainer = findViewById(R.id.menuFragmentContainer);
        ScrollView fragmentScrollView = findViewById(R.id.fragmentScrollView);
        mainLayout = findViewById(R.id.mainLayout);
        RelativeLayout layoutForMenuButton = findViewById(R.id.layoutForMenuButton);
        switchersLayout = findViewById(R.id.layoutForSwitchers);
        menuButtonUp = findViewById(R.id.buttonMenuDrawer);
        Button menuButtonUp2 = findViewById(R.id.buttonMenuDrawer2);
        menuButtonDown = findViewById(R.id.buttonMenuDrawerDown);
        Button menuButtonDown2 = findViewById(R.id.buttonMenuDrawerDown2);
        RelativeLayout layoutForContent = findViewById(R.id.layoutForContent);
        blurLayer = findViewById(R.id.blurFragment);
        ImageView cpuImage = findViewById(R.id.cpuAboutImage);

        // The returned size is not used here; the call is repeated later where the result is
        // needed.
        getScreenSize(appContext);
        menuButtonUp.setOnTouchListener(menuTouchListener);
        menuButtonDown.setOnTouchListener(menuTouchListener);

        // layout vars and sets

        updateScreenHeight();
        // The menu's offset depends on screenHeight, so updateScreenHeight must run first.
        menuTranslationY = screenHeight - topMargin - menuMargin;
        menuContainer.setTranslationY(menuTranslationY);

        // attach listeners to switches (save states and other)

        attachSwitchListeners();

        // reset animate pref

        saveAnimatePref("no");

        // no graph and cpu usage if they are not available

        if (new SensorReader(appContext, new SensorReader.Builder()).readCpuUsage() == null) {
            // The holder is set before it is read on the next statement, so the "sb_settings"
            // preferences come from the application context.
            AppContextHolder.appContext = appContext;
            SharedPreferences.Editor sbEditor = AppContextHolder.appContext
                    .getSharedPreferences("sb_settings", MODE_PRIVATE).edit();
            sbEditor.putString("VALUE_CPU_USAGE_STR", null);
            sbEditor.apply();
            TextView noInfo = findViewById(R.id.showInfoNoCPU);
            Point sizeNoResults = getScreenSize(appContext);
            int widthText = (int) pxToDp(appContext, sizeNoResults.x);
            // Centres a text about 300 dp wide: a 1080 px screen at density 3 is 360 dp, giving
            // (360 - 300) / 2 = 30 dp of padding on each side.
            widthText = (widthText - 300) / 2;
            noInfo.setPadding(dpToPx(widthText), dpToPx(30), dpToPx(widthText), 0);

            noInfo.setVisibility(View.VISIBLE);
            GraphView cpuGraph = findViewById(R.id.graphView);
            if (cpuGraph != null) cpuGraph.setAlpha((float) 0.2);
        } else {
            findViewById(R.id.showInfoNoCPU).setVisibility(View.INVISIBLE);
        }

        // preload data so we can see stats before services are started

        if (hasMainLayout()) {
            // cpu
            String cpuStr = "";
            LinkedHashMap<String, String> cpuInfo =
                    new SensorReader(appContext, new SensorReader.Builder()).getCpuInfo();
            // The model name wins when present. Otherwise the label is built from the core count:
            // "8" gives "8x cores" and "1" gives "1 core", plus ", " and the frequency when known.
            // A non-numeric core count makes Integer.valueOf throw NumberFormatException.
            if (cpuInfo.containsKey("model")) cpuStr = cpuInfo.get("model");
            if (cpuInfo.containsKey("cores") && cpuStr.equals("")) {
                String cpuCores = cpuInfo.get("cores");
                int cores = Integer.valueOf(cpuCores);
                String s = (cores > 1) ? "x cores" : " core";
                cpuStr = cpuCores + s;
                if (cpuInfo.containsKey("frequency")) {
                    cpuStr += ", " + cpuInfo.get("frequency");
                }
            }
            TextView cpu = findViewById(R.id.cpuModel);
            cpu.setText(cpuStr);
            updateInfoTexts();
        }

        // save RAM and CPU info to map

        LinkedHashMap<String, HashMap<String, String>> map = new LinkedHashMap<>();

        SensorReader.Builder sbOptions = new SensorReader.Builder();
        sbOptions.unit = displaySettings.temperatureUnit;
        sbOptions.withUnit = true;
        sbOptions.showPercent = true;
        SensorReader sensorReader = new SensorReader(appContext, sbOptions);
        LinkedHashMap<String, String> cpuStats = sensorReader.getStats();
        // A null usage reading removes any "usage" key, so the CPU usage switch is not enabled
        // below; otherwise the fresh reading replaces it.
        if (sensorReader.readCpuUsage() == null) {
            if (cpuStats.containsKey("usage")) cpuStats.remove("usage");
        } else cpuStats.put("usage", sensorReader.readCpuUsage());
        map.put("CPU", cpuStats);
        // Bytes are enough here, because only the presence of each RAM value matters.
        StorageSize.SizeUnit ramUnit = StorageSize.SizeUnit.B;
        RamInfo.Builder builderRam = new RamInfo.Builder();
        builderRam.unit = ramUnit;
        RamInfo ramInfo = new RamInfo(appContext, builderRam);
        HashMap<String, String> ramStats = new LinkedHashMap<>();
        String ramAvail = ramInfo.getAvailable();
        if (ramAvail != null) ramStats.put("available", ramAvail);
        String ramTotal = ramInfo.getMemoryValue("total").format(ramInfo.unit, ramInfo.withUnit,
                ramInfo.withDecimals, ramInfo.decimals);
        if (ramTotal != null) ramStats.put("total", ramTotal);
        map.put("RAM", ramStats);

        // save battery info to resultMap

        BatteryInfo.Builder builderBatt = new BatteryInfo.Builder();
        builderBatt.unit = displaySettings.temperatureUnit;
        builderBatt.withDecimals = true;
        builderBatt.withUnit = true;
        BatteryInfo batteryInfo = new BatteryInfo(appContext, builderBatt);
        HashMap<String, String> batteryStats = batteryInfo.toMap();
        map.put("BATTERY", batteryStats);

        // save storage info to map

        StorageReader.StorageReaderBuilder builderStorage = new StorageReader.StorageReaderBuilder();
        builderStorage.unit = StorageSize.SizeUnit.NEAREST;
        builderStorage.withDecimals = true;
        builderStorage.withUnit = true;
        StorageReader storageReader = new StorageReader(appContext, builderStorage);
        // The cast requires getFreeSpaceStats to return a HashMap at runtime; any other Map type
        // would throw ClassCastException.
        HashMap<String, String> storageStats = (HashMap<String, String>) storageReader.getFreeSpaceStats();
        map.put("STORAGE", storageStats);

        // save DateTime info to map

        DateInfo.Builder dateBuilder = new DateInfo.Builder();
        DateInfo dateInfo = new DateInfo(appContext, dateBuilder);
        HashMap<String, String> dateStats = new LinkedHashMap<>();
        // Calendar.MONTH is zero-based (January is 0), but only the key's presence is used below.
        dateStats.put("month", String.valueOf(Calendar.getInstance().get(Calendar.MONTH)));
        dateStats.put("day", String.valueOf(dateInfo.getDayOfMonth()));
        dateStats.put("year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        map.put("CALENDAR", dateStats);

        // save network info to map

        TrafficStatsReader trafficStatsReader = new TrafficStatsReader(appContext);
        LinkedHashMap<String, String> networkStats = new LinkedHashMap<>();
        // Any failure leaves the empty map in place, so neither network switch is enabled.
        try {
            networkStats = trafficStatsReader.getTrafficStats();
        } catch (Exception ignored) {
        }
        map.put("NETWORK", networkStats);

        // read enabled fields and store values for switchers
        LinkedHashMap<Integer, Boolean> switcherId = new LinkedHashMap<>();

        // Six categories are always put above, so this test always passes; an individual category
        // may still be empty and is skipped.
        if (map.size() > 0) {
            for (Map.Entry<String, HashMap<String, String>> stringHashMapEntry : map.entrySet()) {
                HashMap<String, String> values = stringHashMapEntry.getValue();
                if (values.size() > 0) {
                    String type = stringHashMapEntry.getKey();
                    // Normalises the category key, e.g. "CPU" becomes "cpu"; the space and "_info"
                    // replacements do not change the six keys used here.
                    type = type.toLowerCase().replace(' ', '_').replace("_info", "");
                    for (Map.Entry<String, String> stringStringEntry : values.entrySet()) {
                        String field = stringStringEntry.getKey();
                        // Normalises field names so a key such as "Received Bytes" would match
                        // "received_bytes".
                        field = field.toLowerCase().replace(' ', '_');
                        // Keys with no matching case are ignored, so their switches keep the state
                        // set by the layout.
                        switch (type) {
                            case "cpu":
                                switch (field) {
                                    case "temperature":
                                        boolean temperature = displaySettings.cpuTemperature;
                                        switcherId.put(R.id.switchCpuTemp, temperature);
                                        break;
                                    // A usage reading exists, so the info icon that explains
                                    // missing CPU usage is hidden.
                                    case "usage":
                                        boolean usage = displaySettings.cpuUsage;
                                        switcherId.put(R.id.switchCpuUsage, usage);
                                        ImageView info = findViewById(R.id.cpuUsageInfoImage);
                                        info.setVisibility(View.INVISIBLE);
                                        break;
                                }
                                break;
                            case "ram":
                                switch (field) {
                                    // One "available" RAM value enables all four RAM switches,
                                    // both value and percent and both available and used.
                                    case "available":
                                        boolean valueRam = displaySettings.ramAvailValue;
                                        switcherId.put(R.id.switchRAMInMb, valueRam);
                                        valueRam = displaySettings.ramUsageValue;
                                        switcherId.put(R.id.switchRAMUsageInMb, valueRam);
                                        boolean valuePercent = displaySettings.ramAvailPercent;
                                        switcherId.put(R.id.switchRAMInPercent, valuePercent);
                                        valuePercent = displaySettings.ramUsagePercent;
                                        switcherId.put(R.id.switchRAMUsageInPercent, valuePercent);
                                        break;
                                }
                                break;
                            case "battery":
                                switch (field) {
                                    case "temperature":
                                        boolean tempBattery = displaySettings.batteryTemperature;
                                        switcherId.put(R.id.switchBatteryTemp, tempBattery);
                                        break;
                                    case "voltage":
                                        boolean voltBattery = displaySettings.batteryVoltage;
                                        switcherId.put(R.id.switchBatteryVoltage, voltBattery);
                                        break;
                                    case "charge":
                                        boolean chargeBattery = displaySettings.batteryCharge;
                                        switcherId.put(R.id.switchBatteryCharge, chargeBattery);
                                        break;
                                }
                                break;
                            case "storage":
                                switch (field) {
                                    case "internal_avail":
                                        boolean internalStorage = displaySettings.internalStorage;
                                        switcherId.put(R.id.switchInternalStorage, internalStorage);
                                        break;
                                    case "external_avail":
                                        boolean externalStorage = displaySettings.externalStorage;
                                        switcherId.put(R.id.switchExternalStorage, externalStorage);
                                        break;
                                }
                                break;
                            case "calendar":
                                switch (field) {
                                    // Only the "month" key enables the calendar switch; "day" and
                                    // "year" match no case.
                                    case "month":
                                        boolean monthDay = displaySettings.calendarMonthDay;
                                        switcherId.put(R.id.switchMonthDayCalendar, monthDay);
                                        break;
                                }
                                break;
                            case "network":
                                switch (field) {
                                    case "received_bytes":
                                        boolean received = displaySettings.networkReceived;
                                        switcherId.put(R.id.switchDownloadSpeed, received);
                                        break;
                                    case "transmitted_bytes":
                                        boolean transmitted = displaySettings.networkTransmitted;
                                        switcherId.put(R.id.switchUploadSpeed, transmitted);
                                        break;
                                }
                        }
                    }
                }
            }

            // Each switch that has a reading becomes clickable and fully opaque, and takes its
            // checked state from the saved setting.
            if (!switcherId.isEmpty()) {
                for (Map.Entry<Integer, Boolean> stringStringEntry : switcherId.entrySet()) {
                    Switch myView = findViewById(stringStringEntry.getKey());
                    if (myView != null) {
                        myView.setClickable(true);
                        myView.setAlpha((float) 1);
                        myView.setChecked(stringStringEntry.getValue());
                    }
                }
            }
        }

        // disable other switchers
        for (int i = 0; i < switchersLayout.getChildCount(); i++) {
            if (switchersLayout.getChildAt(i) instanceof Switch) {
                Switch mySwitch = (Switch) switchersLayout.getChildAt(i);
                if (!mySwitch.isClickable()) {
                    onSettingToggled(mySwitch.getId(), false);
                }
            }
        }

        // onResume starts the timer again; startRefreshTimer cancels the previous timer first, so
        // only one stays active.
        startRefreshTimer();
        refreshServices();

        // start the updater service if it is not running yet

        boolean updaterRunning = false;
        UpdaterService updaterService = new UpdaterService();

        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // A service counts as running when its class name matches one entry in the
        // running-services list.
        for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (UpdaterService.class.getName().equals(serviceInfo.service.getClassName())) {
                updaterRunning = true;
                break;
            }
        }

        if (!updaterRunning) startUpdaterService();

        styleSwitches();

        // The settings page fills the slide-up menu below the switches; a recreate restores it.
        if (savedInstanceState == null) {
            // A fresh creation puts the settings page into the menu; after recreation the fragment
            // manager restores the existing one.
            fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragSettCont, new FragmentSettings());
            fragmentTransaction.commit();
        }

        // The headline depends on the saved "state" preference; restoreHeadline can then replace
        // it.
        showHeadlineFragment();
        updateCpuAbout();
        recreated = false;
        appearancePage = settingsPage = false;
        // Must follow showHeadlineFragment: when "recreated" is "false", the plain headline
        // replaces whatever showHeadlineFragment chose.
        restoreHeadline();

        // restore prev items positions

        String positions = prefs.getString("mainItemsPos", "");
        if (mainItems != null && !positions.isEmpty()) {
            String[] itemsPos = positions.split("-", 5);
            for (String key: itemsPos) {
                if (key.equals("cpuLayout"))
                    mainItems.add(cpuLayout);
                if (key.equals("ramContainer"))
                    mainItems.add(ramLayout);
                if (key.equals("batteryContainer"))
                    mainItems.add(batteryLayout);
                if (key.equals("intStorageLayout"))
                    mainItems.add(intStorageLayout);
                if (key.equals("extStorageLayout"))
                    mainItems.add(extStorageLayout);
            }
        } else if (positions.isEmpty()) {
            mainItems.add(cpuLayout);
            mainItems.add(ramLayout);
            mainItems.add(batteryLayout);
            mainItems.add(intStorageLayout);
            mainItems.add(extStorageLayout);
        }

        Point point = getScreenSize(appContext);
        ViewGroup.LayoutParams layoutParams = menuContainer.getLayoutParams();
        // Sets the menu container to the usable screen height plus 150 dp.
        layoutParams.height = point.y + dpToPx(150);
        menuContainer.requestLayout();
    }

    @Override
    public void onDestroy() {
        // A pending recreation state collapses to its plain page: "recreated_settings" is saved as
        // "settings", "recreated_appearance" as "appearance", and anything else as "appName".
        // showHeadlineFragment reads this value on the next creation.
        String stateGet = prefs.getString("state", "");
        if (stateGet.equalsIgnoreCase("recreated_settings")) {
            saveState(1);
        } else if (stateGet.equalsIgnoreCase("recreated_appearance")) {
            saveState(2);
        } else {
            saveState(0);
        }

        // save main items positions

        if (mainItems != null) {
            StringBuilder itemsPos = new StringBuilder();
            for (int i = 0; i < mainItems.size(); i++) {
                // getResourceName gives a string such as "package:id/ramContainer"; the text after
                // the last '/' is the view id name, which is the token onCreate matches when
                // restoring. Note ramContainer and batteryContainer differ from the field names.
                String resourceName = getResources().getResourceName(mainItems.get(i).getId());
                String resName = resourceName.substring(resourceName.lastIndexOf("/") + 1);
                itemsPos.append(resName);
                if (i != mainItems.size() - 1) {
                    itemsPos.append("-");
                }
            }

            prefsEditor = prefs.edit();
            prefsEditor.putString("mainItemsPos", itemsPos.toString());
            prefsEditor.apply();
        }

        // The superclass is called after the preferences are written.
        super.onDestroy();
    }

    // Static entry point that re-reads every value into the item texts; because updateInfoTexts
    // changes views, it belongs on the main thread.
    public static void refreshInfo(MainActivity context) {
        context.updateInfoTexts();
    }

    // Uses the system density, not the activity's, so it works during field initialisation. At
    // density 2.75, 40 dp rounds to 110 px.
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // Returns 0 when the platform does not define the "status_bar_height" dimension.
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = resources.getDimensionPixelSize(resId);
        }
        return result;
    }

    // Compares the app-area height with the real display height. When they are equal, or differ by
    // exactly the navigation bar height, the status bar height is also subtracted. Example: real
    // 2340, app 2214, navigation bar 126, status bar 63 gives 2214 - 63 = 2151. Any other gap
    // returns the app-area height unchanged.
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        display.getRealMetrics(displayMetrics);
        int screenHeightPlus = displayMetrics.heightPixels;
        int statusBarHeight = getStatusBarHeight(context);
        int realHeight;
        Resources resources = context.getResources();
        int navId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int navHeight = 0;
        if (navId > 0) {
            navHeight = resources.getDimensionPixelSize(navId);
        }
        if (screenHeightPlus - screenHeight == 0 || screenHeightPlus - screenHeight == navHeight) {
            realHeight = screenHeight - statusBarHeight;
        } else realHeight = screenHeight;
        return new Point(screenWidth, realHeight);
    }


    @SuppressWarnings("SameParameterValue")
    public float pxToDp(Context context, float px) {
        // Inverse of dpToPx, but uses the given context's density: 1080 px at density 3 is 360 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    // A missing view is ignored. A null value shows the NA string without the postfix; otherwise
    // the postfix is appended, e.g. "45" plus "%" shows "45%".
    public final void setTextOrNA(@IdRes int textViewId, String value, String postfix) {
        TextView textView = findViewById(textViewId);
        if (textView != null) {
            String string;
            if (value != null) {
                string = value + postfix;
            } else {
                string = getResources().getString(R.string.NA);
            }
            textView.setText(string);
        }
    }

    // *** functions for blur ****

    public Bitmap blurBackground(Context context, View view) {

        // Creating a layout screenshot
        // and saving it as bitmap

        Point point = getScreenSize(context);
        // The bitmap takes the screen size from getScreenSize, not the view's own size; parts of
        // the view outside it are clipped.
        int w = point.x;
        int h = point.y;

        Bitmap bitmap = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);

        // scaleRatio is used for creating a
        // bitmap a smaller size of the newly
        // created bitmap. It is helpful in
        // performance.

        float scaleRatio = 0.035f;
        int sw = bitmap.getWidth();
        int sh = bitmap.getHeight();
        // At 0.035 a 1080 by 2151 capture shrinks to 38 by 75 px. Blurring that tiny image and
        // stretching it as a background gives a strong blur at low cost.
        sw = Math.round(sw * scaleRatio);
        sh = Math.round(sh * scaleRatio);

        // Creating scaled bitmap and then
        // copying that bitmap to another bitmap
        Bitmap input = Bitmap
                .createScaledBitmap(bitmap, sw, sh, false);
        // The copy has the input's size and configuration, so it can serve as the output
        // allocation for the blur.
        Bitmap output = Bitmap.createBitmap(input);


        RenderScript renderScript = RenderScript
                .create(context);

        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur
                .create(renderScript, Element.U8_4(renderScript));

        // Allocate memory for Renderscript to work with
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, input);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, output);

        // Set the radius of the blur (can be 0..25)
        float blurRadius = 7f;
        // The radius is measured in pixels of the shrunk bitmap, so 7 is large relative to its 38
        // px width.
        intrinsicBlur.setRadius(blurRadius);
        intrinsicBlur.setInput(tmpIn);

        // tmpOut is the output of the ScriptIntrinsicBlur
        intrinsicBlur.forEach(tmpOut);
        tmpOut.copyTo(output);
        // The RenderScript context is released on every call, so each blur creates and tears down
        // its own context.
        renderScript.destroy();
        return output;
    }

    @SuppressWarnings("WeakerAccess")
    public void showBlurredBackground(Bitmap background, View targetView) {
        BitmapDrawable ob = new BitmapDrawable(getResources(), background);
        // Fades the view in over 200 ms and keeps the end state, while the new background is set
        // in the same frame.
        Animation backgroundAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_animation);
        backgroundAnim.setFillAfter(true);
        backgroundAnim.setDuration(200);
        targetView.startAnimation(backgroundAnim);
        targetView.setBackground(ob);
    }

    // *****************************************************************
    // final call of blur function
    // *****************************************************************

    public void updateBlur(View clickedViewBackground) {

        // The snapshot source is mainLayout, so nothing is blurred when it is absent.
        if (!hasMainLayout()) return;

        // blur the main layout and show it as background of @clickedViewBackground
        showBlurredBackground(blurBackground(getBaseContext(), mainLayout), clickedViewBackground);

    }

    public boolean hasMainLayout() {
        // Looks the view up again instead of using the mainLayout field, so it reflects the
        // current content view.
        return (findViewById(R.id.mainLayout) != null);
    }

    public void startStatusBarService() {
        // Starting an already running service does not create a second instance; Android delivers
        // another start to the existing one.
        Intent sbServiceI = new Intent(this, StatusBarService.class);
        startService(sbServiceI);
    }
    public final boolean isStatusBarRunning() {
        // Detected the same way as the other services: by matching the class name in the
        // running-services list.
        StatusBarService statusBarService = new StatusBarService();
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (StatusBarService.class.getName().equals(serviceInfo.service.getClassName()))
                return true;
        }
        return false;
    }

    public void stopStatusBarService() {
        Intent sbServiceI = new Intent(this, StatusBarService.class);
        stopService(sbServiceI);
    }

    public void startUpdaterService() {
        Intent uServiceI = new Intent(this, UpdaterService.class);
        startService(uServiceI);
    }

    public void updateScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Stored in pixels in the static field that the menu offset is derived from.
        screenHeight = size.y;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // reload settings

        displaySettings = new AppSettings(appContext);

        // start refresh timer unless the refresh should be skipped once

        if (skipNextRefresh) {
            skipNextRefresh = false;
        } else {
            startRefreshTimer();
        }

        // Service state is brought in line with the reloaded settings on every resume.
        refreshServices();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops the periodic refresh while the activity is not visible; onResume builds a new
        // timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    public void styleSwitches() {
        int sdkInt = Build.VERSION.SDK_INT;
        // KitKat (API 19) only gets custom thumb and track drawables, looked up by id name; a name
        // that resolves to no id shows a toast. Lollipop and later only recolour the navigation
        // bar, and API 20 does neither.
        if (sdkInt == Build.VERSION_CODES.KITKAT) {
            String[] switchersArr = new String[]{"switchCpuUsage", "switchCpuTemp", "switchRAMInPercent",
                    "switchRAMInMb", "switchRAMUsageInPercent", "switchRAMUsageInMb",
                    "switchBatteryCharge", "switchBatteryTemp", "switchBatteryVoltage", "switchBatteryCharge",
                    "switchInternalStorage", "switchExternalStorage", "switchMonthDayCalendar",
                    "switchDownloadSpeed", "switchUploadSpeed"
            };
            for (String s : switchersArr) {
                Integer resourceId;
                resourceId = getResources().getIdentifier(s, "id", getPackageName());
                if (resourceId > 0) {
                    Switch mySwitch = findViewById(resourceId);
                    mySwitch.setThumbResource(R.drawable.switcher_wb_circlebutton_kitkat);
                    mySwitch.setTrackResource(R.drawable.switcher_wb_background);
                } else
                    Toast.makeText(getApplicationContext(),
                            "Something wrong, tell to developer.", Toast.LENGTH_SHORT).show();
            }
        } else if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    public void attachSwitchListeners() {
        String[] switchersArr = new String[]{"switchCpuUsage", "switchCpuTemp", "switchRAMInPercent",
                "switchRAMInMb", "switchRAMUsageInPercent", "switchRAMUsageInMb",
                "switchBatteryCharge", "switchBatteryTemp", "switchBatteryVoltage", "switchBatteryCharge",
                "switchInternalStorage", "switchExternalStorage", "switchMonthDayCalendar",
                "switchDownloadSpeed", "switchUploadSpeed"
        };
        // An id is found by name at run time; a name with no matching id is skipped without
        // notice.
        for (String s : switchersArr) {
            Integer resourceId = getResources().getIdentifier(s, "id", getPackageName());
            if (resourceId > 0) {
                ((Switch) findViewById(resourceId)).setOnCheckedChangeListener(new SwitchCheckListener(this));
            }
        }
    }

    // about device dialog builder

    public void onClickInfoIcon(View view) {

        AlertDialog.Builder myDialogBuilder = new AlertDialog.Builder(this);
        myDialogBuilder.setCancelable(true);
        LayoutInflater layoutInflater = getLayoutInflater();
        final View dialogView = layoutInflater.inflate(R.layout.custom_dialog, null);
        myDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = myDialogBuilder.create();
        // Clears the dimming of the screen behind the dialog.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // adjust the dialog size once it is shown
        alertDialog.setOnShowListener(new DialogSizeListener(this, alertDialog));

        TextView designerV = dialogView.findViewById(R.id.textDesigner);
        // Relies on cpu being set by updateCpuAbout, which onCreate calls before any click can
        // arrive.
        designerV.setText(cpu.designer);
        TextView typeV = dialogView.findViewById(R.id.textType);
        typeV.setText(cpu.type);
        TextView yearV = dialogView.findViewById(R.id.textYear);
        yearV.setText(cpu.year);
        TextView widthOfMachineWordV = dialogView.findViewById(R.id.textWidthOfMachineWord);
        widthOfMachineWordV.setText(cpu.widthOfMachineWord);
        TextView instructionSetsV = dialogView.findViewById(R.id.textSupportedInstructionSets);
        instructionSetsV.setText(cpu.supportedInstructionSets);
        TextView coresTypeV = dialogView.findViewById(R.id.textTypeOfProcessorCores);
        coresTypeV.setText(cpu.typeOfProcessorCores);
        TextView coresNumberV = dialogView.findViewById(R.id.textNumberOfProcessorCores);
        coresNumberV.setText(cpu.numberOfProcessorCores);
        TextView memoryInterfaceV = dialogView.findViewById(R.id.textMemoryInterface);
        memoryInterfaceV.setText(cpu.memoryInterface);
        TextView dataBusWidthV = dialogView.findViewById(R.id.textDataBusWidth);
        dataBusWidthV.setText(cpu.dataBusWidth);
        TextView dataBusChannelsV = dialogView.findViewById(R.id.textNumberOfDataBusChannels);
        dataBusChannelsV.setText(cpu.numberOfDataBusChannels);
        TextView recommendedMinClockFrequencyV = dialogView.findViewById(R.id.textRecommendedMinClockFrequency);
        recommendedMinClockFrequencyV.setText(cpu.recommendedMinClockFrequency);
        TextView recommendedMaxClockFrequencyV = dialogView.findViewById(R.id.textRecommendedMaxClockFrequency);
        recommendedMaxClockFrequencyV.setText(cpu.recommendedMaxClockFrequency);
        TextView totalL2CacheV = dialogView.findViewById(R.id.textTotalL2Cache);
        totalL2CacheV.setText(cpu.totalL2Cache);
        TextView featureSizeV = dialogView.findViewById(R.id.textFeatureSize);
        featureSizeV.setText(cpu.featureSize);
        TextView semiconductorTechnologyV = dialogView.findViewById(R.id.textSemiconductorTechnology);
        semiconductorTechnologyV.setText(cpu.semiconductorTechnology);
        TextView embeddedGPUV = dialogView.findViewById(R.id.textEmbeddedGPU);
        embeddedGPUV.setText(cpu.embeddedGPU);
        TextView numberOfGPUCoresV = dialogView.findViewById(R.id.textNumberOfGPUCores);
        numberOfGPUCoresV.setText(cpu.numberOfGPUCores);
        TextView specialFeaturesV = dialogView.findViewById(R.id.textSpecialFeatures);
        specialFeaturesV.setText(cpu.specialFeatures);
        TextView supportedGLONASSProtocolV = dialogView.findViewById(R.id.textSupportedGLONASSProtocol);
        supportedGLONASSProtocolV.setText(cpu.supportedGLONASSProtocol);

        // The designer string picks a logo drawable; any designer not listed falls back to
        // proc_empty.
        @DrawableRes int img;
        if (cpu.designer.equals("Samsung"))
            img = R.drawable.proc_exynos;
        else if (cpu.designer.equals("Qualcomm"))
            img = R.drawable.proc_qualcomm;
        else if (cpu.designer.equals("HiSilicon"))
            img = R.drawable.proc_hisilicon;
        else if (cpu.designer.equals("Xiaomi"))
            img = R.drawable.proc_pinecone;
        else if (cpu.designer.equals("NVIDIA"))
            img = R.drawable.proc_tegra;
        else if (cpu.designer.equals("MediaTek"))
            img = R.drawable.proc_mediatek;
        else if (cpu.designer.equals("Intel"))
            img = R.drawable.proc_intel;
        else img = R.drawable.proc_empty;

        ((ImageView) dialogView.findViewById(R.id.designerImage)).setImageResource(img);

        alertDialog.show();
    }


    public void showHeadlineFragment() {
        // Case-insensitive mapping of the saved state: "settings" and "appearance" get their own
        // headlines, and any other value the plain one.
        String stateGet = prefs.getString("state", "");
        Fragment headline = new HeadlineFragment();
        if (stateGet.equalsIgnoreCase("settings")) {
            headline = new HeadlineSettingsFragment();
        } else if (stateGet.equalsIgnoreCase("appearance")) {
            headline = new HeadlineAppearanceFragment();
        }
        fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragHeadlineCont, headline);
        fragmentTransaction.commit();
    }

    public void updateCpuAbout() {
        String cpuCode = null;
        LinkedHashMap<String, String> cpuInfo =
                new SensorReader(appContext, new SensorReader.Builder()).getCpuInfo();
        if (cpuInfo.containsKey("code")) cpuCode = cpuInfo.get("code");
        cpu = new CpuInfo();
        View cpuImage = findViewById(R.id.cpuAboutImage);
        // The info image is shown only when CpuInfo reports a picture for the CPU code; a missing
        // code passes null.
        cpuImage.setVisibility(cpu.hasCpuImage(cpuCode, appContext) ? View.VISIBLE : View.INVISIBLE);
    }

    public final void updateInfoTexts() {
        // Returns without work when mainLayout is absent, so calls during other layouts cost
        // nothing.
        if (!hasMainLayout()) return;
        LinkedHashMap<String, String> cpuInfo;
        SensorReader.Builder sbOptions = new SensorReader.Builder();
        sbOptions.unit = displaySettings.temperatureUnit;
        sbOptions.withUnit = true;
        sbOptions.showPercent = true;
        SensorReader sensorReader = new SensorReader(appContext, sbOptions);
        cpuInfo = sensorReader.getStats();

        // getting cpu count, usage and temp

        String cpuUsage = cpuInfo.containsKey("usage") ? cpuInfo.get("usage") : null;
        setTextOrNA(R.id.cpuUsage, cpuUsage, "");
        String cpuTemp = cpuInfo.containsKey("temperature") ? cpuInfo.get("temperature") : null;
        setTextOrNA(R.id.cpuTemp, cpuTemp, "");

        // battery info

        BatteryInfo.Builder builderBatt = new BatteryInfo.Builder();
        builderBatt.unit = displaySettings.temperatureUnit;
        builderBatt.withDecimals = true;
        builderBatt.withUnit = true;
        BatteryInfo batteryInfo = new BatteryInfo(appContext, builderBatt);

        // capacity
        setTextOrNA(R.id.batteryCapacity, batteryInfo.getCapacity(), "");
        // health
        String key = batteryInfo.getHealth();
        Integer descriptionId;
        // Maps the health key to a localised string: "NA" shows the NA text, and any unlisted key
        // shows the unknown-health text.
        switch (key) {
            case "good":
                descriptionId = R.string.health_good;
                break;
            case "overheat":
                descriptionId = R.string.health_overheat;
                break;
            case "dead":
                descriptionId = R.string.health_dead;
                break;
            case "overvoltage":
                descriptionId = R.string.health_overvoltage;
                break;
            case "cold":
                descriptionId = R.string.health_cold;
                break;
            case "NA":
                descriptionId = R.string.NA;
                break;
            default: descriptionId = R.string.health_unknown;
        }
        setTextOrNA(R.id.batteryHealth, getResources().getString(descriptionId), "");

        // other
        setTextOrNA(R.id.batteryVoltage, batteryInfo.getVoltage(), "");
        setTextOrNA(R.id.batteryTemp, batteryInfo.getTemperature(), "");
        setTextOrNA(R.id.batteryPercent, String.valueOf(batteryInfo.getLevelPercent(appContext)), "%");

        // rearrange layout based on battery percent and charge status

        if (findViewById(R.id.BatteryView) != null) {
            LinearLayout.LayoutParams lp;
            int margin;
            // While charging, the charge indicator is shown and the percent's right margin shrinks
            // to 15 dp; otherwise it is hidden and the margin is 25 dp. New layout params replace
            // any set in the layout file.
            if (batteryInfo.isCharging()) {
                findViewById(R.id.chargeOrNot).setVisibility(View.VISIBLE);
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                margin = dpToPx(15);
            } else {
                findViewById(R.id.chargeOrNot).setVisibility(View.INVISIBLE);
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                margin = dpToPx(25);
            }
            lp.setMargins(0, 0, margin, 0);
            View batteryPercent = findViewById(R.id.batteryPercent);
            batteryPercent.setLayoutParams(lp);
        }

        /*
         * Combining ram info into info.
         * R.id.ramFree - ram free (available) in Mb
         * R.id.ramCapacity is total ram memory in Gb
        */

        RamInfo.Builder builderRamAvail = new RamInfo.Builder();
        // Two readers with different units: the MB reader supplies free, used and percent values,
        // and the GB reader supplies the total.
        builderRamAvail.unit = StorageSize.SizeUnit.MB;
        builderRamAvail.withDecimals = true;
        RamInfo ramInfo = new RamInfo(appContext, builderRamAvail);

        RamInfo.Builder builderRamTotal = new RamInfo.Builder();
        builderRamTotal.unit = StorageSize.SizeUnit.GB;
        builderRamTotal.withDecimals = true;
        RamInfo ramInfoTotal = new RamInfo(appContext, builderRamTotal);

        setTextOrNA(R.id.ramFree, ramInfo.getAvailable(), "");
        setTextOrNA(R.id.ramCapacity, ramInfoTotal.getMemoryValue("total").format(ramInfoTotal.unit,
                ramInfoTotal.withUnit, ramInfoTotal.withDecimals, ramInfoTotal.decimals), "");
        setTextOrNA(R.id.ramCapacityPercent, ramInfo.getUsedPercent(), "%");
        setTextOrNA(R.id.ramUsed, ramInfo.getUsage(), "");

        // storage info
        StorageReader.StorageReaderBuilder bd = new StorageReader.StorageReaderBuilder();
        bd.unit = StorageSize.SizeUnit.NEAREST;
        bd.withDecimals = true;
        bd.withUnit = true;
        bd.decimals = 1;
        StorageReader storageReader = new StorageReader(appContext, bd);
        SparseArray<String> resultsMap = new SparseArray<>();
        resultsMap.put(R.id.intStorageFree, storageReader.getFreeText());

        StorageSize.SizeUnit unitDefault = storageReader.unit;
        // The NONE unit yields plain numbers that Float.valueOf can parse. Used space is total
        // minus free, e.g. 64.0 - 16.0 = 48.0; the unit is then restored and StorageSize formats
        // the result with one decimal.
        storageReader.unit = StorageSize.SizeUnit.NONE;
        String presentFreeSize = storageReader.getFreeText();
        String presentTotalSize = storageReader.getTotalText();
        String intUsed = null;
        if (presentFreeSize != null && presentTotalSize != null) {
            Float used = Float.valueOf(presentTotalSize) - Float.valueOf(presentFreeSize);
            StorageSize usedSize = new StorageSize(used);
            storageReader.unit = unitDefault;
            intUsed = usedSize.format(storageReader.unit, storageReader.withUnit,
                    storageReader.withDecimals, storageReader.decimals);
        }
        resultsMap.put(R.id.intStorageUsed, intUsed);
        resultsMap.put(R.id.intStorageTotal, storageReader.getTotalText());

        // Without external storage its row is removed from the layout (GONE), and its texts are
        // not written.
        if (!storageReader.isExternalAvailable()) {
            LinearLayout extStorLayout = findViewById(R.id.extStorageLayout);
            if (extStorLayout != null) {
                extStorLayout.setVisibility(View.GONE);
            }
        } else {
            resultsMap.put(R.id.extStorageFree, storageReader.getExternalFreeText());
            String extUsed = null;
            if (storageReader.isExternalAvailable()) {
                StorageSize.SizeUnit def = storageReader.unit;
                // Same calculation as for internal storage, run on the external readings.
                storageReader.unit = StorageSize.SizeUnit.NONE;
                String free = storageReader.getExternalFreeText();
                String total = storageReader.getExternalTotalText();
                if (free != null && total != null) {
                    Float used = Float.valueOf(total) - Float.valueOf(free);
                    StorageSize usedSize = new StorageSize(used);
                    storageReader.unit = def;
                    extUsed = usedSize.format(storageReader.unit, storageReader.withUnit,
                            storageReader.withDecimals, storageReader.decimals);
                }
            }
            resultsMap.put(R.id.extStorageUsed, extUsed);
            resultsMap.put(R.id.extStorageTotal, storageReader.getExternalTotalText());
        }

        // put info into textviews

        int size = resultsMap.size();
        // Each entry's key is the TextView id and its value the text; null values show NA.
        for (int i = 0; i < size; i++) {
            setTextOrNA(resultsMap.keyAt(i), resultsMap.valueAt(i), "");
        }
    }

    public void showAboutItemInfo(View view) {
       // Only the CPU usage info icon reacts, with a long toast; other views do nothing.
       switch (view.getId()) {
           case R.id.cpuUsageInfoImage:
               String msg = getResources().getString(R.string.android_not_allow);
               int duration = Toast.LENGTH_LONG;
               Toast toast = Toast.makeText(appContext, msg, duration);
               toast.show();
               break;
       }
    }

    // configure and start your refresh tasks here

    public void startRefreshTimer() {
        if (refreshTimer != null) refreshTimer.cancel();
        refreshTimer = new Timer();
        // The first run is immediate and later runs follow every 1000 ms on the timer's own
        // background thread.
        refreshTimer.scheduleAtFixedRate(new InfoRefreshTask(this), 0, 1000);
    }

    public void onSettingToggled(int switcherId, boolean isChecked) {
        // store the switcher state in the settings
        switch (switcherId) {
            case R.id.switchCpuUsage:
                displaySettings.cpuUsage = isChecked;
                displaySettings.saveBoolean("SETTING_CPU_USAGE", displaySettings.cpuUsage);
                break;
            case R.id.switchCpuTemp:
                displaySettings.cpuTemperature = isChecked;
                displaySettings.saveBoolean("SETTING_CPU_TEMPERATURE", displaySettings.cpuTemperature);
                break;
            case R.id.switchRAMInMb:
                displaySettings.ramAvailValue = isChecked;
                displaySettings.saveBoolean("SETTING_RAM_AVAIL_VALUE", displaySettings.ramAvailValue);
                break;
            case R.id.switchRAMUsageInMb:
                displaySettings.ramUsageValue = isChecked;
                displaySettings.saveBoolean("SETTING_RAM_USAGE_VALUE", displaySettings.ramUsageValue);
                break;
            case R.id.switchRAMInPercent:
                displaySettings.ramAvailPercent = isChecked;
                displaySettings.saveBoolean("SETTING_RAM_AVAIL_PERCENT", displaySettings.ramAvailPercent);
                break;
            case R.id.switchRAMUsageInPercent:
                displaySettings.ramUsagePercent = isChecked;
                displaySettings.saveBoolean("SETTING_RAM_USAGE_PERCENT", displaySettings.ramUsagePercent);
                break;
            case R.id.switchBatteryTemp:
                displaySettings.batteryTemperature = isChecked;
                displaySettings.saveBoolean("SETTING_BATT_TEMPERATURE", displaySettings.batteryTemperature);
                break;
            case R.id.switchBatteryVoltage:
                displaySettings.batteryVoltage = isChecked;
                displaySettings.saveBoolean("SETTING_BATT_VOLTAGE", displaySettings.batteryVoltage);
                break;
            case R.id.switchBatteryCharge:
                displaySettings.batteryCharge = isChecked;
                displaySettings.saveBoolean("SETTING_BATT_CHARGE", displaySettings.batteryCharge);
                break;
            case R.id.switchInternalStorage:
                displaySettings.internalStorage = isChecked;
                displaySettings.saveBoolean("SETTING_INT_STORAGE_AVAIL", displaySettings.internalStorage);
                break;
            case R.id.switchExternalStorage:
                displaySettings.externalStorage = isChecked;
                displaySettings.saveBoolean("SETTING_EXT_STORAGE_AVAIL", displaySettings.externalStorage);
                break;
            case R.id.switchMonthDayCalendar:
                displaySettings.calendarMonthDay = isChecked;
                displaySettings.saveBoolean("SETTING_MONTH_DAY_CALENDAR", displaySettings.calendarMonthDay);
                break;
            case R.id.switchDownloadSpeed:
                displaySettings.networkReceived = isChecked;
                displaySettings.saveBoolean("SETTING_NETWORK_RECEIVED", displaySettings.networkReceived);
                break;
            case R.id.switchUploadSpeed:
                displaySettings.networkTransmitted = isChecked;
                displaySettings.saveBoolean("SETTING_NETWORK_TRANSMITTED", displaySettings.networkTransmitted);
                break;
        }

        // start or stop the services for the new settings
        refreshServices();
    }

    @SuppressLint("InlinedApi")
    public void toggleFloatingWindow(boolean toStart) {
        if (toStart) {
            // first, ask for the overlay permission if it is missing; this screen asks only once,
            // so onResume does not open the permission page again
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(MainActivity.this)) {
                if (overlayRequested) return;
                overlayRequested = true;
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                // Uses request code 1; this class does not override onActivityResult.
                startActivityForResult(intent, 1);
            } else startService(new Intent(MainActivity.this, FloatingWindowService.class));
        } else stopService(new Intent(MainActivity.this, FloatingWindowService.class));
    }


    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped before any resources are loaded, so every string uses the
        // language stored in the settings; AppSettings is built on the unwrapped base.
        super.attachBaseContext(LocaleContextWrapper.wrapWithLocale(newBase, new AppSettings(newBase).getLanguage()));
    }

    public void applyTheme() {
        // Assigns prefs before onCreate does, because this runs ahead of setContentView.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        themeId = prefs.getInt("currentTheme", 0);
        // Only the light-theme id selects the light style; any other value, including the default
        // 0, selects the dark style.
        switch (themeId) {
            case R.string.themes_light:
                this.setTheme(R.style.TwentyOneLight);
                break;
            default:
                this.setTheme(R.style.ClassicDark);
        }
    }

    @Override
    public void onBackPressed() { // collapse menu (if expanded)

        // Editor taken before the check, since the recreated flag may be cleared below.
        prefsEditor = prefs.edit();

        String recreatedPref = prefs.getString("recreated", "");
        if (recreatedPref.equals("true")) {
            recreated = true;
            prefsEditor.putString("recreated", "false");
            prefsEditor.apply();
        }
        // The "recreated" preference is consumed once: "true" sets the flag and is rewritten as
        // "false". From the appearance page, back returns to HeadlineSettingsFragment. From the settings
        // page it reloads the same pair. With neither page open it restores the main headline and
        // clears the flag. Without recreation, back first collapses an open menu and only then
        // leaves the activity.
        if (recreated) {
            FragmentSettings settingsFragment;
            Fragment headlineFrag;
            if (appearancePage) {
                settingsFragment = new FragmentSettings();
                headlineFrag = new HeadlineSettingsFragment();
            } else {
                if (!settingsPage) {
                    FragmentSettings mainSettingsFragment = new FragmentSettings();
                    Fragment mainHeadlineFrag = new HeadlineFragment();
                    fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.animator.slide_up, 0,
                            R.animator.slide_up, 0);
                    fragmentTransaction.replace(R.id.fragSettCont, mainSettingsFragment);
                    fragmentTransaction.commit();

                    fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragHeadlineCont, mainHeadlineFrag);
                    fragmentTransaction.commit();
                    recreated = false;
                    return;
                }
                settingsFragment = new FragmentSettings();
                headlineFrag = new HeadlineSettingsFragment();
            }
            fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.animator.slide_from_left,
                    R.animator.slide_in_right, R.animator.slide_from_left,
                    R.animator.slide_in_right);
            fragmentTransaction.replace(R.id.fragSettCont, settingsFragment);
            fragmentTransaction.commit();

            fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragHeadlineCont, headlineFrag);
            fragmentTransaction.commit();
        } else if (menuExpanded) {
            menuExpanded = false;
            // Slides the menu back to offset 0 and fades out the blurred layer; blurApplied is
            // cleared at once, before the 400 ms fade finishes.
            menuController.slideMenu(0);
            removeBitmapInView(blurLayer);
            blurApplied = false;

        } else {
            super.onBackPressed();
        }
    }

    public void handleMenuSwitch(View sw) {
        // Click handler for switch views: forwards the id and the current checked state to the
        // same path the check listener uses.
        onSettingToggled(sw.getId(), ((Switch) sw).isChecked());
    }

    public static MenuController getMenuController(MainActivity context) {
        return context.menuController;
    }

    public void updateSwipeDirection() {
        // Screen y grows downward, so currentY 500 after lastTouchY 480 means moving down. Equal
        // values leave both flags as they were.
        if (currentY > lastTouchY) {
            movingDown = true; movingUp = false;
        } else if (currentY < lastTouchY) {
            movingUp = true; movingDown = false;
        }
    }

    // save the current page state

    public void saveState(final int state) {
        String savedState = "";
        // Codes: 1 is "settings", 2 is "appearance", 11 and 12 are their recreation-pending forms,
        // and any other code saves "appName". onDestroy maps the pending forms back to 1 and 2.
        switch (state) {
            case 1: prefsEditor = prefs.edit();
                savedState = "settings";
                break;
             case 2: prefsEditor = prefs.edit();
                 savedState = "appearance";
                 break;
            case 11: prefsEditor = prefs.edit();
                savedState = "recreated_settings";
                break;
            case 12: prefsEditor = prefs.edit();
                savedState = "recreated_appearance";
                break;
            default: prefsEditor = prefs.edit();
                savedState = "appName";
        }
        prefsEditor.putString("state", savedState);
        prefsEditor.apply();
    }

    public void saveAnimatePref(final String value) {
        // onCreate writes "no" here on every creation.
        prefsEditor = prefs.edit();
        prefsEditor.putString("animate", value);
        prefsEditor.apply();
    }

    public void removeBitmapInView(final View blurredBackground) {
        // Without a background there is nothing to fade; otherwise a 400 ms reverse fade runs, and
        // BlurClearListener receives its callbacks.
        if (blurredBackground.getBackground() != null) {
            Animation backgroundAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_animation_backwards);
            backgroundAnim.setFillAfter(true);
            backgroundAnim.setDuration(400);
            backgroundAnim.setAnimationListener(new BlurClearListener(this));
            blurredBackground.startAnimation(backgroundAnim);
        }
    }

    public void restoreHeadline() {
        prefsEditor = prefs.edit();
        String recreatedPref = prefs.getString("recreated", "");
        // Only the exact value "false" acts; a missing preference reads as "" and keeps the
        // headline already chosen.
        if (recreatedPref.equals("false")) {
            Fragment headlineFrag = new HeadlineFragment();
            fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragHeadlineCont, headlineFrag);
            fragmentTransaction.commit();
        }

    }

    public void onClickBatteryArrowIcon(View view) {
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        // Opens the system battery usage screen; startActivity throws ActivityNotFoundException if
        // no app handles this action.
        startActivity(intent);

        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
    }

    public final void refreshServices() {
        // notifications mode: the status bar service is used instead of the floating window
        if (displaySettings.getRepresentationMode() == R.string.use_notifications) {
            // Stopping a service that is not running has no effect, so this is harmless when the
            // floating window is absent.
            toggleFloatingWindow(false); // unconditionally stop
            // handle status bar service start/stop
            boolean isRunning = isStatusBarRunning();
            // With every feature switched off the service is stopped; otherwise it is started only
            // when not already running.
            if (displaySettings.isAllDisabled()) {
                if (isRunning) {
                    stopStatusBarService();
                }
            } else if (!isRunning) {
                startStatusBarService();
            }

        } else {
            // Floating-window mode: the status bar service is stopped first, then the floating
            // window is started or stopped by the same all-disabled rule.
            if (isStatusBarRunning()) stopStatusBarService();
            FloatingWindowService service = new FloatingWindowService();
            boolean running = false;
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (FloatingWindowService.class.getName().equals(serviceInfo.service.getClassName())) {
                    running = true;
                    break;
                }
            }
            if (displaySettings.isAllDisabled()) {
                if (running) toggleFloatingWindow(false);
            } else {
                if (!running) toggleFloatingWindow(true);
            }
        }
    }

}
