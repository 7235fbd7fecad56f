// Stand-in for the CipherLab barcode reader SDK's reader settings object: filled by
// ReaderService.read, applied by ReaderService.decode.
package readerparams;

import input.InputSource;

public class ReadParams {
    public InputSource inputSource;
}
