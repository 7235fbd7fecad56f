/*
 * Drives a PrintDocumentAdapter without the print dialog. export asks it to lay out for an A4 page
 * at 600 dpi with no margins. Once layout finishes, it opens the target file and asks the adapter
 * to write all pages there. The descriptor is closed whether the write finishes or fails, and a
 * file that cannot be opened is only logged. The file and its folder are fixed in the constructor,
 * so every export of one instance overwrites the same PDF.
 */
package printing;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.ExportCallbacks;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.IOException;

/** Writes what a PrintDocumentAdapter prints into folder/name.pdf on the device's storage. */
public class DocumentExporter {
    private final File file;

    /** folder is relative to the external storage. */
    public DocumentExporter(String folder, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // Creates the folder and any missing parents; when it exists already, nothing changes.
        dir.mkdirs();
        file = new File(dir, name + ".pdf");
    }


    public void export(PrintDocumentAdapter adapter) {
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // The write step sits inside the layout callback, so writing starts only after the adapter
        // reports its layout; the null first argument means there is no earlier layout to compare
        // with.
        adapter.onLayout(null, attributes, new CancellationSignal(), new ExportCallbacks.Layout() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                try {
                    // CREATE with TRUNCATE makes a new file or empties an old one, so a shorter
                    // document leaves no bytes of an earlier one behind.
                    ParcelFileDescriptor out = ParcelFileDescriptor.open(file,
                            ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
                    adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(), new ExportCallbacks.Write() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            close(out);
                        }

                        @Override
                        public void onWriteFailed(CharSequence error) {
                            close(out);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, new Bundle());
    }

    /**
     * Errors on close are dropped, as the write has ended either way by then.
     */
    private static void close(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
