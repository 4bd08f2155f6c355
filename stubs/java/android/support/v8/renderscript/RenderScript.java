/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), a renderer that is not
 * served: only the members the app calls, with the blur done in plain Java on the bitmap's pixels.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** The Java blur holds no native context, so there is nothing to release. */
    public void destroy() {
    }
}
