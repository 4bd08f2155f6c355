/*
 * Draws one filled bar whose size comes from ramPercent, in theme colors read from the default
 * shared preferences. The instance initializer builds a RamInfo monitor, loads preferences and
 * calls applyPaintTheme. That method sets both paints and starts a Timer that runs a RamUpdateTask
 * every 1000 ms. Detaching from the window cancels the timer, and attaching again starts a new
 * one. onDraw works out the bar's geometry on every call from ramPercent and the view's current
 * size.
 */
package com.project.romk_.design;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.settings.ui.RamInfo;
import app.settings.ui.RamUpdateTask;

import java.util.Timer;

public class RamView extends View {

    public Paint fillPaint = new Paint();
    public Paint strokePaint = new Paint();

    public Path barPath = new Path();
    public SharedPreferences preferences;
    public RamInfo ramMonitor;
    /**
     * barWidth and barPadding are recomputed in pixels on each draw; ramPercent is read as a width
     * in dp.
     */
    public int ramPercent, barWidth, barPadding;
    public int theme;

    /**
     * Starts the refresh timer.
     */

    public Timer timer;

    public void startRefreshTimer() {
        // Cancelling the old Timer keeps at most one running per view. A delay of 0 runs the first
        // tick at once, on the timer's own thread.
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(new RamUpdateTask(this), 0, 1000);
    }

    /**
     * Created on object creation.
     * Set up default theme, for every time creation.
     */

    {
        // Instance initializers run after the View super constructor, so getContext() already
        // returns the constructor's context here.
        RamInfo.Builder builder = new RamInfo.Builder();
        ramMonitor = new RamInfo(getContext(), builder);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Must follow the preferences assignment. Each call restarts the refresh timer.
        applyPaintTheme();
    }

    /**
     * Called on view creation.
     */

    public RamView(Context context) {
        super(context);
    }

    /**
     * Called on view creation.
     */

    public RamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called on view creation.
     */

    public RamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void applyPaintTheme() {
        // 0 means no theme has been saved; it falls to the else branch and uses the dark colors.
        theme = preferences.getInt("currentTheme", 0);

        if(theme == R.string.themes_dark) {
            fillPaint.setColor(Color.parseColor("#aaffff00"));
            strokePaint.setColor(Color.parseColor("#ffffff"));
        }
        else if(theme == R.string.themes_light) {
            fillPaint.setColor(Color.parseColor("#445980"));
            strokePaint.setColor(Color.parseColor("#909090"));
        }
        else {
            // if saved theme is undefined - we will set an ordinary dark theme
            fillPaint.setColor(Color.parseColor("#aaffff00"));
            strokePaint.setColor(Color.parseColor("#ffffff"));
        }

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        startRefreshTimer();
    }

    // returns pixels according dpi
    public static float dpToPx(float input) {
        // Scales by densityDpi over 160 and returns the rounded result as a float. For example, 2
        // dp at 420 dpi gives 5.25, which rounds to 5.
        float val = input * (Resources.getSystem().getDisplayMetrics().densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(val);
    }

    /**
     * Called on every draw.
     */

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPath(barPath, fillPaint);

        barWidth = (int)dpToPx(ramPercent);
        barPadding = (int)dpToPx(2);

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.ADD);

        int left = barPadding;
        int top = barPadding;
        // Half the width uses integer division, then the bar width is subtracted and the result
        // doubled. For example, a width of 400 and a barWidth of 50 give (200 - 50) * 2 = 300, so
        // a larger ramPercent moves the right edge left, and right goes negative once barWidth
        // exceeds half the width.
        int right = ((getWidth() / 2) - barWidth) * 2;
        int bottom = getHeight() - barPadding;

        Path path = new Path();
        path.moveTo(left, top);        // top-left
        path.lineTo(right, top);       // top-left->top-right
        path.lineTo(right, bottom);    // top-right->bottom-right
        path.lineTo(left, bottom);     // bottom-right->bottom-left
        path.lineTo(left, top);        // bottom-left->top-left
        path.close();
        canvas.drawPath(path, fillPaint);
    }

    // A detached view stops its timer, and one shown again starts a new one.
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is non-null once the initializer has run, so reattaching always starts a fresh
        // timer.
        if (timer != null) startRefreshTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) timer.cancel();
    }
}
