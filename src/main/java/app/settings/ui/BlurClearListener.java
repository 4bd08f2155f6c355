/*
 * Animation listener that clears the activity's blur layer background when the animation ends, so
 * the blur disappears only after the transition finishes. Start and repeat events are ignored.
 */
package app.settings.ui;

import android.view.animation.Animation;

import com.project.romk_.design.MainActivity;

public class BlurClearListener implements Animation.AnimationListener {

    public final MainActivity activity;

    public BlurClearListener(MainActivity a){
        activity = a;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.blurLayer.setBackground(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
