/*
 * Custom View that draws a filled bar whose width follows levelPercent, coloured according to a
 * theme preference. Each constructor calls applyTheme, which sets both paints and starts a Timer
 * that schedules BatteryRefreshTask with this view every 5 s. The attach and detach callbacks
 * restart and cancel that timer. getBatteryPercent is a static helper that reads the current level
 * from the sticky battery broadcast.
 */
package com.project.romk_.design;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import app.settings.ui.BatteryRefreshTask;

import java.util.Timer;

public class BatteryView extends View {

    public Paint fillPaint = new Paint();
    public Paint strokePaint = new Paint();
    public Path outlinePath = new Path();
    /**
     * Field initializers run after the View constructor has stored the context, so getContext is
     * non-null here and prefs is ready before applyTheme reads it.
     */
    public SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    public int theme;
    /**
     * Pixels cut from the bar's bottom edge: the bar spans y = 0 to getHeight() - bottomMargin.
     */
    public int bottomMargin;
    public int levelPercent;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(outlinePath, fillPaint);

        int radiusPx = dpToPx(getContext(), levelPercent / 2);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.ADD);

        float off = 0.85f;
        float val = levelPercent * off;
        // Bar width is levelPercent scaled by 0.85, rounded up, then converted to pixels. For example,
        // levelPercent 20 gives 17 dp, which is 34 px at density 2.
        int barWidthDp = (int) Math.ceil(val);
        int barWidthPx = dpToPx(getContext(), barWidthDp);
        int height = getHeight();
        int maxYpx = height - bottomMargin;

        Path rectPath = new Path();
        rectPath.moveTo(0,0);
        rectPath.lineTo(barWidthPx,0);
        rectPath.lineTo(barWidthPx,maxYpx);
        rectPath.lineTo(0,maxYpx);
        rectPath.lineTo(0,0);
        rectPath.close();

        canvas.drawPath(rectPath, fillPaint);

    }

    public BatteryView(Context context) {
        super(context);
        applyTheme();
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme();
    }

    public static int getBatteryPercent(Context context) {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // registerReceiver with a null receiver registers nothing and only returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null. With null, both values fall back to -1.
        int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

        // The result is truncated toward zero. For example, level 57 and scale 100 give 0.57, then
        // 57. With a null intent, -1 / -1.0 is 1.0, so the method returns 100.
        float batteryPct = level / (float) scale;

        return (int) (batteryPct * 100);
    }

    public int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds up using the view's context density, so 17 dp at density 1.5 (25.5) becomes 26
        // px.
        return (int) Math.ceil(dp * density);
    }

    public final void applyTheme() {
        // The stored int is compared against string resource ids, so the preference must hold one
        // of those ids to choose a case. The default 0, or any other value, takes the default
        // branch, which uses the same colours as the dark case.
        theme = prefs.getInt("currentTheme", 0);

        switch (theme) {
            case R.string.themes_dark:
                fillPaint.setColor(Color.parseColor("#aaffff00"));
                strokePaint.setColor(Color.parseColor("#ffffff"));
                break;
            case R.string.themes_light:
                fillPaint.setColor(Color.parseColor("#445980"));
                strokePaint.setColor(Color.parseColor("#909090"));
                break;
            default:
                fillPaint.setColor(Color.parseColor("#aaffff00"));
                strokePaint.setColor(Color.parseColor("#ffffff"));
                break;
        }

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Every call restarts the timer. BatteryRefreshTask runs at once, then every 5 s.
        startRefreshTimer();
    }

    public Timer refreshTimer;

    public void startRefreshTimer() {
        if (refreshTimer != null) refreshTimer.cancel();
        refreshTimer = new Timer();
        // A cancelled java.util.Timer cannot accept new tasks, which is why a new Timer is built
        // instead of rescheduling the old one.
        refreshTimer.scheduleAtFixedRate(new BatteryRefreshTask(BatteryView.this), 0L, 5 * 1000L);
    }

    // A detached view stops its timer, and one shown again starts a new one.
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (refreshTimer != null) startRefreshTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (refreshTimer != null) refreshTimer.cancel();
    }
}
