/*
 * Draws a storage usage ring for internal or external storage, chosen by the view's id.
 * Construction sets stroke colours from the saved theme and starts a timer that runs a
 * StorageRefreshTask on this view every 3 seconds. onDraw reads total and free bytes from a
 * StorageReader and strokes an arc from the top whose sweep is the used share of 360 degrees.
 * Attach and detach events restart and stop that timer.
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
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.settings.ui.StorageReader;
import app.settings.ui.StorageRefreshTask;
import app.settings.ui.StorageSize;

import java.util.ArrayList;
import java.util.Timer;

public class StorageView extends View {
    public Paint progressPaint = new Paint();
    public Paint backgroundPaint = new Paint();
    public Path arcPath = new Path();
    public ArrayList<Integer> ids = new ArrayList<>();
    public SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    public int theme;
    /**
     * Field initializers run before the constructor body, so prefs and this width are ready when
     * updateColors is called.
     */
    public int strokeWidth = (int) dpToPx(38);

    public static float dpToPx(float dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Scales by densityDpi over 160 and rounds; at 480 dpi, 38 dp becomes 114 px.
        return Math.round((float) displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT * dp);
    }

    public final void updateColors() {
        // An external view with no external storage keeps default paints and starts no refresh
        // timer.
        if (getId() == R.id.extStorageView) {
            if (!new StorageReader(getContext(), new StorageReader.StorageReaderBuilder()).isAvailable())
                return;
        }

        theme = prefs.getInt("currentTheme", 0);

        // Every theme value other than the light theme, including the 0 default, takes this first
        // palette.
        if (theme == R.string.themes_dark || theme != R.string.themes_light) {
            progressPaint.setColor(Color.parseColor("#aaffff00"));
            backgroundPaint.setColor(Color.parseColor("#ffffff"));
        } else {
            progressPaint.setColor(Color.parseColor("#445980"));
            backgroundPaint.setColor(Color.parseColor("#909090"));
        }

        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        startRefreshTimer();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPath(arcPath, progressPaint);

        int padding = (int) dpToPx(1);
        // On a 570 px square, left and top are 100 px less the 1 dp padding, and right and bottom
        // are 475 px.
        RectF arcBounds = new RectF(0 + getWidth() / 5.7F - padding, 0 + getWidth() / 5.7F - padding, getHeight() / 1.2F, getHeight() / 1.2F);

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.ADD);

        long total = 0, free = 0;
        StorageReader.StorageReaderBuilder builder = new StorageReader.StorageReaderBuilder();
        builder.unit = StorageSize.SizeUnit.B;
        StorageReader storageReader = new StorageReader(getContext(), builder);
        switch (getId()) {
            case R.id.extStorageView:
                // With external storage missing, no ring is drawn.
                if (!storageReader.isAvailable()) return;
                total = Long.valueOf(storageReader.getExternalTotal());
                free = Long.valueOf(storageReader.getExternalFreeText());
                break;
            case R.id.intStorageView:
                total = Long.valueOf(storageReader.getInternalTotal());
                free = Long.valueOf(storageReader.getInternalFreeText());
                break;
            // Any other id keeps total at 0, so no arc is drawn.
            default:
                break;
        }

        if (total != 0) {
            // Multiplying before dividing keeps precision in long math; with 64 total and 16 free,
            // the sweep is 48 * 360 / 64 = 270 degrees, clockwise from -90, the top.
            int angle = (int) ((total - free) * 360 / total);
            Path usedArcPath = new Path();
            usedArcPath.arcTo(arcBounds, -90, angle);
            canvas.drawPath(usedArcPath, progressPaint);
        }
    }

    public Timer timer;

    public void startRefreshTimer() {
        // Each call with ids empty replaces the timer with a new 3-second refresh.
        if (ids.isEmpty()) {
            if (timer != null) timer.cancel();
            timer = new Timer();
            timer.scheduleAtFixedRate(new StorageRefreshTask(this), 0, 3000);
        }
    }

    public StorageView(Context context) {
        super(context);
        updateColors();
    }

    public StorageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateColors();
    }

    public StorageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateColors();
    }

    // A detached view stops its timer, and one shown again starts a new one.
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a view that already had a timer restarts it, so a view whose external storage check
        // failed stays idle.
        if (timer != null) startRefreshTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) timer.cancel();
    }
}
