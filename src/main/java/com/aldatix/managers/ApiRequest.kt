/*
 * Wraps the app's server calls for print jobs, orders, invoices, order validation and signature
 * upload. Most methods hand ApiClient a success lambda and an error lambda. On success the JSON is
 * parsed into BaseResponse, and the call stops with the server's userMessage when isSuccess is
 * false or responseBody is null; otherwise the body is read as a JSON array and parsed into model
 * objects. Callers get results only through the completion callback: a result or null, a message,
 * and the VolleyError when the request itself failed. Printing chains a PDF download into
 * preparePdfFile and then a PUT that updates the job, while the signature goes through a multipart
 * upload service instead of ApiClient.
 */
package com.aldatix.managers

import android.content.Context
import com.android.volley.VolleyError
import com.aldatix.EdafApplication
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.models.BaseResponse
import com.aldatix.models.OrderChallenge
import com.aldatix.models.PostedHeader
import com.aldatix.models.PostedHeaderDocumentType
import com.aldatix.models.PostedLine
import com.aldatix.models.PrintJob
import com.aldatix.shared.utils.KotlinUtils
import com.aldatix.shared.utils.WHFormatter
import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadNotificationConfig
import net.gotev.uploadservice.UploadStatusDelegate
import org.json.JSONObject
import java.io.File
import java.util.Date

/**
 * Has no fields, so every call is independent and any instance can be used.
 */
class ApiRequest {
    /**
     * The completion gets the parsed jobs with a null message, or null with the server's message.
     * On a network error the VolleyError is only used to get that message and is not passed on.
     */
    fun getDocumentListToPrint(completion: (List<PrintJob>?, String?) -> Unit) {
        ApiClient.get("printJobs", { response: JSONObject ->
            val baseResponse = BaseResponse.parseFrom(response)

            if (!baseResponse.isSuccess) {
                completion(null, baseResponse.userMessage)
                return@get
            }

            if (baseResponse.responseBody == null) {
                completion(null, baseResponse.userMessage)
                return@get
            }

            val printJsonArray = baseResponse.responseBody.asJsonArray
            // The parser's result is passed on as it is, so the caller can receive a null list
            // together with a null message.
            val printJobs: List<PrintJob>? = PrintJob.parseAsList(printJsonArray)
            completion(printJobs, null)
        }, { error: VolleyError ->
            val baseResponse = BaseResponse.parseFrom(error)
            completion(null, baseResponse.userMessage)
        })
    }

    /**
     * Sends a PUT with an empty JSON body to printJobs/<path>/update and ignores both outcomes, so
     * nothing learns whether the update worked.
     */
    private fun updateDocument(path: String) {
        ApiClient.put("printJobs/" + path + "/update", JSONObject(), { _ ->
        }, { _ ->
            // Do nothing
        })
    }

    /**
     * id and path play different roles: path builds the download URL and is passed to
     * preparePdfFile, while id only picks the job to update. printTime becomes the type query
     * value. There is no callback, and a failed download is dropped in silence.
     */
    fun getDocumentToPrint(id: String, path: String, printTime: Int) {
        val printJobPath = path

        // For path "42" and printTime 1 the request is printJobs/42/pdf?type=1. The no-cache
        // header is sent so the server does not return a stored copy.
        ApiClient.getBytes("printJobs/" + printJobPath + "/pdf?type=" + printTime, hashMapOf(Pair("Cache-Control", "no-cache"), Pair("Content-Type", "application/pdf")), { pdfData: ByteArray ->
            KotlinUtils.preparePdfFile(pdfData, printJobPath)
            // This runs only after the bytes reach preparePdfFile, so a failed download leaves the
            // job without the update call.
            updateDocument(id)
        }, { error: VolleyError ->
                // Oops something went wrong!
        })
    }

    /**
     * The date goes into the query as year-month-day with dashes, and only the calendar day is
     * sent.
     */
    fun getOrdersByDate(sendDate: Date, completion: (List<PostedHeader>?, String?, VolleyError?) -> Unit) {
        ApiClient.get("salesperson/orders?sendDate=" + WHFormatter.dateToString(sendDate, "yyyy-MM-dd"), { response: JSONObject ->
            val baseResponse = BaseResponse.parseFrom(response)

            if (!baseResponse.isSuccess) {
                completion(null, baseResponse.userMessage, null)
                return@get
            }

            if (baseResponse.responseBody == null) {
                completion(null, baseResponse.userMessage, null)
                return@get
            }

            val ordersJsonArray = baseResponse.responseBody.asJsonArray
            // The non-null assertion makes a null parse result throw here, which
            // getOrdersByCustomer does not do.
            val orders = PostedHeader.parseAsList(ordersJsonArray)!!

            if (orders.isNotEmpty()) {
                for (order in orders) {
                    // Each header is marked as an order because orders and invoices share the
                    // PostedHeader type and this field tells them apart.
                    order.postedHeaderDocumentType = PostedHeaderDocumentType.TypeOrder
                }

                completion(orders, null, null)
            } else {
                // An empty day is returned as a message rather than as an empty list. With a size
                // of 0 the text is "0 " followed by the translated SentOrders string, and the list
                // is null.
                val msg = java.lang.String.format("%1d %s", orders.size, TranslationManager.translate("SentOrders"))
                completion(null, msg, null)
            }
        }, { error: VolleyError ->
            val baseResponse = BaseResponse.parseFrom(error)
            completion(null, baseResponse.userMessage, error)
        })
    }

    /**
     * Unlike the by-date call, an empty list counts as success here. A null parse result is passed
     * on with a null message and no error.
     */
    fun getOrdersByCustomer(customerId: String, completion: (List<PostedHeader>?, String?, VolleyError?) -> Unit) {
        ApiClient.get("customers/" + customerId + "/orders", { response: JSONObject ->
            val baseResponse = BaseResponse.parseFrom(response)

            if (!baseResponse.isSuccess) {
                completion(null, baseResponse.userMessage, null)
                return@get
            }

            if (baseResponse.responseBody == null) {
                completion(null, baseResponse.userMessage, null)
                return@get
            }

            val ordersJsonArray = baseResponse.responseBody.asJsonArray
            val orders = PostedHeader.parseAsList(ordersJsonArray)
            if (orders != null) {
                for (order in orders) {
                    order.postedHeaderDocumentType = PostedHeaderDocumentType.TypeOrder
                }
            }

            completion(orders, null, null)
        }, { error: VolleyError ->
            val baseResponse = BaseResponse.parseFrom(error)
            completion(null, baseResponse.userMessage, error)
        })
    }

    /**
     * Returns the order's lines as PostedLine objects. They are not tagged with a document type
     * the way headers are.
     */
    fun getOrderDetails(customerId: String, orderId: String, completion: (List<PostedLine>?, String?, VolleyError?) -> Unit) {
        ApiClient.get("customers/" + customerId + "/orders/" + orderId, { response: JSONObject ->
            val baseResponse = BaseResponse.parseFrom(response)

            if (!baseResponse.isSuccess) {
                completion(null, baseResponse.userMessage, null)
                return@get
            }

            if (baseResponse.responseBody == null) {
                completion(null, baseResponse.userMessage, null)
                return@get
            }

            val ordersJsonArray = baseResponse.responseBody.asJsonArray
            val invoiceLines = PostedLine.parseAsList(ordersJsonArray)

            completion(invoiceLines, null, null)
        }, { error: VolleyError ->
            val baseResponse = BaseResponse.parseFrom(error)
            completion(null, baseResponse.userMessage, error)
        })
    }

    /**
     * Works like getOrderDetails but reads the invoice path and adds type as a query value.
     */
    fun getInvoiceDetails(customerId: String, invoiceId: String, type: Int, completion: (List<PostedLine>?, String?, VolleyError?) -> Unit) {
        ApiClient.get("customers/" + customerId + "/invoices/" + invoiceId + "?type=" + type, { response: JSONObject ->
            val baseResponse = BaseResponse.parseFrom(response)

            if (!baseResponse.isSuccess) {
                completion(null, baseResponse.userMessage, null)
                return@get
            }

            if (baseResponse.responseBody == null) {
                completion(null, baseResponse.userMessage, null)
                return@get
            }

            val ordersJsonArray = baseResponse.responseBody.asJsonArray
            val invoiceLines = PostedLine.parseAsList(ordersJsonArray)

            completion(invoiceLines, null, null)
        }, { error: VolleyError ->
            val baseResponse = BaseResponse.parseFrom(error)
            completion(null, baseResponse.userMessage, error)
        })
    }

    /**
     * Posts the sales header JSON as it is. The result is a list of OrderChallenge items parsed
     * from the body, and the caller decides how to handle them.
     */
    fun preValidateOrder(salesHeaderJson: JSONObject, completion: (List<OrderChallenge>?, String?, VolleyError?) -> Unit) {
        ApiClient.post("orders/preValidate", salesHeaderJson, { response: JSONObject ->
            val baseResponse = BaseResponse.parseFrom(response)

            if (!baseResponse.isSuccess) {
                completion(null, baseResponse.userMessage, null)
                return@post
            }

            if (baseResponse.responseBody == null) {
                completion(null, baseResponse.userMessage, null)
                return@post
            }

            val challengesJsonArray = baseResponse.responseBody.asJsonArray
            val challenges = OrderChallenge.parseAsList(challengesJsonArray)
            completion(challenges, null, null)

        }, { error ->
            val baseResponse = BaseResponse.parseFrom(error)
            completion(null, baseResponse.userMessage, error)
        })
    }

    /**
     * The body must be present but is never parsed. On success the server's userMessage is passed
     * in the result slot with a null message, so callers read the confirmation text from the first
     * argument.
     */
    fun createOrder(salesHeaderJson: JSONObject, completion: (String?, String?, VolleyError?) -> Unit) {
        ApiClient.post("orders", salesHeaderJson, { response: JSONObject ->
            val baseResponse = BaseResponse.parseFrom(response)

            if (!baseResponse.isSuccess || baseResponse.responseBody == null) {
                completion(null, baseResponse.userMessage, null)
                return@post
            }

            completion(baseResponse.userMessage, null, null)
        }, { error ->
            val baseResponse = BaseResponse.parseFrom(error)
            completion(null, baseResponse.userMessage, error)
        })
    }

    /**
     * ledgerType is sent as the status query value. Each returned header is tagged as an invoice,
     * matching the order tagging above.
     */
    fun getInvoices(customerId: String, ledgerType: Int, completion: (List<PostedHeader>?, String?, VolleyError?) -> Unit) {
        ApiClient.get("customers/" + customerId + "/invoices?status=" + ledgerType, { response: JSONObject ->
            val baseResponse = BaseResponse.parseFrom(response)

            if (!baseResponse.isSuccess) {
                completion(null, baseResponse.userMessage, null)
                return@get
            }

            if (baseResponse.responseBody == null) {
                completion(null, baseResponse.userMessage, null)
                return@get
            }

            val invoiceJsonArray = baseResponse.responseBody.asJsonArray
            val invoices = PostedHeader.parseAsList(invoiceJsonArray)

            if (invoices != null) {
                for (invoice in invoices) {
                    invoice.postedHeaderDocumentType = PostedHeaderDocumentType.TypeInvoice
                }
            }

            completion(invoices, null, null)
        }, { error: VolleyError ->
            val baseResponse = BaseResponse.parseFrom(error)
            completion(null, baseResponse.userMessage, error)
        })
    }

    /**
     * Uses a GET request to trigger the mail. As in createOrder, success puts userMessage in the
     * first slot, and a response with no body is treated as a failure.
     */
    fun sendInvoiceMail(customerId: String, invoiceId: String, ledgerType: Int, completion: (String?, String?, VolleyError?) -> Unit) {
        ApiClient.get("customers/" + customerId + "/invoices/" + invoiceId + "/sendMail?type=" + ledgerType, { response: JSONObject ->
            val baseResponse = BaseResponse.parseFrom(response)

            if (!baseResponse.isSuccess) {
                completion(null, baseResponse.userMessage, null)
                return@get
            }

            if (baseResponse.responseBody == null) {
                completion(null, baseResponse.userMessage, null)
                return@get
            }

            val userMessage = baseResponse.userMessage
            completion(userMessage, null, null)
        }, { error: VolleyError ->
            val baseResponse = BaseResponse.parseFrom(error)
            completion(null, baseResponse.userMessage, error)
        })
    }

    fun uploadDigitalSignature(signatureFilePath: String, completion: (String?, String?) -> Unit) {
        // When ApiClient.URL still equals DEFAULT_URL a fixed host is used instead. "upload" is
        // appended with no separator, so a configured base has to end with a slash.
        val url = (if (ApiClient.URL == ApiClient.DEFAULT_URL) "https://sales.example/api/" else ApiClient.URL) + "upload"

        // The file goes in the form field "File" with optype 1 and the access token in the
        // Authorization header. It is retried at most twice and shows a notification with the app
        // logo. The result arrives only through the delegate below.
        MultipartUploadRequest(EdafApplication.getInstance(), url)
            .addFileToUpload(signatureFilePath, "File")
            .addParameter("optype", "1")
            .addHeader("Authorization", ApiClient.getAccessToken())
            .setNotificationConfig(UploadNotificationConfig().setIconForAllStatuses(R.drawable.logo))
            .setMaxRetries(2)
            .setDelegate(object: UploadStatusDelegate {
                // Progress is ignored, so callers see no partial state before one of the final
                // callbacks.
                override fun onProgress(context: Context, uploadInfo: UploadInfo) {
                }

                override fun onError(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse?, exception: Exception?) {
                    // The result is null here, as in onCancelled. The message is null when no
                    // exception is supplied.
                    completion(null, exception?.localizedMessage)
                }

                override fun onCompleted(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
                    // Only a 2xx status counts as success. Any other code still arrives here
                    // rather than in onError, so the result is null with "Failed". On success the
                    // result is the uploaded file's name and there is no message.
                    val success = serverResponse.httpCode in 200..299
                    completion(if (success) File(signatureFilePath).name else null, if(success) null else "Failed")
                }

                // A cancelled upload reports no result and the fixed message "Cancelled", so
                // callers can tell it apart from a server failure.
                override fun onCancelled(context: Context, uploadInfo: UploadInfo) {
                    completion(null, "Cancelled")
                }
            })
            .startUpload()
    }
}
