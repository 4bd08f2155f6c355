package app.settings.ui;

import android.view.View;

import com.project.romk_.design.R;

/**
 * Row handler in the icon-grouping dialog: it turns grouping off, refreshes the label, then closes
 * the dialog.
 */
public class IconsGroupNoListener implements View.OnClickListener {

    public final IconsGroupClickListener owner;
    public final a.b.e.a.l dialog;

    public IconsGroupNoListener(IconsGroupClickListener owner, a.b.e.a.l dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NotificFragment.applyIconsGroupChoice(owner.fragment, R.string.iconsgroup_no);
        dialog.dismiss();
    }
}
