/*
 * Click handler for the send button: it builds a mail intent from the two fields, starts it from
 * the opener's settings fragment and closes the dialog.
 */
package app.settings.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

/**
 * Hands the subject and message to an e-mail app, then closes the contact dialog.
 */
public class SendClickListener implements View.OnClickListener {
    public final ContactDialogOpener opener;
    public final EditText subject;
    public final EditText message;
    public final AlertDialog dialog;

    public SendClickListener(ContactDialogOpener opener, EditText subject, EditText message, AlertDialog dialog) {
        this.opener = opener;
        this.subject = subject;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // ACTION_SENDTO with a bare mailto: URI offers only apps that handle mailto links and
        // fills in no recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject.getText().toString());
        intent.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
        // If no app handles mailto, startActivity throws ActivityNotFoundException before the
        // dialog is dismissed.
        opener.settings.startActivity(intent);
        dialog.dismiss();
    }
}
