/*
 * Settings page for the floating window's look: it shows the chosen font, background colour and
 * font colour. Taps go to dialog and colour-picker openers, which call back into the static
 * helpers here. Colours are read from the activity's preferences when the view is built and kept
 * in backColor and fontColor, which the pick listeners update and save. While the view exists it
 * sets MainActivity.appearancePage, and onDestroy clears it. Changing the font restarts
 * FloatingWindowService, or asks for the overlay permission first when it is not granted.
 */
package app.settings.ui;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.StringUtils;
import com.project.romk_.design.FloatingWindowService;
import com.project.romk_.design.MainActivity;
import com.project.romk_.design.R;

public class AppearanceFragment extends Fragment {
    public View rootView;
    public MainActivity mainActivity;
    public RelativeLayout colorLayout;
    public RelativeLayout fontLayout;
    public RelativeLayout fontColorLayout;
    public RelativeLayout appearanceContainer;
    public RelativeLayout backColorPreview;
    public RelativeLayout fontColorPreview;
    /**
     * ARGB colour for the window background; it stays 0 when no preference has been stored.
     */
    public int backColor;
    /**
     * ARGB colour for the window text; a stored or missing 0 is replaced by the white resource in
     * onCreateView.
     */
    public int fontColor;

    public AppearanceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Clears the flag set in onCreateView, so the activity can tell this page is no longer
        // shown.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.appearancePage = false;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_independ, container, false);
        mainActivity = ((MainActivity)getActivity());
        RelativeLayout contentItemsLayout = rootView.findViewById(R.id.layoutContentItemsIndepend);
        fontLayout = rootView.findViewById(R.id.layoutForFontIndepend);
        colorLayout = rootView.findViewById(R.id.layoutForColorIndepend);
        fontColorLayout = rootView.findViewById(R.id.layoutForFontColorIndepend);
        appearanceContainer = rootView.findViewById(R.id.appearanceIndependContainer);
        // The activity's getDrawable(int) exists only from API 21, so older devices load the same
        // drawable through setBackgroundResource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.appearanceContainer.setBackground(getActivity().getDrawable(R.drawable.settings_background_poly2_flip));
        } else {
            this.appearanceContainer.setBackgroundResource(R.drawable.settings_background_poly2_flip);
        }
        // Needs rootView and mainActivity, both assigned just above; calling it earlier would
        // dereference null fields.
        updateFontLabel();
        fontLayout.setOnClickListener(new FontDialogOpener(this));
        colorLayout.setOnClickListener(new BackColorPickerOpener(this));
        fontColorLayout.setOnClickListener(new FontColorPickerOpener(this));
        ((MainActivity)getActivity()).appearancePage = true;
        backColorPreview = rootView.findViewById(R.id.colorBkgPreview);
        fontColorPreview = rootView.findViewById(R.id.colorFontPreview);
        // A missing key reads as 0, which as ARGB is fully transparent black.
        backColor = ((MainActivity)getActivity()).prefs.getInt("fw_back_color",0);
        fontColor = ((MainActivity)getActivity()).prefs.getInt("fw_font_color",0);
        backColorPreview.setBackgroundColor(backColor);
        fontColorPreview.setBackgroundColor(fontColor);
        // A 0 font colour is treated as unset: the field and the swatch both switch to white. The
        // background colour is left at 0.
        if(fontColor == 0){
            fontColor = this.getResources().getColor(R.color.white);
            fontColorPreview.setBackgroundColor(this.getResources().getColor(R.color.white));
        }
        return rootView;
    }

    public static int dpToPx(int dp) {
        // Scales dp by the system display's densityDpi over 160 and rounds, e.g. 22 dp at 480 dpi
        // gives round(22 * 3.0) = 66 px.
        return Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    public static int getBackColor(AppearanceFragment appearanceFragment) {
        return appearanceFragment.backColor;
    }

    /**
     * Stores the colour and returns it unchanged; nothing is written to preferences here.
     */
    public static int setBackColor(AppearanceFragment appearanceFragment, int chosenColor) {
        appearanceFragment.backColor = chosenColor;
        return chosenColor;
    }

    /**
     * Maps a font string id to the index kept in displaySettings: roboto becomes 1, sans-serif 0,
     * and any other id 2. These are the same indices updateFontLabel reads back; e.g. font_dice2
     * falls to the default and becomes 2.
     */
    public static void applyFontChoice(AppearanceFragment appearanceFragment, int fontFamilyId) {
        int fontIndex;
        switch (fontFamilyId) {
            case R.string.font_roboto:
                fontIndex = 1;

                break;
            case R.string.font_sans_serif:
                fontIndex = 0;

                break;
            default:
                fontIndex = 2;
        }
        getMainActivity(appearanceFragment).displaySettings.getFont();
        getMainActivity(appearanceFragment).displaySettings.setFont(fontIndex);
        // The label is refreshed before the service restart, so the page shows the new font even
        // when the permission screen is opened instead.
        appearanceFragment.updateFontLabel();
        // restart the floating window so it picks up the new font
        Intent intent = new Intent(appearanceFragment.getActivity(), FloatingWindowService.class);
        // The running window is stopped before any restart. It stays stopped when the overlay
        // permission is missing, because the service is not started again on that path.
        appearanceFragment.mainActivity.stopService(intent);
        // Below API 23 there is no overlay permission to check, so the service restarts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(appearanceFragment.getActivity())) {
            intent = new Intent(appearanceFragment.getActivity(), FloatingWindowService.class);
            appearanceFragment.mainActivity.startService(intent);
            return;
        }
        // Without the permission, the system overlay settings screen for this package opens with
        // request code 1.
        appearanceFragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(StringUtils.startBuilder("package:").append(appearanceFragment.mainActivity.getPackageName()).toString())), 1);
    }

    public static int getFontColor(AppearanceFragment appearanceFragment) {
        return appearanceFragment.fontColor;
    }

    /**
     * Stores the colour and returns it unchanged; the preference is written by the caller.
     */
    public static int setFontColor(AppearanceFragment appearanceFragment, int chosenColor) {
        appearanceFragment.fontColor = chosenColor;
        return chosenColor;
    }

    /**
     * Reads the font index from displaySettings and writes the matching name into the chosen-font
     * label; any index other than 0 or 1 shows the dice name.
     */
    public final void updateFontLabel() {
        int chosenId;
        switch (mainActivity.displaySettings.getFont()) {
            case 0:
                chosenId = R.string.font_sans_serif;
                break;
            case 1:
                chosenId = R.string.font_roboto;
                break;
            default:
                chosenId = R.string.font_dice2;
                break;
        }
        ((TextView) rootView.findViewById(R.id.textChosenFontIndepend)).setText(getString(chosenId));
    }

    public static MainActivity getMainActivity(AppearanceFragment appearanceFragment) {
        return appearanceFragment.mainActivity;
    }
}
