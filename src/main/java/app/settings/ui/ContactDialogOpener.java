/*
 * Builds and shows the contact dialog each time its view is tapped. It inflates the contact
 * layout, wires cancel, close and send handlers plus a watcher on the message field, and sizes the
 * window once it is shown. Every tap creates a new dialog and new listeners, each given this
 * opener and the dialog it acts on.
 */
package app.settings.ui;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.project.romk_.design.FragmentSettings;
import com.project.romk_.design.R;

public class ContactDialogOpener implements View.OnClickListener {
    public final FragmentSettings settings;

    public ContactDialogOpener(FragmentSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(settings.getActivity());
        dialogBuilder.setCancelable(true);
        LayoutInflater inflater = FragmentSettings.getMainActivity(settings).getLayoutInflater();
        // Inflated with no parent; setView below attaches it to the dialog.
        View dialogView = inflater.inflate(R.layout.contact_dialog, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();

        Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);
        Button buttonSend = dialogView.findViewById(R.id.buttonSend);
        ImageView imageClose = dialogView.findViewById(R.id.imageClose);
        EditText textMessage = dialogView.findViewById(R.id.textMessage);
        EditText textSubject = dialogView.findViewById(R.id.textSubject);

        // The watcher receives the send button so it can react to edits in the message field.
        textMessage.addTextChangedListener(new SendButtonWatcher(this, textMessage, buttonSend));

        buttonCancel.setOnClickListener(new CancelClickListener(this, dialog));
        imageClose.setOnClickListener(new CloseClickListener(this, dialog));
        // Gets both text fields so it can read subject and message when tapped, and the dialog so
        // it can act on it.
        buttonSend.setOnClickListener(new SendClickListener(this, textSubject, textMessage, dialog));
        // Registered before show() so the listener runs when the dialog appears and can size its
        // window.
        dialog.setOnShowListener(new ContactDialogShowListener(this, dialog));

        dialog.show();
    }
}
