package app.settings.ui;

import android.view.View;
import android.view.animation.Animation;

public class MenuSlideUpListener implements Animation.AnimationListener {

    public final MenuActivity menu;

    public MenuSlideUpListener(MenuActivity menuActivity) {
        menu = menuActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Moves the container to menuMarginLarge in 100 ms, while the 200 ms slide is still
        // running.
        MenuActivity.getMenuContainer(menu).animate().translationY(menu.menuMarginLarge).setDuration(100);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Shows the opened-state button pair; MenuSlideDownListener sets the opposite pair.
        MenuActivity.getMenuButton(menu).setVisibility(View.INVISIBLE);
        MenuActivity.getMenuButton2(menu).setVisibility(View.VISIBLE);
        MenuActivity.getMenuButtonDown2(menu).setVisibility(View.INVISIBLE);
        MenuActivity.getMenuButtonDown(menu).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
