/*
 * Opens a colour picker popup anchored at the tapped view, starting from the fragment's current
 * background colour, with brightness and alpha sliders. The result goes to a
 * BackColorPickListener, which reaches the fragment through this opener.
 */
package app.settings.ui;

import android.view.View;

import top.defaults.colorpicker.ColorPickerPopup;

public class BackColorPickerOpener implements View.OnClickListener {
    public final AppearanceFragment appearanceFragment;

    public BackColorPickerOpener(AppearanceFragment appearanceFragment) {
        this.appearanceFragment = appearanceFragment;
    }

    @Override
    public void onClick(View v) {
        ColorPickerPopup.Builder builder = new ColorPickerPopup.Builder(appearanceFragment.getActivity().getApplicationContext());
        builder.initialColor(AppearanceFragment.getBackColor(appearanceFragment));
        builder.enableBrightness(true);
        builder.enableAlpha(true);
        builder.okTitle("Choose");
        builder.cancelTitle("Cancel");
        builder.showIndicator(true);
        builder.showValue(false);
        // A new listener is made for each popup; it holds this opener to find the fragment and its
        // preview swatch.
        builder.build().show(v, new BackColorPickListener(this));
    }
}
