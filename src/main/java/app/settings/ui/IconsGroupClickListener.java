/*
 * Opens the notification icon-grouping picker. It inflates a version-specific layout, highlights
 * Yes or No from the stored groupNotifications flag, and attaches a listener to each row plus a
 * show listener that places the popup beside the chosen-value label. The row listeners receive
 * this listener so they can reach the fragment, and they receive the dialog so they can dismiss
 * it.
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

public class IconsGroupClickListener implements View.OnClickListener {

    public final NotificFragment fragment;

    public IconsGroupClickListener(NotificFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getActivity());
        alert.setCancelable(true);
        LayoutInflater inflater = NotificFragment.getMainActivity(fragment).getLayoutInflater();
        // Only KitKat gets the alternative layout.
        int dialogId = (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) ? R.layout.dialog_group_icon_android_4 : R.layout.dialog_group_icon;
        View dialogView = inflater.inflate(dialogId, null);
        alert.setView(dialogView);
        final AlertDialog dialog = alert.create();
        // Clearing dim-behind keeps the screen under the popup undimmed.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        RelativeLayout layIconsGroupYes = dialogView.findViewById(R.id.layoutIconGroupYes);
        RelativeLayout layIconsGroupNo = dialogView.findViewById(R.id.layoutIconGroupNo);
        TextView iconGroupYes = dialogView.findViewById(R.id.iconGroupYes);
        TextView iconGroupNo = dialogView.findViewById(R.id.iconGroupNo);


        // The flag is a boolean, so exactly one of the two rows is highlighted.
        if(NotificFragment.getMainActivity(fragment).displaySettings.groupNotifications)
            iconGroupYes.setTextColor(Color.parseColor("#ECF200"));
        else
            iconGroupNo.setTextColor(Color.parseColor("#ECF200"));
        layIconsGroupYes.setOnClickListener(new IconsGroupYesListener(this, dialog));
        layIconsGroupNo.setOnClickListener(new IconsGroupNoListener(this, dialog));
        // The show listener needs this listener to reach the fragment's root view for positioning.
        dialog.setOnShowListener(new IconsGroupDialogShowListener(this, dialog));
        dialog.show();
    }
}
