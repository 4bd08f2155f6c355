/*
 * TextWatcher for the message field; of its three callbacks only afterTextChanged acts, setting
 * the send button's enabled state from the message length.
 */
package app.settings.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * Enables the contact dialog's send button only while the message has text.
 */
public class SendButtonWatcher implements TextWatcher {
    public final ContactDialogOpener opener;
    public final EditText message;
    public final Button send;

    public SendButtonWatcher(ContactDialogOpener opener, EditText message, Button send) {
        this.opener = opener;
        this.message = message;
        this.send = send;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-checked on every edit, so deleting the last character disables send again; before the
        // first edit the button keeps whatever state the dialog gave it.
        send.setEnabled(message.getText().length() > 0);
    }
}
