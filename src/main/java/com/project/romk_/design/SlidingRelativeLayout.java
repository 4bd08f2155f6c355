/*
 * Moves the layout by a fraction of its own size: setXFraction(0.5) on a 400 px wide layout sets
 * translationX to 200. While the size is still 0, a setter stores the fraction and registers a
 * pre-draw listener once. The getters work back from the current translation, and the static
 * accessors expose the stored fractions and listener to other classes. Both axes share one
 * listener field, so after one axis registers its listener, the other axis's setter registers
 * none.
 */
package com.project.romk_.design;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.settings.ui.SlideYPreDrawListener;
import app.settings.ui.SlideXPreDrawListener;

public class SlidingRelativeLayout extends RelativeLayout {

    public float yFraction = 0;
    public float xFraction = 0;
    public ViewTreeObserver.OnPreDrawListener preDrawListener = null;

    public SlidingRelativeLayout(Context context) {
        super(context);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static ViewTreeObserver.OnPreDrawListener preDrawListenerOf(SlidingRelativeLayout layout) {
        return layout.preDrawListener;
    }

    public static float yFractionOf(SlidingRelativeLayout layout) {
        return layout.yFraction;
    }

    public static float xFractionOf(SlidingRelativeLayout layout) {
        return layout.xFraction;
    }

    public float getXFraction() {
        // Returns 0 for an unmeasured layout instead of dividing by zero, which would give NaN or
        // infinity.
        return this.getWidth() == 0 ? 0 : this.getTranslationX() / this.getWidth();
    }

    public void setXFraction(float xFraction) {
        // Stored even when the width is known, so the pre-draw listener class can read it through
        // xFractionOf.
        this.xFraction = xFraction;
        final int width = this.getWidth();

        if (width == 0) { // prepare for later
            // The null check stops repeated calls before layout from adding more listeners.
            if (preDrawListener == null) {
                preDrawListener = new SlideXPreDrawListener(this);
                this.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        } else {
            this.setTranslationX(xFraction * width);
        }
    }

    public float getYFraction() {
        return this.getHeight() == 0 ? 0 : this.getTranslationY() / this.getHeight();
    }

    public void setYFraction(float yFraction) {
        // Stored for yFractionOf. When the height is 0, the translation is left for the registered
        // listener to apply.
        this.yFraction = yFraction;
        final int height = this.getHeight();

        if (height == 0) { // prepare for later
            if (preDrawListener == null) {
                preDrawListener = new SlideYPreDrawListener(this);
                this.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        } else {
            this.setTranslationY(yFraction * height);
        }
    }
}
