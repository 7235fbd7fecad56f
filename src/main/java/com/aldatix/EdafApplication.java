/*
 * Application subclass that stores itself in a static field at launch, so static helpers can reach
 * shared preferences, the current locale and a per-user Realm from anywhere. onCreate sets up
 * preferences, Realm, image cache cleanup and upload settings. It then parses the language and
 * branch arrays into cached lists and loads translations. Every static helper goes through
 * getPrefs, which needs the instance, so none of them works before onCreate has run.
 */
package com.aldatix;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyLog;
import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.ImageLoader;
import com.aldatix.managers.TranslationManager;
import com.aldatix.models.ListData;
import com.aldatix.shared.utils.AppHelper;
import com.aldatix.shared.utils.RealmSetup;
import com.aldatix.shared.utils.SessionState;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Locale;

import net.gotev.uploadservice.UploadService;

import org.json.JSONException;
import org.json.JSONObject;

import preferences.AppPreferences;
import prefstore.PreferenceStore;

public class EdafApplication extends Application {

    /**
     * Assigned in onCreate and null until then, so getPrefs and everything built on it depend on
     * the application having started.
     */
    public static EdafApplication instance;
    private Toast toast = null;

    public static synchronized Locale getLocale() {
        // An unset language falls back to German here, whereas getSelectedLanguage returns an
        // empty string.
        String currLang = getPrefs().getString("selectedLanguage", "de");
        Locale myLocale = new Locale(currLang.toLowerCase());
        return myLocale;
    }

    public static synchronized EdafApplication getInstance() {
        return instance;
    }

    public static Realm getRealm() {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // The shared default realm is dropped in favour of the stored user's realm
            if (realm.getConfiguration().getRealmFileName().contentEquals("default.realm")) {
                // Closing and deleting the default file is best effort; any failure is ignored and
                // setup of the user's realm goes ahead.
                try {
                    realm.close();
                    Realm.deleteRealm(realm.getConfiguration());
                } catch (Exception ex) {

                }

                String userId = getPrefs().getString("realmUserId", "");
                // With no stored user id there is no user realm to open, so callers must handle a
                // null result.
                if (userId.isEmpty()) {
                    return null;
                }
                RealmSetup.initRealm(userId);
                realm = Realm.getDefaultInstance();
            }
        } catch (Throwable e2) {
            // Any throwable from the block above, including one from the first initRealm call,
            // ends here and the per-user setup is tried once more; a failure here propagates to
            // the caller.
            String userId = getPrefs().getString("realmUserId", "");
            if (userId.isEmpty()) {
                return null;
            }
            RealmSetup.initRealm(userId);
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    public static String getSelectedLanguage() {
        return getPrefs().getString("selectedLanguage", "");
    }

    public static PreferenceStore getPrefs() {
        // A new store over the same preference file is built on every call, so values are shared
        // across calls but no store object is cached.
        return new PreferenceStore(getInstance(), "", "myShared");
    }

    public static void setSelectedLanguage(String selectedLanguage) {
        PreferenceStore pref = getPrefs();
        pref.putString("selectedLanguage", selectedLanguage);
    }

    /**
     * Each string must be a JSON object with name and code fields. An entry that fails to parse or
     * lacks either field is skipped, so the list can be shorter than the input: two strings where
     * the second is not JSON give one ListData.
     */
    ArrayList parseListData(String[] items) {
        ArrayList list = new ArrayList();
        for (String item : items) {
            ListData listData = new ListData();
            try {
                JSONObject obj = new JSONObject(item);
                listData.name = obj.getString("name");
                listData.code = obj.getString("code");
                list.add(listData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Lets classes in secondary dex files load on platforms without native multidex support,
        // so it runs before those classes are used.
        androidx.multidex.MultiDex.install(this);
    }

    public android.widget.Toast getToast() {
        return toast;
    }

    public void setToast(Toast toast) {
        this.toast = toast;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because the later steps and the static helpers read it through getPrefs.
        instance = this;
        AppPreferences.init(this);
        Realm.init(this);
        ImageLoader.clearGlideCacheMonthly(this, false, null);
        UploadService.NAMESPACE = "com.example.customer.store";
        SessionState.getInstance();
        // load language and branch lists
        String[] itemList = getResources().getStringArray(R.array.languages);
        String[] branchList = getResources().getStringArray(R.array.branches);
        AppHelper.cachedItems = parseListData(itemList);
        AppHelper.cachedUnits = parseListData(branchList);
        VolleyLog.DEBUG = false;
        TranslationManager.getInstance().fillTranslations();
    }

    @Override
    public void onTerminate() {
        try {
            Realm.getDefaultInstance().close();
        } catch (Throwable ex) {
            Log.d("Application", "onTerminate: ", ex);
        }
        Realm.getDefaultInstance().close();
        super.onTerminate();
    }
}
