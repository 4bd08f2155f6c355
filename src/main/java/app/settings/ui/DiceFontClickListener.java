/*
 * Click handler for the dice row of the font dialog. It applies font_dice2 through
 * AppearanceFragment.applyFontChoice, which maps it to index 2, then dismisses the dialog.
 */
package app.settings.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.project.romk_.design.R;

public class DiceFontClickListener implements View.OnClickListener {
    public final FontDialogOpener opener;
    public final AlertDialog dialog;

    public DiceFontClickListener(FontDialogOpener opener, AlertDialog dialog) {
        this.opener = opener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppearanceFragment.applyFontChoice(opener.appearanceFragment, R.string.font_dice2);
        dialog.dismiss();
    }
}
