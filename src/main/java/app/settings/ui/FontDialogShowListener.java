package app.settings.ui;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.project.romk_.design.R;

public class FontDialogShowListener implements DialogInterface.OnShowListener {
    public final FontDialogOpener opener;
    public final a.b.e.a.l dialog;

    public FontDialogShowListener(FontDialogOpener opener, a.b.e.a.l dialog) {
        this.opener = opener;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInt) {
        Window window = ((a.b.e.a.l)dialogInt).getWindow();
        if(window != null){
            TextView dialogAnchor = (TextView)opener.appearanceFragment.rootView.findViewById(R.id.textChosenFontIndepend);
            int[] anchorLocation = new int[2];
            dialogAnchor.getLocationOnScreen(anchorLocation);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = AppearanceFragment.dpToPx(200);
            layoutParams.height = AppearanceFragment.dpToPx(140);
            // START|TOP makes x and y offsets from the top-left corner, which matches
            // getLocationOnScreen.
            layoutParams.gravity = Gravity.START|Gravity.TOP;
            layoutParams.x = anchorLocation[0];
            // Example: at 480 dpi, 22 dp is 66 px, so an anchor at y 600 puts the dialog top at
            // 534. The 200 by 140 dp size becomes 600 by 420 px.
            layoutParams.y = anchorLocation[1] - AppearanceFragment.dpToPx(22);
            window.setBackgroundDrawableResource(R.drawable.alertdialogbackground);
            window.setAttributes(layoutParams);
        }
    }
}
