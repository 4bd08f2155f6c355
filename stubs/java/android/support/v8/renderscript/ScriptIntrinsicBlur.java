/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), a renderer that is not
 * served: a Gaussian blur of each ARGB channel, done in Java in two passes (rows, then columns).
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

    public float radius = 5f;
    public Allocation input;

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int r = (int) Math.ceil(radius);
        float sigma = radius / 2.5f + 0.5f;
        float[] kernel = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) sum += kernel[i + r] = (float) Math.exp(-i * i / (2 * sigma * sigma));
        for (int i = 0; i < kernel.length; i++) kernel[i] /= sum;
        int w = input.width, h = input.height;
        int[] rows = new int[w * h];
        pass(input.pixels, rows, w, h, 1, w, kernel);
        pass(rows, output.pixels, h, w, w, 1, kernel);
    }

    // Blurs each line of `count` lines that are `length` pixels long; step moves along a line, next to the next line.
    public static void pass(int[] src, int[] dst, int length, int count, int step, int next, float[] kernel) {
        int r = kernel.length / 2;
        for (int line = 0; line < count; line++) {
            for (int p = 0; p < length; p++) {
                float a = 0, red = 0, g = 0, b = 0;
                for (int k = -r; k <= r; k++) {
                    int q = Math.min(length - 1, Math.max(0, p + k));
                    int c = src[line * next + q * step];
                    float f = kernel[k + r];
                    a += f * (c >>> 24);
                    red += f * ((c >> 16) & 0xff);
                    g += f * ((c >> 8) & 0xff);
                    b += f * (c & 0xff);
                }
                dst[line * next + p * step] = Math.round(a) << 24 | Math.round(red) << 16 | Math.round(g) << 8 | Math.round(b);
            }
        }
    }
}
