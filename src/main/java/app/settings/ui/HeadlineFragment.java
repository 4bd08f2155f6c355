package app.settings.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.project.romk_.design.R;

/**
 * Main headline bar: the app name, shown while no settings page is open.
 */
public class HeadlineFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_headline, container, false);
	}
}
