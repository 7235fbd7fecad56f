/*
 * Gives the app one shared access point to a bound barcode reader service. getInstance creates a
 * single ReaderManager whose constructor fetches the ReaderManagerApi singleton and asks it to
 * bind the remote service. read, readSingle and setReaderCallback forward to that API object.
 * release unbinds, tears down the API's receiver and threads, and clears the instance so the next
 * getInstance starts over.
 */
package app.reader;

import android.content.Context;
import android.util.Log;

import readerparams.ReadParams;
import readerresult.ReaderResult;
import readerservice.DecodeCallback;

import java.security.InvalidParameterException;

public class ReaderManager {
    private static ReaderManager instance;

    Object lock = new Object();
    private static Context context;
    private static ReaderManagerApi service;

    public static ReaderManager getInstance(Context context) {
        // The context must be stored before construction, because the constructor reads this
        // static field to reach the API singleton.
        ReaderManager.context = context;
        if (instance == null) {
            instance = new ReaderManager();
        } else if (service.bound) { // binded so we can call from here
            service.wakeWaiter();
            Log.i("ReaderManager", "[InitInstance] Broadcast Intent_READERSERVICE_CONNECTED");
        }
        Log.i("ReaderManager", "_instance(ReaderManager) hashcode is " + instance.hashCode());
        Log.i("ReaderManager", "_instance(ReaderManager) is " + instance);
        return instance;
    }

    protected ReaderManager() {
        // Stored statically, so every later call goes through the API object fetched by the first
        // construction.
        service = ReaderManagerApi.getInstance(context);

        if (isEnabled() && service != null) {
            Log.d("ReaderManager", "bindBReaderService....");
            service.bindService();
        }
    }

    private boolean isEnabled() {
        return true;
    }

    public ReaderResult read(ReadParams readParams) {
        return service.readWith(readParams);
    }

    public void release() {
        if (isEnabled() && service != null) {
            service.unbindService();

            try {
                service.deinit2();

            } catch (InvalidParameterException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        if (instance != null) {
            try {
                instance.finalize();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Clearing the instance makes the next getInstance build a new manager, which fetches
            // the API again and rebinds.
            instance = null;
        }
    }

    public void setReaderCallback(DecodeCallback callback) {
        // The lock serialises callback changes made through this instance from different threads.
        synchronized (lock) {
            service.setCallback(callback);
            Log.i("ReaderManager", "SetReaderCallback() readerCallback = " + callback);
        }
    }

    public ReaderResult readSingle(ReadParams readParams) {
        return service.decodeWith(readParams);
    }
}
