/*
 * Prints a loaded page through the system print service: when the WebView finishes loading, it
 * builds a print adapter named Document and queues a job titled Payment Document. If the current
 * user has auto print on, the same adapter is also given to a DocumentExporter and a please-wait
 * toast is shown.
 */
package com.aldatix.managers

import printing.DocumentExporter
import android.content.Context
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.aldatix.shared.utils.AppHelper

class PrintWebViewClient(
        private val printContext: Context?,
        private val webView: WebView?,
        private val callback: ((String?) -> Unit)?
                        ) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
            // Get the print manager
        val printManager = printContext?.getSystemService(Context.PRINT_SERVICE) as (PrintManager)
        val printAdapter: PrintDocumentAdapter = webView!!.createPrintDocumentAdapter("Document")
            // Print the document
        val printJob: PrintJob = printManager
            .print(
            "Payment Document",
            printAdapter,
            PrintAttributes.Builder().build()
                                                    )
        printManager.printJobs.add(printJob)

        // With auto print on, the document is also exported to a file
        if (AppHelper.getCurrentUser().autoPrintStatus) {
            val exporter = DocumentExporter("Acme/Documents/PrintJobs", "payment_document")
            exporter.export(printAdapter)
            DialogManager.showToast(TranslationManager.translate("MessagePleaseWait"))
        }

        // Called with null only after the job is queued and any export has been started, so the
        // callback means that printing was started, not that it finished.
        callback?.invoke(null)
    }
}
