/*
 * Stores the chosen language tag in shared preferences and builds contexts whose configuration
 * uses it. getLocalizedContext reads the tag on every call, so a change made with setLanguage
 * shows only in contexts built afterwards.
 */
package com.soltazo.music.ui.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.utility.SharedPreference;

import java.util.Locale;

/**
 * The language chosen in Settings: "auto" follows the device.
 */
public class LocaleHelper {

    /**
     * The preference key that holds a language tag or the word auto.
     */
    private static final String KEY_LANGUAGE = "com.soltazo.music.mp3.musicplayerLANGUAGE";

    public static String getLanguage(Context context) {
        return SharedPreference.getString(context, KEY_LANGUAGE, "auto");
    }

    public static void setLanguage(Context context, String language) {
        SharedPreference.setString(context, KEY_LANGUAGE, language);
    }

    /**
     * A context whose resources speak the chosen language, which becomes the default locale too;
     * "auto" is the system's language.
     */
    public static Context getLocalizedContext(Context context) {
        String language = getLanguage(context);
        // Any other value is parsed as a BCP 47 tag, so "pt-BR", for example, gives Portuguese as
        // used in Brazil.
        Locale locale = "auto".equals(language) ? Resources.getSystem().getConfiguration().locale
                : Locale.forLanguageTag(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
