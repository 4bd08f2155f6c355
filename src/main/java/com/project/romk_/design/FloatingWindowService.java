/*
 * A service that shows a row of small labelled items in an overlay strip at the top of the screen.
 * onCreate inflates rootLayout, adds it to the WindowManager with a touch listener, loads
 * AppSettings, and has reloadLayout post refreshTask on a Handler after an interval from settings.
 * The overridden publishItem then builds, updates or removes one item per key inside rootLayout,
 * anchoring each new item to the right of the last one. Static currentItemLayout and itemLayouts
 * hold the item being built and every item created. onDestroy cancels the pending refresh and
 * removes the window.
 */
package com.project.romk_.design;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.settings.ui.AppSettings;
import app.settings.ui.FloatingTouchListener;
import app.settings.ui.FloatingUpdateRunnable;
import app.settings.ui.MonitorService;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FloatingWindowService extends MonitorService {

    public WindowManager windowManager;
    /**
     * Computed at construction with the system density. dpToPx rounds to nearest, so 15 dp at
     * density 1.5 (22.5) gives 23 px. The value is used for both the width and the height of each
     * icon.
     */
    public final int iconSizePx = dpToPx(15.0f);

    /**
     * fontColor is read only in onCreate, while backColor is read again from preferences whenever
     * a new item is built.
     */
    public int backColor, fontColor;
    public SharedPreferences.Editor prefsEditor;

    public LayoutInflater inflater;
    public RelativeLayout rootLayout;
    /**
     * Static, so shared across instances. It points at the item layout publishItem created most
     * recently, and both static colour setters act on it, so it must be non-null before they are
     * called.
     */
    public static RelativeLayout currentItemLayout;
    public static ArrayList<RelativeLayout> itemLayouts;
    public WindowManager.LayoutParams windowParams;
    public SharedPreferences defaultPrefs;
    public AppSettings statsHelper;
    public SharedPreferences appPrefs;
    public int barHeight;
    /**
     * Holds the value text of the item created last. The local valueView in publishItem shadows
     * this field.
     */
    public TextView valueView;

    public Handler handler;
    /**
     * Built during field initialization and given this service. reloadLayout posts it and
     * resetViews removes it from handler.
     */
    public Runnable refreshTask = new FloatingUpdateRunnable(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Order matters here. showWindow needs windowManager, rootLayout, barHeight and
        // defaultPrefs, all set before it runs, and handler must exist before reloadLayout posts
        // to it.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.floating_window, null);
        itemLayouts = new ArrayList<>();

        barHeight = MainActivity.getStatusBarHeight(getBaseContext());

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Both preference fields read the same default preferences file, so they share keys.
        appPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        backColor = appPrefs.getInt("fw_back_color", Color.TRANSPARENT);
        fontColor = appPrefs.getInt("fw_font_color", Color.TRANSPARENT);

        showWindow();

        statsHelper = new AppSettings(getApplicationContext());
        // publishItem reads statsHelper.getFont to pick the typeface of each new item.
        statsHelper.loadSettings();

        handler = new Handler();
        reloadLayout();

    }

    @Override
    public void onDestroy() {
        AppSettings appSettings = new AppSettings(this);

        super.onDestroy();

        // The pending refreshTask is removed before rootLayout leaves the window manager.
        resetViews();
        windowManager.removeView(rootLayout);
        stopSelf();

        if (!appSettings.isAllDisabled())
            appSettings.enableAll();
    }

    public void showWindow() {
        WindowManager.LayoutParams params;
        int yPos;

        // Only the window type differs per branch: TYPE_TOAST on API 23 exactly,
        // TYPE_APPLICATION_OVERLAY on 26 and later, and TYPE_SYSTEM_ERROR on everything else,
        // including 24 and 25. Height is the status bar height plus 10 dp. For example, a 48 px
        // bar at density 2 gives 48 + 20 = 68 px.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            int layoutHeight = barHeight + dpToPx(10.0f);
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutHeight,
                    WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int layoutHeight = barHeight + dpToPx(10.0f);
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutHeight,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
        } else {
            int layoutHeight = barHeight + dpToPx(10.0f);
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutHeight,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
        }

        windowParams = params;

        // The horizontal offset comes from the "xPosFW" preference, default 0. y is fixed at 0, so
        // only the x position is taken from storage.
        int xPos = defaultPrefs.getInt("xPosFW", 0);
        yPos = 0;
        windowParams.gravity = Gravity.TOP;
        windowParams.x = xPos;
        windowParams.y = yPos;

        windowManager.addView(rootLayout, windowParams);
        // FLAG_NOT_FOCUSABLE keeps key input going to the window below, while touches on
        // rootLayout still reach this listener.
        rootLayout.setOnTouchListener(new FloatingTouchListener(this));
    }

    @Override
    public void resetViews() {
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void reloadLayout() {
        int currInterval = new AppSettings(getApplicationContext()).getInterval();
        // An interval setting of 9 is special-cased to 500 ms; any other value is taken as
        // seconds. For example, 3 gives 3000 ms and 0 gives 0, which posts at once.
        int milisInterval = currInterval != 9 ? currInterval * 1000 : 500;

        handler.postDelayed(refreshTask, milisInterval);
    }

    public void updateValues() {
        refreshDisplay();
    }

    public void updateLayout() {
        windowManager.updateViewLayout(rootLayout, windowParams);
        // A refresh that refreshDisplay already queued (after an interval change) is dropped, so
        // exactly one stays pending.
        resetViews();
        reloadLayout();
    }

    @Override
    public boolean isKeyEnabled(String key) {
        return true;
    }

    @Override
    public void publishSummary(boolean show, String content) {

    }

    public static int dpToPx(float dp) {
        // Uses the system density and rounds to nearest, unlike BatteryView.dpToPx, which rounds
        // up. For example, 5 dp at density 1.5 is 7.5, giving 8 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void setLayoutBackground(int color) {
        // Needs currentItemLayout to be set first; publishItem assigns it just before calling
        // this.
        currentItemLayout.setBackgroundColor(color);
    }

    public static void setFirstTextColor(int color) {
        View firstChild = currentItemLayout.getChildAt(1);

        if (firstChild instanceof TextView) {
            TextView textView = (TextView) firstChild;
            textView.setTextColor(color);
        }
    }

    public final String formatLabel(String name, String key) {
        // Uses | rather than ||, so both equals calls always run. Network keys get a lower-cased
        // label, and any other key keeps name unchanged.
        return !(key.equals("network_download") | key.equals("network_upload")) ? name : name.toLowerCase();
    }

    @Override
    public void publishItem(String key, boolean expand, String title, String itemTitle, String itemText, String icon) {
        // The key maps to an id resource named "fw_" plus the key. getIdentifier returns 0 when no
        // such id exists, and then neither branch below runs, so unknown keys are ignored.
        String name = StringUtils.concatStrings("fw_", key);
        int itemId = getResources().getIdentifier(name, "id", getPackageName());

        // When expand is true the item is shown or updated; when it is false it is removed.
        if (expand && itemId > 0) {
            RelativeLayout itemLayout;
            TextView valueView = null;
            String unitValue = "";
            String[] unit = new String[0];

            // For network keys, the first of kbits, kbytes, mbits and mbytes found in the title is
            // cut out and split on "/". A unit with one slash gives two parts, which are later
            // stacked on two lines beside the value.
            if (key.equals("network_download") || key.equals("network_upload")) {
                new AppSettings(getApplicationContext());
                for (int resId : new int[]{R.string.network_kbits, R.string.network_kbytes, R.string.network_mbits, R.string.network_mbytes}) {
                    unitValue = getResources().getString(resId);
                    if (title.contains(unitValue)) {
                        title = title.replace(unitValue, "");
                        unit = unitValue.split("/");
                        break;
                    }
                }

                // After the loop, any remaining occurrence of these unit strings is also stripped,
                // so none of the four is left in the title.
                if (title.contains(getResources().getString(R.string.network_kbits)) || title.contains(getResources().getString(R.string.network_kbytes))) {
                    title = title.replace(getResources().getString(R.string.network_kbits), "")
                            .replace(getResources().getString(R.string.network_kbytes), "");
                }
                if (title.contains(getResources().getString(R.string.network_mbits)) || title.contains(getResources().getString(R.string.network_mbytes))) {
                    title = title.replace(getResources().getString(R.string.network_mbits), "")
                            .replace(getResources().getString(R.string.network_mbytes), "");
                }
            }

            String titleText = formatLabel(title, key);
            // An existing item is found by its id inside rootLayout. Null means this key has no
            // item yet, so one is built.
            itemLayout = rootLayout.findViewById(itemId);

            if (itemLayout == null) {
                currentItemLayout = new RelativeLayout(this);
                currentItemLayout.setId(itemId);

                int itemWidth = RelativeLayout.LayoutParams.WRAP_CONTENT;
                if (key.equals("network_download") || key.equals("network_upload")) {
                    itemWidth = dpToPx(70.0f);
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        itemWidth,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The new item is anchored END_OF the current last child, so items form one row in
                // the order they were first published. The first item has no anchor and sits at
                // the start.
                int itemCount = rootLayout.getChildCount();
                RelativeLayout lastLayout = null;

                if (itemCount > 0)
                    lastLayout = (RelativeLayout) rootLayout.getChildAt(itemCount - 1);

                if (lastLayout != null)
                    params.addRule(RelativeLayout.END_OF, lastLayout.getId());

                // 5 dp top and right margins; the removal code below applies the same margins when
                // it re-anchors an item.
                params.setMargins(0, dpToPx(5.0f), dpToPx(5.0f), 0);
                currentItemLayout.setLayoutParams(params);
                itemLayouts.add(currentItemLayout);

                // Read again for each new item, so a changed background preference applies to
                // items built afterwards.
                backColor = appPrefs.getInt("fw_back_color", Color.TRANSPARENT);
                setLayoutBackground(backColor);

                setFirstTextColor(fontColor);

                itemLayout = currentItemLayout;

                ImageView iconView = null;
                // icon is a drawable name. A 0 from getIdentifier means no such drawable, so the
                // item gets no icon and its text starts at the left edge.
                int iconResId = getResources().getIdentifier(icon, "drawable", getPackageName());
                if (iconResId != 0) {
                    iconView = new ImageView(this);
                    iconView.setId(View.generateViewId());

                    itemWidth = iconSizePx;
                    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                    iconParams.setMargins(0, 0, 0, 0);
                    iconView.setLayoutParams(iconParams);

                    iconView.setBackgroundResource(iconResId);
                }

                if (iconView != null)
                    itemLayout.addView(iconView);

                // Child order inside an item is the icon (if any), then the value text, then the
                // unit wrapper (if any). The update branch below depends on this order.
                valueView = new TextView(this);
                this.valueView = valueView;

                Typeface currFont;
                // Font setting 2 selects the dice asset, 1 the roboto_cond asset, and anything
                // else the default typeface.
                if (2 == statsHelper.getFont()) {
                    currFont = Typeface.createFromAsset(getAssets(), "font/dice.ttf");
                } else if (1 == statsHelper.getFont()) {
                    currFont = Typeface.createFromAsset(getAssets(), "font/roboto_cond.ttf");
                } else {
                    currFont = Typeface.DEFAULT;
                }
                valueView.setTypeface(currFont);

                boolean isStorageLayout = key.equals("internal_storage") || key.equals("external_storage") || key.equals("calendar_month_day");
                boolean isNetworkLayout = key.equals("network_download") || key.equals("network_upload");

                // Storage, calendar and network keys wrap their text; other keys start at 40 dp.
                int width = isStorageLayout || isNetworkLayout ? RelativeLayout.LayoutParams.WRAP_CONTENT : dpToPx(40.0f);

                // This test equals !isNetworkLayout. Keys in the map take its width; for example,
                // cpu_usage gets 30 dp. A storage or calendar key not in the map keeps
                // WRAP_CONTENT, and any other unlisted key keeps 40 dp.
                if (isStorageLayout || (!isStorageLayout && !isNetworkLayout)) {
                    // Fixed text widths in dp for keys whose values have a known length
                    LinkedHashMap<String, Integer> mapLayoutWidths = new LinkedHashMap<String, Integer>() {
                        {
                            put("ram_avail_percent", 30);
                            put("ram_usage_percent", 30);

                            put("ram_avail_value", 52);
                            put("ram_usage_value", 52);

                            put("cpu_usage", 30);

                            put("cpu_temperature", 35);
                            put("battery_temperature", 35);

                            put("network_download", 30);
                            put("network_upload", 30);
                        }
                    };

                    width = mapLayoutWidths.containsKey(key) ? dpToPx(mapLayoutWidths.get(key)) : width;
                }

                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);

                valueView.setId(View.generateViewId());
                valueView.setPadding(dpToPx(2.0f), 0, isStorageLayout ? dpToPx(5.0f) : 0, 0);
                valueView.setTextSize(14.0f);
                valueView.setShadowLayer(1.6f, 1.5f, 1.3f, Color.BLACK);
                // Transparent, the preference default, is treated as unset, so white is used.
                if (fontColor == Color.TRANSPARENT)
                    valueView.setTextColor(getResources().getColor(R.color.white));
                else
                    valueView.setTextColor(fontColor);
                valueView.setIncludeFontPadding(false);
                valueView.setText(titleText);

                if (iconView != null)
                    textParams.addRule(RelativeLayout.END_OF, iconView.getId());

                valueView.setLayoutParams(textParams);
                itemLayout.addView(valueView);

                // Only network titles can set unit, and only a unit string containing "/" splits
                // into more than one part.
                if (unit.length > 1) {
                    RelativeLayout layoutWrapper = new RelativeLayout(this);
                    layoutWrapper.setId(View.generateViewId());

                    TextView unitView = new TextView(this);
                    unitView.setId(View.generateViewId());
                    unitView.setText(unit[0] + "\n" + unit[1]);
                    unitView.setTextSize(8.0f);
                    unitView.setShadowLayer(1.6f, 1.5f, 1.3f, Color.BLACK);
                    unitView.setTextColor(Color.WHITE);
                    unitView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    // With a multiplier of 0, each line's height becomes just the added 7 dp in
                    // pixels, ignoring the font's own height.
                    unitView.setLineSpacing(dpToPx(7.0f), 0.0f);
                    unitView.setIncludeFontPadding(false);

                    itemWidth = dpToPx(20.0f);
                    RelativeLayout.LayoutParams unitWrapperParams = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    unitWrapperParams.setMargins(0, 0, 0, 0);

                    if (valueView != null)
                        unitWrapperParams.addRule(RelativeLayout.END_OF, valueView.getId());

                    layoutWrapper.setLayoutParams(unitWrapperParams);
                    layoutWrapper.addView(unitView);
                    itemLayout.addView(layoutWrapper);
                }
                // The item is added last, after all its children, and its END_OF anchor was taken
                // from the child count before this add.
                rootLayout.addView(itemLayout);
            } else {
                // Update path: the first TextView child is the value text, because the icon is an
                // ImageView and the unit wrapper is a RelativeLayout.
                int childCount = itemLayout.getChildCount();

                if (childCount > 0)
                    for (int i = 0; i < childCount; i++) {
                        if (itemLayout.getChildAt(i) instanceof TextView) {
                            valueView = (TextView) itemLayout.getChildAt(i);
                            break;
                        }
                    }

                if (valueView != null)
                    valueView.setText(titleText);

                // The unit text is refreshed only when the item has exactly three children,
                // meaning an icon, the value text and the unit wrapper at index 2.
                if (unit.length > 1 && itemLayout.getChildCount() == 3) {
                    RelativeLayout unitLayout = (RelativeLayout) itemLayout.getChildAt(2);
                    TextView unitValueView = (TextView) unitLayout.getChildAt(0);
                    unitValueView.setText(unit[0] + "\n" + unit[1]);
                }
            }
        } else if (itemId > 0) {
            // Removal path, reached when expand is false and the id exists. Nothing happens if no
            // item was ever built for this key.
            RelativeLayout removedLayout = rootLayout.findViewById(itemId);
            if (removedLayout != null) {
                itemLayouts.remove(removedLayout);

                int childCount = rootLayout.getChildCount();
                if (childCount > 1) {
                    int itemWidth;
                    int width;
                    RelativeLayout currLayout;
                    RelativeLayout prevLayout = null;

                    // Re-anchor the item that follows the removed one
                    for (int i = 0; i < childCount; i++) {
                        currLayout = (RelativeLayout) rootLayout.getChildAt(i);

                        // When the removed item is not last, the next item is re-anchored to the
                        // item before it, because its END_OF points at the view being removed. It
                        // keeps its own width and height and gets the usual 5 dp margins. With
                        // no previous item it becomes unanchored at the start of the row.
                        if (currLayout.equals(removedLayout) && i + 1 < childCount) {
                            if (prevLayout != null && prevLayout.getChildCount() == 3) {
                                width = dpToPx(70.0f);
                            }

                            View nextView = rootLayout.getChildAt(i + 1);
                            itemWidth = nextView.getLayoutParams().width;
                            int height = nextView.getLayoutParams().height;

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    itemWidth,
                                    height);

                            if (prevLayout != null)
                                params.addRule(RelativeLayout.END_OF, prevLayout.getId());

                            params.setMargins(0, dpToPx(5.0f), dpToPx(5.0f), 0);
                            nextView.setLayoutParams(params);

                            break;
                        }

                        prevLayout = currLayout;
                    }
                }

                // The layout is dropped only after the following item has been re-anchored. It has
                // already been removed from itemLayouts above, so the list and the row stay in
                // step.
                rootLayout.removeView(removedLayout);
            }
        }
    }
}
