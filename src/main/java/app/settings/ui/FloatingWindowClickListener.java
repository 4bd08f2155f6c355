/*
 * Handles the floating-window row of the representation dialog. It applies that mode to the
 * settings fragment held by the owning dialog listener, then closes the dialog.
 */
package app.settings.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class FloatingWindowClickListener implements View.OnClickListener {

    public final RepresentationDialogListener owner;
    public final AlertDialog dialog;

    public FloatingWindowClickListener(RepresentationDialogListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        FragmentSettings.applyRepresentationMode(owner.settings, R.string.use_floating_w);
        // Dismissal comes after the mode is applied, so the choice is stored before the popup
        // closes.
        dialog.dismiss();
    }
}
