/*
 * Static helpers for building strings, plus two unrelated checks. They cover concatenation of
 * several arities, a StringBuilder seeded with a prefix, a text description of a RecyclerView, a
 * RenderScript element compatibility test and a verbose log line.
 */
package app.util;

import android.support.v7.widget.RecyclerView;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.util.Log;

public class StringUtils {
    public static String appendViewText(RecyclerView item, StringBuilder rowText) {
        // Appends to the caller's builder, so the text stays in rowText after the call. The return
        // value is the builder's whole content, not just the added part.
        rowText.append(" " + item + ", adapter:" + item.getAdapter() + ", layout:" + item.getLayoutManager() + ", context:" + item.getContext());
        return rowText.toString();
    }

    public static String concatObject(String prefix, Object value) {
        // String concatenation turns a null value into the text "null".
        return prefix + value;
    }

    public static String concatWithSuffix(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concatStrings(String left, String right) {
        return left + right;
    }

    /**
     * Callers chain append on the result, e.g. startBuilder("package:").append(name) gives
     * "package:" followed by the package name.
     */
    public static StringBuilder startBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static boolean isAllocationCompatible(Allocation alloc, Element defElement) {
        // Compares the element type of the allocation's type with the given element.
        return alloc.getType().getElement().isCompatible(defElement);
    }

    public static void logVerbose(String prefix, Object value, String tag) {
        // The message is prefix followed by value, logged at verbose level under the given tag.
        Log.v(tag, prefix + value);
    }
}
