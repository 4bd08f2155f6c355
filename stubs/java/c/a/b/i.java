/*
 * Stand-in for an outside colour-picker popup library that cannot be had, kept under the shortened name the app
 * calls (c.a.b.i). Written from its callers only: a builder, a popup shown at an anchor view, and an observer
 * that receives the picked colour on OK. A touch on the picker maps its x to the hue and its y to the
 * brightness; the indicator and the hex text follow the touch.
 */
package c.a.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.LayoutIds;
import app.ui.ViewIds;

public class i {

    public final a_2 options;
    public int colour;
    public PopupWindow popup;
    public View indicator;
    public TextView hex;

    public i(a_2 options) {
        this.options = options;
        colour = options.b;
    }

    public static int colourAt(float x, float y, int width, int height) {
        float hue = 360f * Math.max(0f, Math.min(x / width, 1f));
        float value = 1f - Math.max(0f, Math.min(y / height, 1f));
        return Color.HSVToColor(new float[]{hue == 360f ? 0f : hue, 1f, value});
    }

    public void select(int newColour) {
        colour = newColour;
        indicator.setBackgroundColor(colour);
        hex.setText(String.format("#%08X", colour));
    }

    public void a(View anchor, final b_2 observer) {
        View root = LayoutInflater.from(options.context).inflate(LayoutIds.top_defaults_view_color_picker_popup, null);
        final View picker = root.findViewById(ViewIds.colorPickerView);
        indicator = root.findViewById(ViewIds.colorIndicator);
        hex = (TextView) root.findViewById(ViewIds.colorHex);
        ((TextView) root.findViewById(ViewIds.ok)).setText(options.e);
        ((TextView) root.findViewById(ViewIds.cancel)).setText(options.f);
        int[] spectrum = new int[36 * 10];
        for (int p = 0; p < spectrum.length; p++) spectrum[p] = colourAt(p % 36 + 0.5f, p / 36 + 0.5f, 36, 10);
        picker.setBackground(new BitmapDrawable(root.getResources(), Bitmap.createBitmap(spectrum, 36, 10, Bitmap.Config.ARGB_8888)));
        select(colour);
        picker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                select(colourAt(event.getX(), event.getY(), v.getWidth(), v.getHeight()));
                return true;
            }
        });
        popup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        root.findViewById(ViewIds.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                observer.a(colour);
                popup.dismiss();
            }
        });
        root.findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * b is the initial colour, e and f the OK and cancel texts; the flags c, d, g and h are kept as the callers
     * set them, and this stand-in shows the same picker for all of them.
     */
    public static class a_2 {
        public final Context context;
        public int b = Color.WHITE;
        public boolean c, d, g, h;
        public String e = "OK", f = "Cancel";

        public a_2(Context context) {
            this.context = context;
        }

        public i a() {
            return new i(this);
        }
    }

    public abstract static class b_2 {
        public abstract void a(int colour);
    }
}
