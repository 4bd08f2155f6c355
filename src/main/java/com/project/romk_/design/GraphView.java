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

import app.settings.ui.GraphUpdateTask;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Area chart of up to eleven recent values, right-aligned to the view's edge and refreshed by a
 * one-second timer.
 */
public class GraphView extends View {

    public Paint paint = new Paint();
    public SharedPreferences preferences;
    public ArrayList<Integer> values;
    public int theme;

    /**
     * Starts the refresh timer.
     */

    public Timer timer;

    public void startRefreshTimer() {
        if (timer != null) timer.cancel();
        timer = new Timer();
        // Each call replaces the Timer. Ticks start at once and repeat every 1000 ms on that
        // timer's thread, not the UI thread.
        timer.scheduleAtFixedRate(new GraphUpdateTask(this), 0, 1000);
    }

    /**
     * Created on object creation.
     * Set up default theme, for every time creation.
     */

    {
        new Paint();
        new Path();
        // Instance initializers run after super(context) returns, so getContext() is already set
        // here.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        values = new ArrayList<>();
        // Must follow the preferences assignment. Each call also restarts the refresh timer.
        applyPaintTheme();
    }

    /**
     * Called on graph view creation.
     */

    public GraphView(Context context) {
        super(context);
    }

    /**
     * Called on graph view creation.
     */

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called on graph view creation.
     */

    public GraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void applyPaintTheme() {
        // The key holds a theme string resource id; 0 (nothing saved) takes the dark branch.
        theme = preferences.getInt("currentTheme", 0);

        if(theme == R.string.themes_dark) {
            paint.setColor(Color.parseColor("#aaffff00"));
        }
        else if(theme == R.string.themes_light) {
            paint.setColor(Color.parseColor("#445980"));
        }
        else {
            // if saved theme is undefined - we will set an ordinary dark theme
            paint.setColor(Color.parseColor("#aaffff00"));
        }

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        startRefreshTimer();
    }

    // returns pixels according dpi
    public static float dpToPx(float input) {
        // Same formula as FragmentSettings.dpiToPx, rounded to whole pixels, e.g. 0.25 at 480 dpi
        // gives 0.75, then 1.
        float val = input * (Resources.getSystem().getDisplayMetrics().densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(val);
    }

    /**
     * Called on every draw.
     */

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 28 at 320 dpi gives 56 px per segment.
        float barWidth = dpToPx(28);
        float baseline = dpToPx(90);
        float lastTop = 0;
        float prevIndex = 0;
        float minus = 0.25f;
        float vertPadding = dpToPx(0);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.ADD);

        if (values.size() > 0) {
            int lastValIndex = -1;
            for (int idx = 0; idx < values.size(); idx++) {
                if (values.get(idx) > 10) break;
                if (idx > 10) break;
                lastValIndex = idx;
            }

            // Draws at most eleven values, indices 0 to 10.
            for (int i = 0; i < values.size(); i++) {
                if (i > 10) break;
                int item = values.get(i);
                // The left edge uses the previous index, so each segment joins the last one. With
                // 3 values and 56 px: 0..W-112, W-112..W-56, W-56..W.
                float left = getWidth() - ((values.size() - prevIndex - 1) * barWidth);
                float top = baseline - lastTop;
                float right = getWidth() - ((values.size() - i - 1) * barWidth);
                // The right edge rises item minus 0.25 above the baseline, e.g. 10 gives 9.75
                // before scaling.
                float bottom = baseline - dpToPx(item - minus);

                Path path = new Path();
                path.moveTo(left, top);        // top-left
                path.lineTo(right, bottom);    // top-left->top-right
                path.lineTo(right, baseline);  // top-right->bottom-right
                path.lineTo(left, baseline);   // bottom-right->bottom-left
                path.lineTo(left, top);        // bottom-left->top-left
                path.close();
                canvas.drawPath(path, paint);

                prevIndex = i;
                // Carried over as the next segment's left height. The first segment starts at
                // height 0 and has zero width.
                lastTop = dpToPx(item - minus);
            }

            // Drops the oldest values after drawing, so at most ten remain for the next frame.
            while (values.size() > 10) {
                values.remove(0);
            }
        }
    }

    // A detached view stops its timer, and one shown again starts a new one.
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer != null) startRefreshTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) timer.cancel();
    }
}
