/*
 * The notification appearance settings page. It inflates its layout, shows the current font and
 * icon-grouping choices, and opens a picker dialog from each of those rows. The pickers' row
 * listeners call the static apply methods, which write to the host MainActivity's displaySettings
 * and then refresh the matching label. The activity's appearancePage flag is set in onCreateView
 * and cleared in onDestroy.
 */
package app.settings.ui;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.romk_.design.MainActivity;
import com.project.romk_.design.R;

public class NotificFragment extends Fragment {

    public RelativeLayout fontLayout, iconsGroupLayout, appearanceLayout;
    /**
     * This is set in onCreateView. The show listeners read label positions from it, so it must
     * exist before any picker opens.
     */
    public View rootView;
    /**
     * The host activity is cached in onCreateView. The update methods and static apply helpers
     * dereference it.
     */
    public MainActivity activity;

    public NotificFragment() {}

    public static int dpToPx(int dp) {
        // Uses the system display density. For example, a densityDpi of 480 gives a scale of 3.0,
        // so 22 dp becomes 66 px.
        float scale = Resources.getSystem().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(dp * scale);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notific, container, false);

        activity = (MainActivity) getActivity();

        RelativeLayout contentItemsContainer = (RelativeLayout)rootView.findViewById(R.id.layoutContentItemsNotific);
        iconsGroupLayout = (RelativeLayout)rootView.findViewById(R.id.layoutForIconsGroupNotific);
        fontLayout = (RelativeLayout)rootView.findViewById(R.id.layoutForFontNotific);
        appearanceLayout = (RelativeLayout)rootView.findViewById(R.id.appearanceNotificContainer);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            appearanceLayout.setBackground(getActivity().getDrawable(R.drawable.settings_background_poly2_flip));
        else
            appearanceLayout.setBackgroundResource(R.drawable.settings_background_poly2_flip);

        // The labels are filled after activity is cached, because both updates read
        // activity.displaySettings.
        updateFontLabel();
        updateIconsGroupLabel();

        iconsGroupLayout.setOnClickListener(new IconsGroupClickListener(this));

        fontLayout.setOnClickListener(new FontClickListener(this));

        Resources resources = android.content.res.Resources.getSystem();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) resources.getBoolean(id);
        ((MainActivity)getActivity()).appearancePage = true;

        return rootView;
    }

    public final void updateIconsGroupLabel() {
        int textRes = activity.displaySettings.groupNotifications ? R.string.iconsgroup_yes : R.string.iconsgroup_no;
        TextView label = rootView.findViewById(R.id.textChosenIconsGroupNotific);
        label.setText(getString(textRes));
    }

    public static void applyIconsGroupChoice(NotificFragment fragment, int textRes) {
        // Only the Yes string maps to true; any other resource id turns grouping off.
        boolean v = textRes == R.string.iconsgroup_yes;
        fragment.activity.displaySettings.setGroupNotifications(v);
        fragment.updateIconsGroupLabel();
    }

    public final void updateFontLabel() {
        // Font 1 shows Segoe; 0 or any other value shows Dice.
        int fontId = activity.displaySettings.getFont() == 1 ? R.string.font_segoe : R.string.font_dice;
        TextView textView = rootView.findViewById(R.id.textChosenFontNotific);
        textView.setText(getString(fontId));
    }

    public static void applyFontChoice(NotificFragment fragment, int fontSetting) {
        int font;
        // Only the Segoe string maps to 1; every other id, including Dice, maps to 0.
        if(fontSetting == R.string.font_segoe)
            font = 1;
        else
            font = 0;
        fragment.activity.displaySettings.getFont();
        fragment.activity.displaySettings.setFont(font);
        fragment.updateFontLabel();
    }

    public static MainActivity getMainActivity(NotificFragment fragment) { return fragment.activity; }



    /**
     * Resets the appearancePage flag that onCreateView set.
     */
    @Override
    public void onDestroy() {
        ((MainActivity)getActivity()).appearancePage = false;
        super.onDestroy();
    }
}
