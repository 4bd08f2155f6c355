package app.settings.ui;

import android.view.View;

import com.project.romk_.design.R;

public class RobotoFontClickListener implements View.OnClickListener {
    public final FontDialogOpener opener;
    public final a.b.e.a.l dialog;

    public RobotoFontClickListener(FontDialogOpener opener, a.b.e.a.l dialog) {
        this.opener = opener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppearanceFragment.applyFontChoice(opener.appearanceFragment, R.string.font_roboto);
        dialog.dismiss();
    }
}
