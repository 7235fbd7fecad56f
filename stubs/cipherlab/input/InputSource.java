// Stand-in for the CipherLab barcode reader SDK's input-source setting (the SDK and its reader
// service app are not served here): how the reader hands its data on.
package input;

public enum InputSource {
    KeyEvent
}
