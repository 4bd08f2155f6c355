/*
 * Show hook that resizes and places an AlertDialog window. The window takes the full screen width
 * and a height derived from MainActivity.menuTranslationY, and it is pinned to the top with its y
 * offset tied to where the cpuLayout view sits on screen. It works from onShow, when the dialog's
 * window is available.
 */
package app.settings.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.project.romk_.design.MainActivity;
import com.project.romk_.design.R;

public class DialogSizeListener implements DialogInterface.OnShowListener {

    public final MainActivity activity;
    public final AlertDialog dialog;

    public DialogSizeListener(MainActivity activity, AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Window window = ((AlertDialog) dialogInterface).getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            // The full screen width.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The height is the menu's translation minus 99 dp: with menuTranslationY at 900 and
            // dpToPx(99) returning 297, the dialog is 603 px tall.
            layoutParams.height = (int) MainActivity.menuTranslationY - MainActivity.dpToPx(99);
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
            int[] location = new int[2];
            LinearLayout cpuLayout = activity.findViewById(R.id.cpuLayout);
            cpuLayout.getLocationOnScreen(location);
            // location[1] is the top of cpuLayout on screen. With TOP gravity, y counts down from
            // the top, so the dialog starts 21 dp below that view's top edge.
            layoutParams.y = location[1] + MainActivity.dpToPx(21);
            window.setBackgroundDrawableResource(R.drawable.alertdialogbigmain2);
            window.setAttributes(layoutParams);
        }
    }
}
