/*
 * A single wrapper around the private SharedPreferences file named AppPreferences. init builds it
 * once from the application context, and getInstance hands it out, returning null until init has
 * run. Each putter writes through apply, so getters see the new value at once while it is saved to
 * disk in the background.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's small settings store (price-group selection, the scanner's flash), set up at start. */
public class AppPreferences {
    private static AppPreferences instance;
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context is kept rather than the caller's, so the instance can outlive
        // any screen that called init.
        instance = new AppPreferences(context.getApplicationContext());
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Stored as its bits, so no precision is lost; 0 when unset. */
    public double getDouble(String key) {
        // The default is the bit pattern of 0.0, which turns back into 0.0; a value stored by
        // putDouble comes back bit for bit, e.g. 0.1 stays exactly 0.1.
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToLongBits(0)));
    }

    public void putDouble(String key, double value) {
        // Stored as a long, since SharedPreferences has no double type; getDouble reverses this
        // with longBitsToDouble.
        preferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
