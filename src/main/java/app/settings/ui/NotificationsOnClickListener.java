/*
 * Handles the notifications row of the representation dialog. It applies the notifications mode to
 * the settings fragment held by the owning dialog listener, then closes the dialog.
 */
package app.settings.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class NotificationsOnClickListener implements View.OnClickListener {

    public final RepresentationDialogListener owner;
    public final AlertDialog dialog;

    public NotificationsOnClickListener(RepresentationDialogListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        FragmentSettings.applyRepresentationMode(owner.settings, R.string.use_notifications);
        dialog.dismiss();
    }
}
