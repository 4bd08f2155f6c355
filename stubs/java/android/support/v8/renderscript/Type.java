/*
 * Stand-in for the RenderScript support library (android.support.v8.renderscript), a renderer that is not
 * served: only the members the app calls.
 */
package android.support.v8.renderscript;

public class Type {

    public final Element element;

    public Type(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }
}
