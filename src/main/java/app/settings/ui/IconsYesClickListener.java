package app.settings.ui;

import android.view.View;

import com.project.romk_.design.R;

public class IconsYesClickListener implements View.OnClickListener {
    public final IconsGroupClickListener owner;
    public final a.b.e.a.l dialog;

    public IconsYesClickListener(IconsGroupClickListener owner, a.b.e.a.l dialog) {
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
