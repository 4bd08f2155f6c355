/*
 * Click handler for the "yes" option of the icons group dialog; the owner listener supplies the
 * fragment that receives the choice, and the dialog given at construction is the one closed.
 */
package app.settings.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.project.romk_.design.R;

public class IconsGroupYesListener implements View.OnClickListener {
    public final IconsGroupClickListener owner;
    public final AlertDialog dialog;

    public IconsGroupYesListener(IconsGroupClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Applies the "yes" icons group choice before the dialog closes.
        NotificFragment.applyIconsGroupChoice(owner.fragment, R.string.iconsgroup_yes);
        dialog.dismiss();
    }
}
