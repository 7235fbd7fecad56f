/*
 * A single tracker per process sends the device's last known position to the server on a repeating
 * timer. startTimer posts tick to a main-thread handler. Each tick uploads once and schedules the
 * next, until trackingEnabled is found false; then the chain ends and timerStarted is cleared so
 * startTimer can begin again. uploadLocation checks the flag and the permission each time, and
 * uses the GPS fix or, failing that, the network one.
 */
package com.aldatix.managers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aldatix.shared.utils.AppHelper;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * Sends the sales rep's position to the server (POST locations {latitude, longitude, date}) every
 * locationFrequency of the app settings, while trackingEnabled is on.
 */
public class LocationTracker {
    public static boolean trackingEnabled;
    /**
     * Request code given to requestPermissions; the activity's permission result comes back with
     * it.
     */
    private static final int PERMISSION_REQUEST = 1055;
    private static LocationTracker instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stops a second startTimer call from starting a second chain of ticks, which would upload
     * more often than the set frequency.
     */
    private boolean timerStarted;

    private LocationTracker(Context context) {
        // The application context is kept, so the long-lived singleton holds on to no activity.
        this.context = context.getApplicationContext();
    }

    public static LocationTracker getInstance(Context context, Realm realm) {
        // Only the first call's context is used; later calls return the same tracker whatever they
        // pass.
        if (instance == null) instance = new LocationTracker(context);
        return instance;
    }

    public boolean isGpsProviderAvailable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** True when the location permission is granted; otherwise it is asked for. */
    public boolean checkLocationPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Returns false at once; the user's answer arrives later through the activity, so the
        // caller has to check again.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST);
        return false;
    }

    public void startTimer() {
        if (timerStarted) return;
        timerStarted = true;
        // The first upload comes one full interval after starting, not immediately; postDelayed
        // reads the frequency as milliseconds.
        handler.postDelayed(this::tick, AppHelper.getAppSetting().getLocationFrequency());
    }

    private void tick() {
        // Turning the flag off stops the chain at the next tick rather than at once.
        if (!trackingEnabled) {
            timerStarted = false;
            return;
        }
        uploadLocation();
        handler.postDelayed(this::tick, AppHelper.getAppSetting().getLocationFrequency());
    }

    /** Sends the last known position, when tracking is on and a position is known. */
    public void uploadLocation() {
        // Permission is checked on each upload because it can be withdrawn while the timer runs.
        if (!trackingEnabled || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) return;
        JSONObject body = new JSONObject();
        try {
            body.put("latitude", location.getLatitude());
            body.put("longitude", location.getLongitude());
            // The date is the time of the fix, which can be older than the upload.
            body.put("date", AppHelper.sendFormat.format(new Date(location.getTime())));
        } catch (JSONException e) {
            return;
        }
        // Both results are ignored: a failed send is not retried, and the next tick sends a fresh
        // position.
        ApiClient.post("locations", body, response -> { }, error -> { });
    }
}
