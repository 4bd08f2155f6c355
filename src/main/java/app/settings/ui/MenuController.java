/*
 * Finds the menu container and menu buttons in a host activity once, at construction, and exposes
 * them through static getters used by the slide listeners. slideMenu sets the host's menuExpanded
 * flag right away and starts a 200 ms zero-offset TranslateAnimation on the container. The real
 * change happens in that animation's listener: MenuSlideUpListener or MenuSlideDownListener moves
 * the container and swaps which buttons are visible.
 */
package app.settings.ui;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.project.romk_.design.MainActivity;
import com.project.romk_.design.R;

public class MenuController extends MainActivity {
    public Activity menuHost;
    public Activity buttonHost;
    public Activity hostActivity;
    public View menuButtonLayout;

    public View menuFragmentContainer;
    public View menuButton;
    public View menuButton2;
    public View buttonMenuDrawerDown;
    public View menuButtonDown2;

    /**
     * The host must already have its content view set, because every view is looked up by id here.
     * All three Activity fields hold the same instance, and slideMenu later casts it to
     * MainActivity.
     */
    public MenuController(Activity a){
        hostActivity = a;
        menuHost = a;
        buttonHost = a;

        menuFragmentContainer = hostActivity.findViewById(R.id.menuFragmentContainer);
        menuButtonLayout = menuHost.findViewById(R.id.layoutForMenuButton);
        menuButton = buttonHost.findViewById(R.id.buttonMenuDrawer);
        menuButton2 = buttonHost.findViewById(R.id.buttonMenuDrawer2);
        buttonMenuDrawerDown = buttonHost.findViewById(R.id.buttonMenuDrawerDown);
        menuButtonDown2 = buttonHost.findViewById(R.id.buttonMenuDrawerDown2);
    }
    public static View getMenuContainer(MenuController menu){
        return menu.menuFragmentContainer;
    }
    public static View getMenuButton(MenuController menu){
        return menu.menuButton;
    }
    public static View getMenuButton2(MenuController menu){
        return menu.menuButton2;
    }
    public static View getMenuButtonDown(MenuController menu){
        return menu.buttonMenuDrawerDown;
    }
    public static View getMenuButtonDown2(MenuController menu){
        return menu.menuButtonDown2;
    }
    public static View getMenuButtonLayout(MenuController menu){
        return menu.menuButtonLayout;
    }
    public void slideMenu(int direction) {
        // Direction 1 expands the menu and 0 collapses it; any other value does nothing and leaves
        // menuExpanded unchanged.
        switch (direction) {
            case 1:
                animateUp(menuFragmentContainer);
                ((MainActivity) hostActivity).menuExpanded = true;
                break;
            case 0:
                animateDown(menuFragmentContainer);
                ((MainActivity) hostActivity).menuExpanded = false;
                break;
        }
    }

    public void animateUp(View viewAnimated) {
        // With all offsets zero, the animation moves nothing itself. Its 200 ms run exists to fire
        // the listener's start and end callbacks, and the container is animated whatever view is
        // passed in.
        Animation slide = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
        slide.setDuration(200L);
        slide.setAnimationListener(new MenuSlideUpListener(this));
        menuFragmentContainer.startAnimation(slide);
    }
    public void animateDown(View viewAnimated) {
        Animation slide = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
        slide.setDuration(200L);
        slide.setAnimationListener(new MenuSlideDownListener(this));
        menuFragmentContainer.startAnimation(slide);
    }
}
