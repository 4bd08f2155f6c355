/*
 * Click handler for the KbMb row of the network unit dialog. It applies R.string.network_kmbit to
 * the opener's fragment and then closes the dialog.
 */
package app.settings.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class KbMbClickListener implements View.OnClickListener {

    public final NetworkDialogOpener parent;
    public final AlertDialog dialog;

    public KbMbClickListener(NetworkDialogOpener parent, AlertDialog dialog){
        this.parent = parent;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        FragmentSettings.applyNetworkUnit(parent.fragment, R.string.network_kmbit);
        dialog.dismiss();
    }
}
