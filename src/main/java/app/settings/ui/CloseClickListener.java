package app.settings.ui;

import android.support.v7.app.AlertDialog;

/**
 * The contact dialog's close image: closes it like the cancel button.
 */
public class CloseClickListener extends CancelClickListener {

    public CloseClickListener(ContactDialogOpener opener, AlertDialog dialog) {
        super(opener, dialog);
    }
}
