/*
 * Handles the No row of the icon-grouping dialog. applyIconsGroupChoice turns grouping off, since
 * only the Yes string maps to true, and refreshes the label; then the dialog is dismissed.
 */
package app.settings.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.project.romk_.design.R;

public class IconsGroupNoListener implements View.OnClickListener {

    public final IconsGroupClickListener owner;
    public final AlertDialog dialog;

    public IconsGroupNoListener(IconsGroupClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NotificFragment.applyIconsGroupChoice(owner.fragment, R.string.iconsgroup_no);
        dialog.dismiss();
    }
}
