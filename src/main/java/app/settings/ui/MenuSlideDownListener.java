package app.settings.ui;

import android.view.View;
import android.view.animation.Animation;

import com.project.romk_.design.MainActivity;

public class MenuSlideDownListener implements Animation.AnimationListener {

    public final MenuActivity menu;

    public MenuSlideDownListener(MenuActivity menuActivity) {
        menu = menuActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Moves the container back to menuTranslationY in 100 ms, while the 200 ms slide is still
        // running.
        MenuActivity.getMenuContainer(menu).animate().translationY(MainActivity.menuTranslationY).setDuration(100);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Color 0 makes the button strip transparent; the closed-state buttons then return, the
        // reverse of MenuSlideUpListener.
        MenuActivity.getMenuButtonLayout(menu).setBackgroundColor(0);
        MenuActivity.getMenuButton2(menu).setVisibility(View.INVISIBLE);
        MenuActivity.getMenuButton(menu).setVisibility(View.VISIBLE);
        MenuActivity.getMenuButtonDown(menu).setVisibility(View.INVISIBLE);
        MenuActivity.getMenuButtonDown2(menu).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
