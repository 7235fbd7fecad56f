package prefstore;

import android.content.Context;
import android.content.SharedPreferences;

/** Strings kept in the SharedPreferences of the given name. */
public class PreferenceStore {
    private final SharedPreferences preferences;

    /** password: the key of the encrypted store this class has taken the place of; not used. */
    public PreferenceStore(Context context, String password, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
