// Stand-in for the CipherLab barcode reader SDK's result codes; the service answers with an ordinal.
package readerresult;

public enum ReaderResult {
    S_OK,
    S_ERR
}
