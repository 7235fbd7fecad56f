// Stand-in for the CipherLab barcode reader SDK's service interface (the reader service is another
// app, not installed here). ReaderServiceStub is an in-process reader service: a test hands it to
// bindService (Robolectric's ShadowApplication.setComponentNameAndServiceForBindService), and scan()
// then delivers a decode the way the service app does: the "sw.reader.barcodebaseapi.CALLBACK"
// broadcast while the callback is enabled, otherwise "com.cipherlab.barcodebaseapi.PASS_DATA_2_APP",
// each with the data in "Decoder_Data". asInterface(null) (no service bound) gives null.
package readerservice;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import readerparams.ReadParams;
import readerresult.ReaderResult;

public interface ReaderService extends IInterface {
    String getVersion() throws RemoteException;

    boolean isReaderReady() throws RemoteException;

    /** Fills params with the reader's current settings. */
    int read(ReadParams params) throws RemoteException;

    /** Applies params as the reader's settings. */
    int decode(ReadParams params) throws RemoteException;

    void setCallbackEnabled(boolean enabled) throws RemoteException;

    class ReaderServiceStub extends Binder implements ReaderService {
        private static final String DESCRIPTOR = "readerservice.ReaderService";
        public static final String VERSION = "1.2.86";

        private final Context context;
        private final ReadParams settings = new ReadParams();
        private volatile boolean callbackEnabled;

        public ReaderServiceStub(Context context) {
            this.context = context;
            attachInterface(this, DESCRIPTOR);
        }

        public static ReaderService asInterface(IBinder binder) {
            return binder == null ? null : (ReaderService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public String getVersion() {
            return VERSION;
        }

        @Override
        public boolean isReaderReady() {
            return true;
        }

        @Override
        public synchronized int read(ReadParams params) {
            params.inputSource = settings.inputSource;
            return ReaderResult.S_OK.ordinal();
        }

        @Override
        public synchronized int decode(ReadParams params) {
            settings.inputSource = params.inputSource;
            return ReaderResult.S_OK.ordinal();
        }

        @Override
        public void setCallbackEnabled(boolean enabled) {
            callbackEnabled = enabled;
        }

        /** The reader decoded data (a trigger pull on the device). */
        public void scan(String data) {
            String action = callbackEnabled ? "sw.reader.barcodebaseapi.CALLBACK" : "com.cipherlab.barcodebaseapi.PASS_DATA_2_APP";
            context.sendBroadcast(new Intent(action).putExtra("Decoder_Data", data));
        }
    }
}
