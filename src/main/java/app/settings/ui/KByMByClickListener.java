/*
 * On a click, applies the network_kmbyte unit through FragmentSettings to the opener's fragment
 * and then dismisses the dialog, so the unit is set before the dialog closes.
 */
package app.settings.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

// listener for button KByte/MByte of network settings
public class KByMByClickListener implements View.OnClickListener {
	
	/**
	 * Only its fragment is used, as the target of the unit.
	 */
	public final NetworkDialogOpener parent;
	public final AlertDialog dialog;
	
	public KByMByClickListener( NetworkDialogOpener parent, AlertDialog dialog ) {
		
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick( View view ) {
		
		FragmentSettings.applyNetworkUnit( parent.fragment, R.string.network_kmbyte );
		dialog.dismiss();
	}
}
