/*
 * Stand-in for the outside colour-picker popup library (top.defaults.colorpicker), which no registry here
 * serves. Only what the app calls: a builder, a popup shown at an anchor view, and an observer
 * that receives the picked colour on OK. A touch on the picker maps its x to the hue and its y to the
 * brightness; the indicator and the hex text follow the touch.
 */
package top.defaults.colorpicker;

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

public class ColorPickerPopup {

    public final Builder options;
    public int colour;
    public PopupWindow popup;
    public View indicator;
    public TextView hex;

    public ColorPickerPopup(Builder options) {
        this.options = options;
        colour = options.initialColor;
    }

    public static int colourAt(float x, float y, int width, int height) {
        float hue = 360f * Math.max(0f, Math.min(x / width, 1f));
        float value = 1f - Math.max(0f, Math.min(y / height, 1f));
        // Saturation is fixed at 1 in this stub, so it offers only fully saturated hues darkened
        // toward black, and white cannot be picked; the library's colour wheel instead sets
        // saturation by the distance from its centre.
        return Color.HSVToColor(new float[]{hue == 360f ? 0f : hue, 1f, value});
    }

    public void select(int newColour) {
        colour = newColour;
        indicator.setBackgroundColor(colour);
        hex.setText(String.format("#%08X", colour));
    }

    public void show(View anchor, final ColorPickerObserver observer) {
        View root = LayoutInflater.from(options.context).inflate(LayoutIds.top_defaults_view_color_picker_popup, null);
        final View picker = root.findViewById(ViewIds.colorPickerView);
        indicator = root.findViewById(ViewIds.colorIndicator);
        hex = root.findViewById(ViewIds.colorHex);
        ((TextView) root.findViewById(ViewIds.ok)).setText(options.okTitle);
        ((TextView) root.findViewById(ViewIds.cancel)).setText(options.cancelTitle);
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
                observer.onColorPicked(colour);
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

    /** The flags are kept as the callers set them; this stand-in shows the same picker for all of them. */
    public static class Builder {
        public final Context context;
        public int initialColor = Color.WHITE;
        public boolean enableBrightness, enableAlpha, showIndicator, showValue;
        public String okTitle = "OK", cancelTitle = "Cancel";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        public Builder enableBrightness(boolean enable) {
            enableBrightness = enable;
            return this;
        }

        public Builder enableAlpha(boolean enable) {
            enableAlpha = enable;
            return this;
        }

        public Builder okTitle(String title) {
            okTitle = title;
            return this;
        }

        public Builder cancelTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder showIndicator(boolean show) {
            showIndicator = show;
            return this;
        }

        public Builder showValue(boolean show) {
            showValue = show;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }

    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);
    }
}
