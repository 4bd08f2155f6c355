package app.settings.ui;

import android.view.View;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

// listener for button Mbit of network settings
public class MbitClickListener implements View.OnClickListener {
	
	public final NetworkDialogClickListener2 parent;
	public final a.b.e.a.l dialog;
	
	/**
	 * One listener per option row; it stores the Mbit format and then closes the dialog it was
	 * given.
	 */
	public MbitClickListener( NetworkDialogClickListener2 parent, a.b.e.a.l dialog ) {
		
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick( View view ) {
		
		FragmentSettings.selectNetworkFormat( parent.fragment, R.string.network_mbit );
		dialog.dismiss();
	}
}
