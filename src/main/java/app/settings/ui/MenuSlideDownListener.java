/*
 * Animation listener that completes a menu collapse. When the 200 ms carrier animation starts, it
 * slides the container to MainActivity.menuTranslationY over 100 ms; when the carrier ends, it
 * restores the closed-state set of buttons.
 */
package app.settings.ui;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

import com.project.romk_.design.MainActivity;

public class MenuSlideDownListener implements Animation.AnimationListener {

    public final MenuController menu;

    public MenuSlideDownListener(MenuController menuController) {
        menu = menuController;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // A ViewPropertyAnimator starts by itself on the next frame, so setting a duration is
        // enough. Its 100 ms is half the carrier's 200 ms, which gives the slide time to finish
        // before the buttons are swapped.
        MenuController.getMenuContainer(menu).animate().translationY(MainActivity.menuTranslationY).setDuration(100);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The button strip turns transparent; the closed-state buttons then return, the reverse of
        // MenuSlideUpListener.
        MenuController.getMenuButtonLayout(menu).setBackgroundColor(Color.TRANSPARENT);
        MenuController.getMenuButton2(menu).setVisibility(View.INVISIBLE);
        MenuController.getMenuButton(menu).setVisibility(View.VISIBLE);
        MenuController.getMenuButtonDown(menu).setVisibility(View.INVISIBLE);
        MenuController.getMenuButtonDown2(menu).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
