/*
 * Click handler for the roboto row of the font dialog. It applies font_roboto through
 * AppearanceFragment.applyFontChoice, which maps it to index 1, then dismisses the dialog.
 */
package app.settings.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.project.romk_.design.R;

public class RobotoFontClickListener implements View.OnClickListener {
    public final FontDialogOpener opener;
    public final AlertDialog dialog;

    public RobotoFontClickListener(FontDialogOpener opener, AlertDialog dialog) {
        this.opener = opener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppearanceFragment.applyFontChoice(opener.appearanceFragment, R.string.font_roboto);
        dialog.dismiss();
    }
}
