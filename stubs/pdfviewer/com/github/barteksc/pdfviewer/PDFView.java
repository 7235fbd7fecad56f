// Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer renders with native
// PdfiumAndroid, not to be had here): takes the PDF bytes and, instead of the pages, shows how many
// there are, counting the document's "/Type /Page" objects.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends FrameLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final TextView pageCountView;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageCountView = new TextView(context);
        pageCountView.setGravity(Gravity.CENTER);
        addView(pageCountView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    public class Configurator {
        private final byte[] bytes;

        private Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public void load() {
            Matcher m = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
            int count = 0;
            while (m.find()) count++;
            pageCountView.setText(count == 1 ? "1 page" : count + " pages");
        }
    }
}
