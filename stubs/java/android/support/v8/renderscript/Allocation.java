/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), a renderer that is not
 * served: an allocation is the ARGB pixels of a bitmap, held in Java.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {

    public final int width, height;
    public final int[] pixels;
    public final Type type = new Type(new Element());

    public Allocation(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(allocation.pixels, 0, allocation.width, 0, 0, allocation.width, allocation.height);
        return allocation;
    }

    public Type getType() {
        return type;
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
