/*
 * Opens the notification font picker. It inflates a layout chosen by platform version, highlights
 * the currently stored font, and attaches one listener per font row plus a show listener that
 * positions the popup. Each row listener stores its font through NotificFragment and then
 * dismisses this same dialog, which is why the dialog is handed to each of them.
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

public class FontClickListener implements View.OnClickListener {

    public final NotificFragment fragment;

    public FontClickListener(NotificFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getActivity());
        alert.setCancelable(true);
        LayoutInflater inflater = NotificFragment.getMainActivity(fragment).getLayoutInflater();
        // Only KitKat gets the alternative layout; every other version uses the default one.
        int dialogId = (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) ? R.layout.dialog_font_notific_android_4 : R.layout.dialog_font_notific;
        View dialogView = inflater.inflate(dialogId, null);
        alert.setView(dialogView);
        final AlertDialog dialog = alert.create();
        // Clearing dim-behind keeps the settings screen under the popup undimmed.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        RelativeLayout layFontSegoe = dialogView.findViewById(R.id.layoutFontSegoeNotific);
        RelativeLayout layFontDice = dialogView.findViewById(R.id.layoutFontDiceNotific);
        TextView fontSegoe = dialogView.findViewById(R.id.fontSegoeNotificTV);
        TextView fontDice = dialogView.findViewById(R.id.fontDiceNotificTV);


        int font = NotificFragment.getMainActivity(fragment).displaySettings.getFont();
        // A stored font of 0 highlights the Dice row and 1 highlights the Segoe row. Any other
        // value leaves both rows unhighlighted.
        switch (font) {
            case 0:
                fontDice.setTextColor(Color.parseColor("#ECF200"));
                break;
            case 1:
                fontSegoe.setTextColor(Color.parseColor("#ECF200"));
                break;
        }
        layFontDice.setOnClickListener(new FontDiceListener(this, dialog));
        layFontSegoe.setOnClickListener(new FontSegoeListener(this, dialog));
        // The show listener gets this listener so it can reach the fragment, and it gets the
        // dialog so it can read its window attributes.
        dialog.setOnShowListener(new FontDialogShowListener(this, dialog));
        dialog.show();
    }
}
