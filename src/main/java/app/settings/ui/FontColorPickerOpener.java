/*
 * Opens a colour picker popup at the tapped view with brightness and alpha enabled. It starts from
 * the fragment's font colour, which is white when none was stored. The chosen colour goes to a
 * FontColorPickListener that reaches the fragment through this opener.
 */
package app.settings.ui;

import android.view.View;

import top.defaults.colorpicker.ColorPickerPopup;

public class FontColorPickerOpener implements View.OnClickListener {
    public final AppearanceFragment appearanceFragment;

    public FontColorPickerOpener(AppearanceFragment appearanceFragment) {
        this.appearanceFragment = appearanceFragment;
    }

    @Override
    public void onClick(View v) {
        ColorPickerPopup.Builder builder = new ColorPickerPopup.Builder(appearanceFragment.getActivity().getApplicationContext());
        builder.initialColor(AppearanceFragment.getFontColor(appearanceFragment));
        builder.enableBrightness(true);
        builder.enableAlpha(true);
        builder.okTitle("Choose");
        builder.cancelTitle("Cancel");
        builder.showIndicator(true);
        builder.showValue(false);
        builder.build().show(v, new FontColorPickListener(this));
    }
}
