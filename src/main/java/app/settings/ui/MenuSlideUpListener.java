/*
 * Animation listener that completes a menu expansion. When the carrier animation starts, it slides
 * the container to menu.menuMarginLarge over 100 ms; when the carrier ends, it hides the
 * closed-state buttons and shows the open-state ones, the reverse of MenuSlideDownListener.
 */
package app.settings.ui;

import android.view.View;
import android.view.animation.Animation;

public class MenuSlideUpListener implements Animation.AnimationListener {

    public final MenuController menu;

    public MenuSlideUpListener(MenuController menuController) {
        menu = menuController;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        MenuController.getMenuContainer(menu).animate().translationY(menu.menuMarginLarge).setDuration(100);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        MenuController.getMenuButton(menu).setVisibility(View.INVISIBLE);
        MenuController.getMenuButton2(menu).setVisibility(View.VISIBLE);
        MenuController.getMenuButtonDown2(menu).setVisibility(View.INVISIBLE);
        MenuController.getMenuButtonDown(menu).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
