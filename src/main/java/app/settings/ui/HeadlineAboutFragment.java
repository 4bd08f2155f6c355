/*
 * Shows the About headline bar with an animated back arrow. onCreateView inflates the layout,
 * keeps the owning MainActivity, writes the state key into the activity's preferences and calls
 * saveAnimatePref. It then attaches AboutBackListener to the arrow, which swaps both panes back to
 * the settings screen. Finally the arrow plays the rotate_arrow_up animation, observed by
 * AboutArrowAnimationListener.
 */
package app.settings.ui;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.romk_.design.MainActivity;
import com.project.romk_.design.R;

public class HeadlineAboutFragment extends Fragment {
	
	public MainActivity activity;
	public View rootView;
	public Button backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_headline_about, container, false);

		LinearLayout headlineLayout = rootView.findViewById(R.id.aboutTitleLayout);
		TextView headlineText = rootView.findViewById(R.id.aboutAppTitle);
		backButton = rootView.findViewById(R.id.aboutBackArrow);
		
		activity = (MainActivity) getActivity();

		SharedPreferences.Editor editor = activity.prefs.edit();
		//save current fragment value
		editor.putString("state", "appearance");
		// apply() updates the preferences in memory at once and writes them to disk in the
		// background, so onCreateView does not wait on storage.
		editor.apply();
		activity.saveAnimatePref("yes");
		
		backButton.setOnClickListener(new AboutBackListener(this));
		
	    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_arrow_up);
		
		animation.setAnimationListener(new AboutArrowAnimationListener(this));
		backButton.startAnimation(animation);

		return rootView;
	}
	
   /**
    * getter for activity
    */
	public static MainActivity activityOf(HeadlineAboutFragment fragment) {
        // Null before onCreateView runs; AboutBackListener reads the activity through this.
        return fragment.activity;
    }

	
	
}
