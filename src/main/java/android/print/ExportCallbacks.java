package android.print;

/**
 * The SDK lets only this package build PrintDocumentAdapter's result callbacks, so
 * printing.DocumentExporter subclasses these instead.
 */
public final class ExportCallbacks {
    private ExportCallbacks() {
    }

    public abstract static class Layout extends PrintDocumentAdapter.LayoutResultCallback {
    }

    public abstract static class Write extends PrintDocumentAdapter.WriteResultCallback {
    }
}
