/*
 * Holds one application-wide Context in a static field shared by all callers.
 */
package app.settings.ui;

import android.content.Context;

public class AppContextHolder {
    public static Context appContext;
}
