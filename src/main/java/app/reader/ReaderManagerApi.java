/*
 * Binds to an external barcode reader service over Binder and wraps its calls, turning the integer
 * codes it returns into ReaderResult values. getInstance keeps one static instance, stores the
 * application context and, on first use, starts a handler thread on which a broadcast receiver
 * passes decoded data to the static DecodeCallback. The constructor starts a background thread
 * that waits on lock; each wakeWaiter call, made when the service connects or by ReaderManager,
 * lets that thread poll until the reader reports ready and then broadcast a connected intent.
 * deinit2 unregisters the receiver, quits the handler thread, stops the poller and drops the
 * instance.
 */
package app.reader;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import readerparams.ReadParams;
import readerresult.ReaderResult;
import readerservice.DecodeCallback;
import readerservice.ReaderService;
import readerservice.ReaderService.ReaderServiceStub;

import java.io.Serializable;

public class ReaderManagerApi extends Application implements Serializable {
    /**
     * Set true in onServiceConnected and false in unbindService; bindService and unbindService
     * check it to avoid acting twice.
     */
    public boolean bound = false;
    private static Context context;
    /**
     * Null until onServiceConnected stores the Binder proxy.
     */
    ReaderService service = null;

    private static ReaderManagerApi instance = null;
    private static Handler handler = null;
    private static HandlerThread handlerThread = null;
    private static Looper looper = null;

    private Thread readyThread = null;
    Object lock = new Object();

    private ReaderReadyRunnable readyRunnable = null;

    /**
     * Static because the static receiver reads it; setCallback writes it.
     */
    static DecodeCallback callback;

    private static final BroadcastReceiver callbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while no callback is set or when the action differs; the
            // decoded text comes from the "Decoder_Data" extra.
            if (callback != null) {
                String action = intent.getAction();

                if (action.equals("sw.reader.barcodebaseapi.CALLBACK")) {
                    String reading = intent.getStringExtra("Decoder_Data");
                    callback.onDecodeComplete(reading);
                }
            }
        }
    };

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ReaderManagerApi.this.service = ReaderServiceStub.asInterface(service);
            bound = true;
            // Waking the ready thread here starts its readiness polling as soon as the proxy
            // exists.
            ReaderManagerApi.this.wakeWaiter();
            Log.i("ReaderManager", "onServiceConnected()");
        }
    };

    public static ReaderManagerApi getInstance(Context context) {
        // The application context is kept so the static field does not hold on to an activity
        // passed by the caller.
        ReaderManagerApi.context = context.getApplicationContext();
        if (instance == null) {
            instance = new ReaderManagerApi();
        }
        Log.i("ReaderManager", "Version 1.1.22");
        Log.i("ReaderManager", "_instance(ReaderManagerAPI) hashcode is " + instance.hashCode() + " handler is " + handler);

        // handler is null only before the first call and after deinit2, so the receiver is
        // registered once per lifetime rather than on every getInstance.
        if (handler == null) {
            Log.i("ReaderManager", "_instance(ReaderManagerAPI) create handler");
            handlerThread = new HandlerThread("MyNewThread");
            handlerThread.start();
            looper = handlerThread.getLooper();
            handler = new Handler(looper);
            IntentFilter callbackFilter = new IntentFilter();
            callbackFilter.addAction("sw.reader.barcodebaseapi.CALLBACK");
            // Passing the handler makes onReceive, and so onDecodeComplete, run on the background
            // handler thread instead of the main thread.
            ReaderManagerApi.context.registerReceiver(callbackReceiver, callbackFilter,null,handler);
        }
        return instance;
    }

    public ReaderManagerApi() {
        // readyRunnable is always null here because field initialisers run first, so every new
        // instance starts its own ready thread.
        if (readyRunnable == null) {
            Log.i("ReaderManager", "Start ReaderReadyRunnable");
            readyRunnable = new ReaderReadyRunnable();
            readyThread = new Thread(readyRunnable);
            readyThread.start();
        }
    }

    public String getServiceVersion() {
        String ver = "";
        // A RemoteException leaves the empty string, which the ready loop treats as a reason to
        // ask again.
        try {
            ver = service.getVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ver;
    }

    public ReaderResult readWith(ReadParams readParams) {
        try {
            // The service's integer result is used as an index into ReaderResult.values(), so its
            // codes must follow the enum's declaration order; a RemoteException maps to S_ERR.
            return ReaderResult.values()[service.read(readParams)];
        } catch (RemoteException e) {
            e.printStackTrace();
            return ReaderResult.S_ERR;
        }
    }

    private class ReaderReadyRunnable implements Runnable {

        /**
         * Volatile so that stop, called from another thread, is seen by the loop without holding
         * lock.
         */
        private volatile boolean running = true;

        public void stop() {
            Log.d("ReaderManager", "[ReaderReadyRunnable] Somebody stop Continuous thread!!");
            this.running = false;
        }

        @Override
        public void run() {
            boolean readerReady = false;

            while (this.running) {
                synchronized (lock) {
                    try {
                        // A notify issued before this thread first reaches wait is not remembered,
                        // so that wake does not start a check.
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // An interrupt from deinit2 is caught above and execution continues here; with
                    // running already false the inner loop does not start and the outer loop ends.
                    if (ReaderManagerApi.this.service != null) {
                        String sServiceVer = getServiceVersion();

                        // Polls until the reader is ready or the runnable is stopped; after a
                        // ready broadcast the thread returns to the outer wait for the next wake.
                        for (readerReady = false; !readerReady && this.running; ) {
                            Log.i("ReaderManager", "[ReaderReadyRunnable] sServiceVer.compareTo = " + compareVersion(sServiceVer, "1.2.86"));
                            // An empty version is fetched again after the 500 ms wait; versions
                            // below 1.2.86 count as ready at once; newer ones are asked
                            // isReaderReady, and a RemoteException counts as not ready.
                            if (sServiceVer.isEmpty()) {
                                sServiceVer = getServiceVersion();
                            } else if (compareVersion(sServiceVer, "1.2.86") < 0) {
                                // This is old service, no need to check if Reader ready, it was connected and can go from here
                                readerReady = true;
                            } else {
                                try {
                                    readerReady = ReaderManagerApi.this.service.isReaderReady();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }

                            // if ready, notify client
                            if (readerReady) {
                                Log.i("ReaderManager", "[ReaderReadyRunnable] Broadcast Intent_READERSERVICE_CONNECTED");
                                Log.i("ReaderManager", "[ReaderReadyRunnable] Package Name = " + ReaderManagerApi.context.getPackageName());
                                Intent intent = new Intent("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED");
                                intent.setFlags(Intent.FLAG_FROM_BACKGROUND);
                                intent.putExtra("PackageName", ReaderManagerApi.context.getPackageName());
                                ReaderManagerApi.context.sendBroadcast(intent);
                            } else {
                                try {
                                    // This timed wait releases lock, so a wakeWaiter call can cut
                                    // the 500 ms pause short.
                                    lock.wait(500L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Compares dotted versions part by part after stripping non-digits, counting missing or empty
     * parts as 0 and returning -1, 0 or 1. For example, "1.2.9" against "1.2.86" gives -1 because
     * 9 < 86, and "1.2" against "1.2.0" gives 0.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].replaceAll("\\D", "") : "";
            String q = i < y.length ? y[i].replaceAll("\\D", "") : "";
            int c = Long.compare(p.isEmpty() ? 0L : Long.parseLong(p), q.isEmpty() ? 0L : Long.parseLong(q));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public void wakeWaiter() {
        synchronized (this.lock) {
            // notify needs the monitor held, and only the ready thread waits on lock, so this
            // wakes that thread.
            this.lock.notify();
        }
    }

    public ReaderResult decodeWith(ReadParams readParams) {
        try {
            return ReaderResult.values()[service.decode(readParams)];
        } catch (RemoteException e) {
            e.printStackTrace();
            return ReaderResult.S_ERR;
        }
    }

    public ReaderResult setCallback(DecodeCallback callback) {
        ReaderResult rc = ReaderResult.S_OK;

        try {
            if (callback != null) {
                // The static callback is changed before the remote call, so if that call throws,
                // the new callback stays stored while S_ERR is returned.
                ReaderManagerApi.callback = callback;
                service.setCallbackEnabled(true);
                rc = ReaderResult.S_OK;
            } else {
                ReaderManagerApi.callback = null;
                service.setCallbackEnabled(false);
                rc = ReaderResult.S_OK;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            rc = ReaderResult.S_ERR;
        }
        return rc;
    }

    public void bindService() {
        if (!bound) {
            Intent bIntent = new Intent();
            bIntent.setComponent(new ComponentName("com.cipherlab.clbarcodeservice","com.cipherlab.clbarcodeservice.MainService"));
            // BIND_AUTO_CREATE starts the service if it is not running; bound becomes true only
            // later, in onServiceConnected.
            context.bindService(bIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void deinit2() {
        Log.i("ReaderManager", "deinit()");
        BroadcastReceiver callback = ReaderManagerApi.callbackReceiver;
        // Teardown runs only when getInstance has registered the receiver; resetting handler to
        // null lets the next getInstance register it again.
        if (callback != null && context != null && handler != null) {
            Log.i("ReaderManager", "unregisterReceiver()");
            context.unregisterReceiver(callback);
            looper.quitSafely();
            handlerThread.quitSafely();
            looper = null;
            handlerThread = null;
            handler = null;
            // Stopping and then interrupting lets the ready thread leave wait and see running as
            // false, so it ends.
            if (readyRunnable != null) {
                readyRunnable.stop();
            }
            if (readyThread != null) {
                readyThread.interrupt();
                readyThread = null;
            }
        }
        // The instance is dropped even when nothing was torn down, so the next getInstance creates
        // a fresh object and ready thread.
        instance = null;
    }

    public void unbindService() {
        if (bound) {
            // bound is cleared right after unbinding so a later bindService binds again.
            context.unbindService(serviceConnection);
            bound = false;
            Log.i("ReaderManager", "unbindBReaderService()");
        }
    }
}
