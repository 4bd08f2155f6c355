package app.settings.ui;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.project.romk_.design.MainActivity;
import com.project.romk_.design.R;

/**
 * Wraps views looked up in one activity; menuHost, buttonHost and hostActivity all refer to it.
 */
public class MenuActivity extends MainActivity {
    public Activity menuHost;
    public Activity buttonHost;
    public Activity hostActivity;
    public View menuButtonLayout;

    public View menuContainer2;
    public View menuButton;
    public View menuButton2;
    public View menuButtonDown3;
    public View menuButtonDown2;

    public MenuActivity(Activity a){
        hostActivity = a;
        menuHost = a;
        buttonHost = a;

        // These views must be in the host's current layout, otherwise findViewById gives null and
        // the getters pass that on.
        menuContainer2 = hostActivity.findViewById(R.id.menuFragmentContainer);
        menuButtonLayout = menuHost.findViewById(R.id.layoutForMenuButton);
        menuButton = buttonHost.findViewById(R.id.buttonMenuDrawer);
        menuButton2 = buttonHost.findViewById(R.id.buttonMenuDrawer2);
        menuButtonDown3 = buttonHost.findViewById(R.id.buttonMenuDrawerDown);
        menuButtonDown2 = buttonHost.findViewById(R.id.buttonMenuDrawerDown2);
    }
    public static View getMenuContainer(MenuActivity menu){
        return menu.menuContainer2;
    }
    public static View getMenuButton(MenuActivity menu){
        return menu.menuButton;
    }
    public static View getMenuButton2(MenuActivity menu){
        return menu.menuButton2;
    }
    public static View getMenuButtonDown(MenuActivity menu){
        return menu.menuButtonDown3;
    }
    public static View getMenuButtonDown2(MenuActivity menu){
        return menu.menuButtonDown2;
    }
    public static View getMenuButtonLayout(MenuActivity menu){
        return menu.menuButtonLayout;
    }
    /**
     * 1 slides the menu up, 0 down; any other value does nothing.
     */
    public void slideMenu(int aDirection) {
        switch (aDirection) {
            case 1:
                anAnimationUp(menuContainer2);
                ((MainActivity) hostActivity).menuExpanded = true;
                break;
            case 0:
                anAnimationDown(menuContainer2);
                ((MainActivity) hostActivity).menuExpanded = false;
                break;
        }
    }

    public void anAnimationUp(View viewAnimated) {
        // All deltas are zero, so this animation only times 200 ms; the listener's animate() call
        // moves the container and its end swaps the buttons.
        Animation slide = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
        slide.setDuration(200L);
        slide.setAnimationListener(new MenuSlideUpListener(this));
        menuContainer2.startAnimation(slide);
    }
    public void anAnimationDown(View viewAnimated) {
        Animation slide = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
        slide.setDuration(200L);
        slide.setAnimationListener(new MenuSlideDownListener(this));
        menuContainer2.startAnimation(slide);
    }
}
