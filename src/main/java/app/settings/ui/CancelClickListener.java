/*
 * Click handler that dismisses the dialog passed in at construction; CloseClickListener extends
 * it, so the close image and the cancel button act the same.
 */
package app.settings.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Closes the contact dialog without sending.
 */
public class CancelClickListener implements View.OnClickListener {
    public final ContactDialogOpener opener;
    public final AlertDialog dialog;

    public CancelClickListener(ContactDialogOpener opener, AlertDialog dialog) {
        this.opener = opener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
