/*
 * Applies R.string.network_mbyte to the settings fragment held by the opener, then dismisses the
 * dialog that offered the choice.
 */
package app.settings.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

// listener for button MByte of network settings
public class MbyteClickListener implements View.OnClickListener {
	
	public final NetworkDialogOpener parent;
	public final AlertDialog dialog;
	
	public MbyteClickListener( NetworkDialogOpener parent, AlertDialog dialog ) {
		
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick( View view ) {
		
		FragmentSettings.applyNetworkUnit( parent.fragment, R.string.network_mbyte );
		dialog.dismiss();
	}
}
