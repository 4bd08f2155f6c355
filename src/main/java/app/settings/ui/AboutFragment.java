/*
 * Builds the About settings page: it inflates the layout, sets a backdrop, shows the version text
 * and wires the privacy policy button. onCreateView sets the activity's settingsPage flag and
 * onDestroy clears it. Static helpers convert dp to pixels, read the display size and expose the
 * activity captured in onCreateView.
 */
package app.settings.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.romk_.design.MainActivity;
import com.project.romk_.design.R;

public class AboutFragment extends Fragment {

    public MainActivity activity;
    public View rootView;
    public RelativeLayout container;
    public TextView versionText;
    public Button privacyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        activity = (MainActivity) getActivity();

        this.container = rootView.findViewById(R.id.fragmentAboutContainer);
        versionText = rootView.findViewById(R.id.textAppVersion);
        privacyButton = rootView.findViewById(R.id.btnPrivPol);

        // Context.getDrawable(int) exists only from API 21 on, so older versions load the same
        // drawable by resource id instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.container.setBackground(getActivity().getDrawable(R.drawable.settings_background_poly2_flip));
        } else {
            this.container.setBackgroundResource (R.drawable.settings_background_poly2_flip);
        }


        String verStr = getString(R.string.app_version) + "2.0.0";
        versionText.setText(verStr);

        privacyButton.setOnClickListener(new PrivacyPolicyClickListener(this));

        ((MainActivity) getActivity()).settingsPage = true;

        return rootView;
    }

    @Override
    public void onDestroy() {
        ((MainActivity) getActivity()).settingsPage = false;
        super.onDestroy();
    }

    //get density pixels converted
    public static float dpToPixels (float dp)  {

            // Rounds to a whole pixel count but returns it as a float; for example, 16 dp at
            // density 2.5 gives 40.0. It uses the system Resources, not the fragment's.
            return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
    //get display metrics width and height
    public static Point getScreenSize(Context context)
    {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Width and height are the default display's metrics in pixels, as reported for the
        // current orientation.
        int width  = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        return new Point(width, height);
    }

    //getter for activity
    public static MainActivity activityOf(AboutFragment fragment) {
        // Returns null until onCreateView has run for this fragment.
        return fragment.activity;
    }


}
