package app.settings.ui;

import android.view.View;

public class FontColorPickerOpener implements View.OnClickListener {
    public final AppearanceFragment appearanceFragment;

    public FontColorPickerOpener(AppearanceFragment appearanceFragment) {
        this.appearanceFragment = appearanceFragment;
    }

    @Override
    public void onClick(View v) {
        // Seeds the picker with the current font color, which is white when nothing has been
        // stored.
        c.a.b.i.a_2 builder = new c.a.b.i.a_2(appearanceFragment.getActivity().getApplicationContext());
        builder.b = AppearanceFragment.getFontColor(appearanceFragment);
        builder.c = true;
        builder.d = true;
        builder.e = "Choose";
        builder.f = "Cancel";
        builder.g = true;
        builder.h = false;
        // The listener gets the chosen color and saves it under "fw_font_color".
        builder.a().a(v, new FontColorPickListener(this));
    }
}
