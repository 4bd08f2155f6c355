/*
 * Handles the Dice row of the font dialog. It stores font value 0 through
 * NotificFragment.applyFontChoice, which also refreshes the label, then dismisses the dialog.
 */
package app.settings.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.project.romk_.design.R;

public class FontDiceListener implements View.OnClickListener {

    public final FontClickListener owner;
    public final AlertDialog dialog;

    public FontDiceListener(FontClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NotificFragment.applyFontChoice(owner.fragment, R.string.font_dice);
        dialog.dismiss();
    }
}
