/*
 * Holds one static helper that switches the language the app loads its resources in.
 */
package eg.com.theplanet.shishasquare.utility;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class Utilities {

    /**
     * Sets the locale of the given ISO 639-1 language on the app's resources and the activity's.
     */
    public static void setLocaleLanguage(Activity activity, String language) {
        Locale locale = new Locale(language);
        // Setting the JVM default too makes locale-sensitive formatting follow the chosen
        // language.
        Locale.setDefault(locale);
        // The application's and the activity's Resources are updated separately so strings fetched
        // through either context match.
        for (Resources resources : new Resources[]{activity.getApplicationContext().getResources(), activity.getResources()}) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
