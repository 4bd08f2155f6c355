package app.settings.ui;

import android.view.View;

public class BackColorPickerOpener implements View.OnClickListener {
    public final AppearanceFragment appearanceFragment;

    public BackColorPickerOpener(AppearanceFragment appearanceFragment) {
        this.appearanceFragment = appearanceFragment;
    }

    @Override
    public void onClick(View v) {
        // Seeds the picker with the current background color. It is built from the application
        // context, not from the activity.
        c.a.b.i.a_2 builder = new c.a.b.i.a_2(appearanceFragment.getActivity().getApplicationContext());
        builder.b = AppearanceFragment.getBackColor(appearanceFragment);
        builder.c = true;
        builder.d = true;
        builder.e = "Choose";
        builder.f = "Cancel";
        builder.g = true;
        builder.h = false;
        // The listener gets the chosen color and saves it under "fw_back_color".
        builder.a().a(v, new BackColorPickListener(this));
    }
}
