/*
 * Places the temperature dialog beside the settings label that shows the chosen unit, once the
 * dialog is shown. Sizes come from FragmentSettings.dpiToPx: 200 by 100. The top-left corner sits
 * at the label's left edge and 22 above its top, with the alertdialogbackgroundt drawable as
 * background.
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

public class TempDialogShowListener implements DialogInterface.OnShowListener {
    public final TemperatureDialogOpener temperatureOwner;
    public final AlertDialog dialog;

    public TempDialogShowListener(TemperatureDialogOpener temperatureOwner, AlertDialog dialog) {
        this.temperatureOwner = temperatureOwner;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInt) {
        Window window = ((AlertDialog)dialogInt).getWindow();
        if(window != null){
            TextView dialogAnchor = (TextView)temperatureOwner.settings.rootView.findViewById(R.id.fragmentTextChosenTempMeasure);
            int[] anchorLocation = new int[2];
            // getLocationOnScreen fills index 0 with x and index 1 with y, in screen pixels.
            dialogAnchor.getLocationOnScreen(anchorLocation);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Copying the current attributes first keeps the other window settings; only size,
            // gravity and position are replaced.
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = FragmentSettings.dpiToPx(200);
            layoutParams.height = FragmentSettings.dpiToPx(100);
            // With START|TOP, x and y are offsets from the top-left corner, in the same screen
            // terms as the anchor's location.
            layoutParams.gravity = Gravity.START|Gravity.TOP;
            layoutParams.x = anchorLocation[0];
            layoutParams.y = anchorLocation[1] - FragmentSettings.dpiToPx(22);
            window.setBackgroundDrawableResource(R.drawable.alertdialogbackgroundt);
            window.setAttributes(layoutParams);
        }
    }
}
