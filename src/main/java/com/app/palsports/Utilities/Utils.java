package com.app.palsports.Utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app's stored integers, such as user_lang (0 Arabic, the default; 1 English), and the
 * language switch.
 */
public class Utils {

    private final SharedPreferences preferences;

    private Utils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /**
     * The preferences themselves are shared by the framework, so a new reader each time is cheap.
     */
    public static Utils getInstance(Context context) {
        return new Utils(context);
    }

    public int loadInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * Applies the locale of the given language to the context's resources and the app's.
     */
    public void changeLang(int lang, Context context) {
        Locale locale = new Locale(lang == 1 ? "en" : "ar");
        Locale.setDefault(locale);
        for (Resources resources : new Resources[]{context.getResources(),
                context.getApplicationContext().getResources()}) {
            Configuration config = new Configuration(resources.getConfiguration());
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
