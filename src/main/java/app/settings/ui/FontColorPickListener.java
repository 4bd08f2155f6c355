/*
 * Receives the colour chosen in the font colour picker and stores it in the fragment's fontColor
 * and the fw_font_color preference. It recolours the text of the floating window's current item
 * when one is shown, and repaints the preview swatch.
 */
package app.settings.ui;

import android.view.View;
import android.widget.TextView;

import com.project.romk_.design.FloatingWindowService;
import com.project.romk_.design.MainActivity;

import top.defaults.colorpicker.ColorPickerPopup;

public class FontColorPickListener extends ColorPickerPopup.ColorPickerObserver {
    public final FontColorPickerOpener opener;

    public FontColorPickListener(FontColorPickerOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onColorPicked(int chosenColor) {
        // Set first because the preference write below reads the value back through getFontColor;
        // apply() saves asynchronously.
        AppearanceFragment.setFontColor(opener.appearanceFragment, chosenColor);
        ((MainActivity) opener.appearanceFragment.getActivity()).prefsEditor = ((MainActivity) opener.appearanceFragment.getActivity()).prefs.edit();
        ((MainActivity) opener.appearanceFragment.getActivity()).prefsEditor.putInt("fw_font_color", AppearanceFragment.getFontColor(opener.appearanceFragment));
        ((MainActivity) opener.appearanceFragment.getActivity()).prefsEditor.apply();
        if (FloatingWindowService.currentItemLayout != null) {
            int fontColor = AppearanceFragment.getFontColor(opener.appearanceFragment);
            // The text is taken to be child 1 of the item layout. The instanceof check leaves the
            // window unchanged when that child is missing (getChildAt gives null) or is not a
            // TextView.
            View largeFont = FloatingWindowService.currentItemLayout.getChildAt(1);
            if (largeFont instanceof TextView) {
                ((TextView) largeFont).setTextColor(fontColor);
            }
        }
        opener.appearanceFragment.fontColorPreview.setBackgroundColor(AppearanceFragment.getFontColor(opener.appearanceFragment));
    }
}
