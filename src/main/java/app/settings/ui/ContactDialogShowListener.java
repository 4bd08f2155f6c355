/*
 * Sizes and centres the contact dialog once it is shown, if it has a window, and gives it the
 * contact background drawable.
 */
package app.settings.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class ContactDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;

    public ContactDialogShowListener(ContactDialogOpener contactDialogOpener, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInt) {
        Window window = ((AlertDialog)dialogInt).getWindow();
        if(window != null){
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Starting from the dialog's current attributes keeps its other window settings. Only
            // gravity and size change, with 340 by 310 dp turned into pixels by
            // FragmentSettings.dpToPx.
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = FragmentSettings.dpToPx(340.0F);
            layoutParams.height = FragmentSettings.dpToPx(310.0F);
            window.setBackgroundDrawableResource(R.drawable.alertcontactmain);
            window.setAttributes(layoutParams);
        }
    }
}
