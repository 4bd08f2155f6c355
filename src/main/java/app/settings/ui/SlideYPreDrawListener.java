/*
 * One-shot pre-draw hook that applies a SlidingRelativeLayout's stored y fraction.
 */
package app.settings.ui;

import android.view.ViewTreeObserver;

import com.project.romk_.design.SlidingRelativeLayout;

public class SlideYPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final SlidingRelativeLayout layout;

    public SlideYPreDrawListener(SlidingRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onPreDraw() {
        layout.getViewTreeObserver().removeOnPreDrawListener(SlidingRelativeLayout.preDrawListenerOf(layout));
        // At pre-draw time the layout has been measured and laid out; returning true lets this
        // frame draw.
        layout.setYFraction(SlidingRelativeLayout.yFractionOf(layout));
        return true;
    }
}
