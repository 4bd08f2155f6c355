/*
 * Positions the representation-mode popup once it is shown. The window is 300 by 100 dp, anchored
 * by START|TOP gravity at the chosen-representation label's screen x and 22 dp above its screen y.
 * It uses a custom background.
 */
package app.settings.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class RepresentationDialogShowListener implements DialogInterface.OnShowListener {

    public final RepresentationDialogListener owner;
    public final AlertDialog dialog;

    public RepresentationDialogShowListener(RepresentationDialogListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface di) {
        AlertDialog dlg = (AlertDialog) di;
        Window window = dlg.getWindow();
        if (window != null) {
            TextView textView = owner.settings.rootView.findViewById(R.id.fragmentTextChosenRepresentation);
            int[] location = new int[2];
            // Fills location with the label's x and y in screen pixels.
            textView.getLocationOnScreen(location);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Copying the current attributes means only the size, gravity and position change.
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = FragmentSettings.dpiToPx(300);
            params.height = FragmentSettings.dpiToPx(100);

            // With START|TOP gravity, x and y count from the top-left; centred gravity would treat
            // them as offsets from the middle.
            params.gravity = Gravity.START | Gravity.TOP;
            params.x = location[0];
            params.y = location[1] - FragmentSettings.dpiToPx(22);
            window.setBackgroundDrawableResource(R.drawable.alertdialogbackgroundw);
            window.setAttributes(params);
        }
    }
}
