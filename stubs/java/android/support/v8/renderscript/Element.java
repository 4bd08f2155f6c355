/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), a renderer that is not
 * served: only the members the app calls. The one element kind is four unsigned bytes per pixel (ARGB_8888).
 */
package android.support.v8.renderscript;

public class Element {

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }

    public boolean isCompatible(Element e) {
        return e != null;
    }
}
