/*
 * Fetches invoices, payment documents and payment histories from the server, posts new payments,
 * and starts printing of payment documents. Each request method passes a path to ApiClient, parses
 * the reply or the Volley error into a BaseResponse, and reports through completionCaller as
 * response, message and error. The isAlive flag is shared by all pending callbacks; after deInit,
 * replies that arrive later are dropped, so an owner that is going away should call deInit.
 * Printing either renders HTML in an off-screen WebView whose PrintWebViewClient prints once
 * loading ends, or opens the Zebra printer selection activity with the raw text.
 */
package com.aldatix.managers

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.core.content.ContextCompat
import com.android.volley.VolleyError
import com.aldatix.models.BaseResponse
import com.aldatix.models.PaymentHeader
import com.aldatix.payment.activity.ZEBRAPrinterSelectionActivity
import com.aldatix.shared.utils.WHFormatter
import java.util.Date

class PaymentsManager {

    /**
     * Only deInit changes this, and it only sets it to false, so a manager instance never delivers
     * results again after deInit.
     */
    private var isAlive = true

    /**
     * Every request callback reports through here, and isAlive is read when the reply arrives
     * rather than when the request was sent, so a request started before deInit but finishing
     * after it never reaches its completion.
     */
    private fun completionCaller(
        response: BaseResponse,
        message: String?,
        errorObject: VolleyError?,
        completion: (BaseResponse, String?, VolleyError?) -> Unit
    ) {
        if (isAlive) {
            completion.invoke(response, message, errorObject)
        }
    }

    fun deInit() {
        isAlive = false
    }

    /**
     * Requests the customer's invoices with the status=1 query filter; on success the completion
     * gets the parsed response with a null message and a null error.
     */
    fun getOpenInvoices(customerId: String, completion: (BaseResponse, String?, VolleyError?) -> Unit) {

        ApiClient.get(
            "customers/$customerId/invoices?status=1",
            { response ->
                val serverResponse = BaseResponse.parseFrom(response)

                // A success flag with a null body still counts as failure; the completion then
                // gets the server's userMessage but a null error, so a VolleyError appears only on
                // the transport error path.
                if (serverResponse.isSuccess && serverResponse.responseBody != null) {
                    completionCaller(serverResponse, null, null, completion)
                } else {
                    completionCaller(
                            serverResponse,
                            serverResponse.userMessage ,
                            null,
                            completion
                                    )
                }

            },
            { error ->
                val errorResponse = BaseResponse.parseFrom(error)
                // The error is also parsed into a BaseResponse, so the completion gets a response
                // object on this path too, together with its userMessage and the original
                // VolleyError.
                completionCaller(
                        errorResponse,
                        errorResponse.userMessage,
                        error,
                        completion
                                )
            })
    }

    /**
     * printType is passed through unchanged as a query parameter, and results are reported the
     * same way as in getOpenInvoices.
     */
    fun getPaymentDocumentFromServerFor(
            customerId: String,
            paymentId: Int,
            printType: Int,
            completion: (BaseResponse, String?, VolleyError?) -> Unit
                                       ) {
        ApiClient.get(
            "customers/$customerId/payments/$paymentId?printType=$printType",
            { response ->
                val serverResponse = BaseResponse.parseFrom(response)

                if (serverResponse.isSuccess && serverResponse.responseBody != null) {
                    completionCaller(serverResponse, null, null, completion)
                } else {
                    completionCaller(
                        serverResponse,
                            serverResponse.userMessage,
                        null,
                        completion
                                    )
                }

            },
            { error ->
                val errorResponse = BaseResponse.parseFrom(error)
                completionCaller(
                        errorResponse,
                        errorResponse.userMessage ,
                        error,
                        completion
                                )
            })
    }

    /**
     * The path has no customer id and filters only by postingDate, formatted with the yyyy-MM-dd
     * pattern, which has no time fields.
     */
    fun getPaymentHistories(date: Date, completion: (BaseResponse, String?, VolleyError?) -> Unit) {
        ApiClient.get(
            "salesperson/payments?postingDate=" + WHFormatter.dateToString(date, "yyyy-MM-dd"),
            { response ->
                val serverResponse = BaseResponse.parseFrom(response)

                if (serverResponse.isSuccess && serverResponse.responseBody != null) {
                    completionCaller(serverResponse, null, null, completion)
                } else {
                    completionCaller(
                            serverResponse,
                            serverResponse.userMessage,
                            null,
                            completion,
                                    )
                }

            },
            { error ->
                val errorResponse = BaseResponse.parseFrom(error)
                completionCaller(
                        errorResponse,
                        errorResponse.userMessage ,
                        error,
                        completion
                                )
            })
    }

    /**
     * Requests every payment of one customer with no date or status filter.
     */
    fun getPaymentHistoryFor(customerId: String, completion: (BaseResponse, String?, VolleyError?) -> Unit) {
        ApiClient.get(
            "customers/$customerId/payments",
            { response ->
                val serverResponse = BaseResponse.parseFrom(response)

                if (serverResponse.isSuccess && serverResponse.responseBody != null) {
                    completionCaller(serverResponse, null, null, completion)
                } else {
                    completionCaller(
                            serverResponse,
                            serverResponse.userMessage,
                            null,
                            completion
                                    )
                }

            },
            { error ->
                val errorResponse = BaseResponse.parseFrom(error)
                completionCaller(
                        errorResponse,
                        errorResponse.userMessage,
                        error,
                        completion
                                )
            })
    }

    /**
     * The serialized header from paymentHeader.json is the request body, and printType goes in the
     * query string as in getPaymentDocumentFromServerFor.
     */
    fun sendPaymentToServer(
            customerId: String,
            paymentHeader: PaymentHeader,
            printType: Int,
            completion: (BaseResponse, String?, VolleyError?) -> Unit
                           ) {

        ApiClient.post(
            "customers/$customerId/payments?printType=$printType",
            paymentHeader.json,
            { response ->
                val serverResponse = BaseResponse.parseFrom(response)

                if (serverResponse.isSuccess && serverResponse.responseBody != null) {
                    completionCaller(serverResponse, null, null, completion)
                } else {
                    completionCaller(
                            serverResponse,
                            serverResponse.userMessage,
                            null,
                            completion
                                    )
                }

            },
            { error ->
                val errorResponse = BaseResponse.parseFrom(error)
                completionCaller(
                        errorResponse,
                        errorResponse.userMessage,
                        error,
                        completion
                                )
            })
    }

    /**
     * A null context means no WebView and no client are created, so in that case the callback is
     * never invoked.
     */
    fun showPrinterScreenWithHtml(context: Context?, htmlString: String, callback: ((String?) -> Unit)?) {
        val webView = context?.let {
            WebView(
                    it
                   )
        }
        // Using the asset folder as the base URL lets relative links in the HTML load from bundled
        // assets. The load finishes asynchronously, so the client attached right after this call
        // still receives onPageFinished and starts printing.
        webView?.loadDataWithBaseURL(
            "file:///android_asset/",
            htmlString,
            "text/html",
            "UTF-8",
            null
                                    )
        // Set the WebViewClient to handle page load events
        webView?.webViewClient = PrintWebViewClient(context, webView, callback)
    }

    /**
     * The activity is started only when both context and text are non-null; the text travels as
     * the STRING_TO_PRINT extra.
     */
    fun showZebraPrinterSelectionScreen(
            context: Context?,
            stringToPrint: String?,
            callback: ((String?) -> Unit)?
                                       ) {

        context?.let {
            stringToPrint?.let { content ->
                val intent = Intent(it, ZEBRAPrinterSelectionActivity::class.java)
                intent.putExtra("STRING_TO_PRINT", content)
                ContextCompat.startActivity(it,intent, null)
            }
        }

        // This runs with null as soon as startActivity returns, or right away when nothing was
        // started, so it does not mean that anything was printed.
        callback?.invoke(null)
    }
}
