package app.settings.ui;

import android.view.animation.Animation;

/**
 * Listens to the back arrow's rotate_arrow_up animation; once it ends the "animate" flag that the
 * headline set to "yes" goes back to "no".
 */
public class AppearanceArrowAnimationListener implements Animation.AnimationListener {

    public final HeadlineAppearanceFragment fragment;

    public AppearanceArrowAnimationListener(HeadlineAppearanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        HeadlineAppearanceFragment.activityOf(fragment).saveAnimatePref("no");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
