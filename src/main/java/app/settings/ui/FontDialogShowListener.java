/*
 * Positions a font dialog beside the label that shows the chosen font, once the dialog is on
 * screen. It serves two pages. Built from a FontDialogOpener, it anchors to the appearance page's
 * label. Built from a FontClickListener, it anchors to the notifications page's label, with a
 * smaller height and another background. Each constructor sets one of opener and owner and leaves
 * the other null, and onShow branches on owner.
 */
package app.settings.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.project.romk_.design.R;

public class FontDialogShowListener implements DialogInterface.OnShowListener {
    public final FontDialogOpener opener;
    public final FontClickListener owner;
    public final AlertDialog dialog;

    public FontDialogShowListener(FontDialogOpener opener, AlertDialog dialog) {
        this.opener = opener;
        this.owner = null;
        this.dialog = dialog;
    }

    public FontDialogShowListener(FontClickListener owner, AlertDialog dialog) {
        this.opener = null;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInt) {
        // The notifications page's font dialog is placed at its own label.
        if (owner != null) {
            onShowByOwner(dialogInt);
            return;
        }
        Window window = ((AlertDialog)dialogInt).getWindow();
        if(window != null){
            TextView dialogAnchor = (TextView)opener.appearanceFragment.rootView.findViewById(R.id.textChosenFontIndepend);
            int[] anchorLocation = new int[2];
            // getLocationOnScreen fills index 0 with x and index 1 with y, in screen pixels.
            dialogAnchor.getLocationOnScreen(anchorLocation);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = AppearanceFragment.dpToPx(200);
            layoutParams.height = AppearanceFragment.dpToPx(140);
            // With START|TOP, x and y are offsets from the top-left corner, so the dialog's left
            // edge lines up with the label.
            layoutParams.gravity = Gravity.START|Gravity.TOP;
            layoutParams.x = anchorLocation[0];
            // Shifted up 22 dp so the box starts above the label; e.g. a label at y = 500 px on a
            // 480 dpi screen gives 500 - 66 = 434.
            layoutParams.y = anchorLocation[1] - AppearanceFragment.dpToPx(22);
            window.setBackgroundDrawableResource(R.drawable.alertdialogbackground);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Same placement as onShow, but against the notifications label. It is 100 dp high instead of
     * 140, sized through NotificFragment.dpToPx, with the alertdialogbackgroundt drawable.
     */
    public void onShowByOwner(DialogInterface di) {
        AlertDialog dlg = (AlertDialog) di;
        Window window = dlg.getWindow();
        if (window != null) {
            TextView textView = owner.fragment.rootView.findViewById(R.id.textChosenFontNotific);
            int[] location = new int[2];
            textView.getLocationOnScreen(location);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = NotificFragment.dpToPx(200);
            params.height = NotificFragment.dpToPx(100);

            params.gravity = Gravity.START | Gravity.TOP;

            params.x = location[0];
            params.y = location[1] - NotificFragment.dpToPx(22);
            window.setBackgroundDrawableResource(R.drawable.alertdialogbackgroundt);
            window.setAttributes(params);
        }
    }
}
