package app.settings.ui;

import android.view.View;

import a.b.e.a.l;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class NetworkDialogClickListener implements View.OnClickListener {

    public final NetworkDialogClickListener2 parent;
    public final l dialog;

    public NetworkDialogClickListener(NetworkDialogClickListener2 p, l d){
        parent = p;
        dialog = d;
    }
    @Override
    public void onClick(View v) {
        // Applies the kMbit network unit through the parent's fragment, then closes the dialog the
        // choice was made in.
        FragmentSettings.applyNetworkUnit(parent.fragment, R.string.network_kmbit);
        dialog.dismiss();
    }
}
