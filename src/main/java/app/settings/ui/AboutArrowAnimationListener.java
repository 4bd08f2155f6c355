package app.settings.ui;

import android.view.animation.Animation;

/**
 * Listens to the back arrow's rotate_arrow_up animation; once it ends the "animate" flag that the
 * headline set to "yes" goes back to "no".
 */
public class AboutArrowAnimationListener implements Animation.AnimationListener {

    public final HeadlineAboutFragment fragment;

    public AboutArrowAnimationListener(HeadlineAboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        HeadlineAboutFragment.activityOf(fragment).saveAnimatePref("no");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
