// Stand-in for the CipherLab barcode reader SDK's decode callback: receives each decoded barcode.
package readerservice;

import android.os.IInterface;

public interface DecodeCallback extends IInterface {
    void onDecodeComplete(String data);
}
