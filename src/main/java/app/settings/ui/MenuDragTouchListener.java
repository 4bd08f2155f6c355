/*
 * Touch handler that drags the menu container up and down with the finger and decides on release
 * whether it opens or closes, using gesture state kept on MainActivity. Touch-down records the
 * finger and container positions and applies the blur once. Moves translate the container but
 * never above 37 dp. Up and cancel call slideMenu(1) or slideMenu(0) based on a tap's position or
 * on the movingDown and movingUp flags maintained by updateSwipeDirection.
 */
package app.settings.ui;

import android.view.MotionEvent;
import android.view.View;

import com.project.romk_.design.MainActivity;

public class MenuDragTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public float startTranslationY;

    public MenuDragTouchListener(MainActivity a) {
        activity = a;
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.touchDownY = event.getRawY();
                startTranslationY = activity.menuContainer.getTranslationY();
                if (!activity.blurApplied) {
                    activity.updateBlur(activity.blurLayer);
                    activity.blurApplied = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The new translation is the finger's travel added to the container's starting
                // translation: down at 800, now at 650, starting at 400 gives 250.
                activity.lastTouchY = (int) (event.getRawY() - activity.touchDownY + startTranslationY);
                activity.updateSwipeDirection();
                activity.currentY = activity.lastTouchY;
                if (activity.currentY < MainActivity.dpToPx(37)) {
                    activity.menuContainer.setTranslationY(MainActivity.dpToPx(37));
                    break;
                }
                activity.menuContainer.setTranslationY(activity.lastTouchY);
                break;
            case MotionEvent.ACTION_UP:
                activity.maxDragY = event.getRawY();
                // A release within 10 px of the touch-down point counts as a tap; for example,
                // down at 700 and up at 705.
                if (activity.touchDownY < (activity.maxDragY + 10) && activity.touchDownY > (activity.maxDragY - 10)){
                    // a tap in the lower half opens the menu, one in the upper half closes it
                    if (activity.maxDragY > (MainActivity.screenHeight / 2.0f)) {
                        activity.blurApplied = true;
                        MainActivity.getMenuController(activity).slideMenu(1);
                        activity.currentY = 0.0f;
                        return true;
                    }
                }else if (activity.movingDown) {
                    activity.blurApplied = true;
                    MainActivity.getMenuController(activity).slideMenu(1);
                    activity.currentY = 0.0f;
                    return true;
                }else if (!activity.movingUp) {
                    // With neither direction flag set, nothing slides, and the container stays
                    // where the drag left it.
                    break;
                }
                // Reached when movingUp is set or after a tap in the upper half. Closing also
                // removes the blur bitmap, so the next touch-down rebuilds it through updateBlur.
                activity.blurApplied = false;
                MainActivity.getMenuController(activity).slideMenu(0);
                activity.removeBitmapInView(activity.blurLayer);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel settles by direction the same way a release does, but it neither resets
                // currentY nor removes the blur bitmap.
                if (activity.movingDown) {
                    activity.blurApplied = true;
                    MainActivity.getMenuController(activity).slideMenu(1);
                } else if (activity.movingUp) {
                    activity.blurApplied = false;
                    MainActivity.getMenuController(activity).slideMenu(0);
                }
                break;
        }

        return true;
    }
}
