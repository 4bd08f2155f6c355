/*
 * Shows the font choice dialog for the appearance page. Each tap inflates the layout, marks the
 * current font in a highlight colour, and attaches one click listener per font row. Each row
 * listener calls AppearanceFragment.applyFontChoice and then dismisses the dialog. A
 * FontDialogShowListener places the window beside the chosen-font label once it is shown.
 */
package app.settings.ui;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.romk_.design.R;

public class FontDialogOpener implements View.OnClickListener {
    public final AppearanceFragment appearanceFragment;

    public FontDialogOpener(AppearanceFragment appearanceFragment) {
        this.appearanceFragment = appearanceFragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(appearanceFragment.getActivity());
        dialogBuilder.setCancelable(true);
        LayoutInflater inflater = AppearanceFragment.getMainActivity(appearanceFragment).getLayoutInflater();
        // API 19 exactly gets its own layout variant; every other level uses the default layout.
        View dialogView = inflater.inflate(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ? R.layout.dialog_font_independ_android_4 : R.layout.dialog_font_independ, null);
        dialogBuilder.setView(dialogView);
        AlertDialog fontDialog = dialogBuilder.create();
        // Clearing the dim flag leaves the page behind the dialog at full brightness; it is set on
        // the window before show().
        fontDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        RelativeLayout fontRobotoLayout = dialogView.findViewById(R.id.layoutFontRobotoIndepend);
        RelativeLayout fontSansSerifLayout = dialogView.findViewById(R.id.layoutFontSansSerifIndepend);
        RelativeLayout fontDiceLayout = dialogView.findViewById(R.id.layoutFontDiceIndepend);
        TextView fontDiceTextView = dialogView.findViewById(R.id.fontDiceIndependTV);
        TextView fontSansSerifTextView = dialogView.findViewById(R.id.fontSansSerifIndependTV);
        TextView fontRobotoTextView = dialogView.findViewById(R.id.fontRobotoIndependTV);
        // highlight the currently chosen font
        switch (AppearanceFragment.getMainActivity(appearanceFragment).displaySettings.getFont()) {
            case 0:
                fontSansSerifTextView.setTextColor(Color.parseColor("#ECF200"));
                break;
            case 1:
                fontRobotoTextView.setTextColor(Color.parseColor("#ECF200"));
                break;
            case 2:
                fontDiceTextView.setTextColor(Color.parseColor("#ECF200"));
                break;
        }

        fontSansSerifLayout.setOnClickListener(new SansSerifClickListener(this, fontDialog));
        fontRobotoLayout.setOnClickListener(new RobotoFontClickListener(this, fontDialog));
        fontDiceLayout.setOnClickListener(new DiceFontClickListener(this, fontDialog));
        // Built with this opener, so the show listener takes its appearance-page branch rather
        // than onShowByOwner.
        fontDialog.setOnShowListener(new FontDialogShowListener(this, fontDialog));
        fontDialog.show();
    }
}
