/*
 * Builds a context whose resources use a requested language. The static factory sets the
 * configuration's locale and layout direction, then wraps the resulting configuration context.
 * When the language is empty, it wraps the given context unchanged.
 */
package app.settings.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

    public static ContextWrapper wrapWithLocale(Context context, String lang) {
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        if (!lang.equals("")) {
            Locale locale = new Locale(lang);
            // This changes the JVM-wide default locale as well as this context.
            Locale.setDefault(locale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                conf.setLocale(locale);
            else
                conf.locale = locale;
            // The layout direction follows the locale, so right-to-left languages flip the layout.
            conf.setLayoutDirection(locale);

            context = context.createConfigurationContext(conf);
        }
        return new LocaleContextWrapper(context);
    }

    public LocaleContextWrapper(Context base) {
        super(base);
    }
}
