/*
 * Receives the colour chosen in the background colour picker and applies it in three places. It
 * updates the fragment's backColor field and the fw_back_color preference, the floating window's
 * current item layout when one exists, and the preview swatch on the appearance page.
 */
package app.settings.ui;

import com.project.romk_.design.FloatingWindowService;
import com.project.romk_.design.MainActivity;

import top.defaults.colorpicker.ColorPickerPopup;

public class BackColorPickListener extends ColorPickerPopup.ColorPickerObserver {
    public final BackColorPickerOpener opener;

    public BackColorPickListener(BackColorPickerOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onColorPicked(int chosenColor) {
        // The field is set first because the preference write below reads the value back from it;
        // apply() saves asynchronously.
        AppearanceFragment.setBackColor(opener.appearanceFragment, chosenColor);
        ((MainActivity) opener.appearanceFragment.getActivity()).prefsEditor = ((MainActivity) opener.appearanceFragment.getActivity()).prefs.edit();
        ((MainActivity) opener.appearanceFragment.getActivity()).prefsEditor.putInt("fw_back_color", AppearanceFragment.getBackColor(opener.appearanceFragment));
        ((MainActivity) opener.appearanceFragment.getActivity()).prefsEditor.apply();
        // currentItemLayout is null when no floating item is shown; the colour is then only saved
        // and previewed.
        if (FloatingWindowService.currentItemLayout != null) {
            int backColor = AppearanceFragment.getBackColor(opener.appearanceFragment);
            FloatingWindowService.currentItemLayout.setBackgroundColor(backColor);
        }
        opener.appearanceFragment.backColorPreview.setBackgroundColor(AppearanceFragment.getBackColor(opener.appearanceFragment));
    }
}
