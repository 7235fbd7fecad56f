/*
 * Checks the basket's sales header with the server before sending it, and lets the user answer a
 * requested-shipment-date challenge with a date picker. On resume, runPreValidation posts the
 * header once. An error or a message goes into the info text, and returned challenges are stored
 * and reveal the hidden picker; an empty list sends the order at once. Pressing save checks the
 * picked date against each date challenge before sendOrder posts the header, with the chosen date
 * when the picker is visible. The server's message goes back to the caller as the activity result.
 */
package com.aldatix.basket.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import com.android.volley.VolleyError
import com.aldatix.base.BaseActivity
import com.aldatix.customer.MAESTRAL.R
import com.aldatix.main.utils.AnalyticsTracker
import com.aldatix.managers.ApiRequest
import com.aldatix.managers.BasketManager
import com.aldatix.managers.ResultListener
import com.aldatix.managers.TranslationManager
import com.aldatix.models.OrderChallenge
import com.aldatix.shared.utils.AppHelper
import com.google.android.material.button.MaterialButton
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

class OrderOnlineValidationActivity : BaseActivity() {
    lateinit var datePicker: DatePicker
    lateinit var saveButton: MaterialButton
    lateinit var infoTextView: TextView
    /**
     * Set on the first resume and never reset, so coming back to this screen does not post the
     * pre-validation again.
     */
    private var validationStarted = false
    private val apiRequest = ApiRequest()
    /**
     * Empty until the server returns challenges, so the save-time date check passes when none
     * arrived.
     */
    private var challenges: List<OrderChallenge> = listOf()

    /**
     * The result is never null. Picking the threshold day itself gives that day at the current
     * clock time, which is not before the midnight the threshold parses to, so it passes the
     * check.
     */
    private fun getSelectedDate(datePicker: DatePicker): Date? {
        val day = datePicker.dayOfMonth
        val month = datePicker.month
        val year = datePicker.year
        val calender = Calendar.getInstance()
        // Indexed set stores year, zero-based month and day in one call; hour, minute and second
        // keep the current time.
        calender[year, month] = day
        return calender.time
    }

    private fun onSaveButtonClicked() {
        AnalyticsTracker.logAction("saveButtonPressed", pageName)
        sendOrder()
    }

    private fun sendOrder() {
        // A failing date challenge shows its note and returns before any progress dialog or
        // request.
        val dateMessage = getDateValidationMessage()
        if (dateMessage != null) {
            dialogManager.showTitledMessage("", dateMessage)
            return
        }
        dialogManager.showProgressWithMessage(TranslationManager.translate("SendingOrder"))
        val fieldsToSend: MutableMap<String, String> = LinkedHashMap()
        // Only the requested shipment date, when a date challenge showed the picker, is passed as a
        // field to update on the header.
        if (datePicker.visibility == View.VISIBLE) {
            fieldsToSend["requestedShipmentDate"] = AppHelper.sendFormat.format(getSelectedDate(datePicker))
        }
        // A failure shows its error and keeps the screen open; any message ends it with RESULT_OK
        // and the text under "responseMessage", or an empty string when the message is null.
        BasketManager.sendSalesHeaderToServer(
            BasketManager.getSalesHeader(), fieldsToSend,
            object : ResultListener {
                override fun onBasketSelected(failure: BasketManager.ItemCheckResult) {
                    dialogManager.dismissDialog()
                    dialogManager.showError(failure.message)
                }

                override fun onMessage(message: String?) {
                    dialogManager.dismissDialog()
                    val result = Intent()
                    result.putExtra("responseMessage", message ?: "")
                    setResult(RESULT_OK, result)
                    finish()
                }
            }, conSessionErrorListener
        )
    }

    /**
     * Returns the note of the first RequestedShipmentDate challenge whose day-month-year threshold
     * lies after the picked date, or null when every such challenge passes or none exists. A
     * threshold that cannot be parsed makes parse throw ParseException.
     */
    private fun getDateValidationMessage(): String? {
        for (challenge in challenges) {
            if (challenge.name == "RequestedShipmentDate") {
                val date = getSelectedDate(datePicker)
                val challengeDate = SimpleDateFormat("dd-MM-yyyy").parse(challenge.threshold)
                if (date == null || date < challengeDate) {
                    return challenge.note
                }
            }
        }
        return null
    }

    private fun runPreValidation() {
        if (!validationStarted) {
            validationStarted = true
            // Re-parses the header's JSON text so the request gets its own JSONObject.
            val order = JSONObject(BasketManager.getSalesHeader().getJson(false).toString())
            dialogManager.showProgress()
            apiRequest.preValidateOrder(order) { list: List<OrderChallenge>?, msg: String?, err: VolleyError? ->
                if (err != null) {
                    dialogManager.dismissDialog()
                    if (msg != null) infoTextView.text = msg
                    conSessionErrorListener.onErrorResponse(err)
                    return@preValidateOrder
                }
                // A message without an error is only displayed; the order waits until the user
                // presses save.
                if (msg != null) {
                    dialogManager.dismissDialog()
                    infoTextView.text = msg
                } else {
                    dialogManager.dismissDialog()
                    if (list != null && list.isNotEmpty()) {
                        challenges = list
                        for (challenge in challenges) {
                            if (challenge.name == "RequestedShipmentDate") {
                                datePicker.visibility = View.VISIBLE
                                var presentedDate: Date? = BasketManager.getSalesHeader().requestedShipmentDate
                                val requiredDate =
                                    SimpleDateFormat("dd-MM-yyyy").parse(challenge.threshold)
                                // The picker starts on the header's date when it is later than the
                                // threshold, otherwise on the threshold. For example, a header
                                // date two days past the threshold is kept, while a missing or
                                // earlier date is replaced by the threshold.
                                if (presentedDate == null || presentedDate <= requiredDate) {
                                    presentedDate = requiredDate
                                }
                                val calendar = Calendar.getInstance()
                                calendar.time = presentedDate
                                datePicker.updateDate(
                                    calendar[Calendar.YEAR],
                                    calendar[Calendar.MONTH],
                                    calendar[Calendar.DAY_OF_MONTH]
                                )
                                // Days before the threshold cannot be picked, which keeps the save
                                // check consistent with the picker.
                                datePicker.minDate = requiredDate.time
                                infoTextView.text = challenge.note ?: ""
                            }
                        }
                    } else
                        // nothing to confirm, send the order right away
                        sendOrder()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_online_validation)
        prepareUI()
    }

    override fun onResume() {
        super.onResume()
        runPreValidation()
    }

    private fun prepareUI() {
        infoTextView = findViewById(R.id.infoTextView)
        datePicker = findViewById(R.id.datePicker)
        // Until a date challenge arrives the picker is hidden and cannot go before now, so
        // sendOrder adds no date field.
        datePicker.minDate = Calendar.getInstance().time.time
        datePicker.setVisibility(View.GONE)
        saveButton = findViewById(R.id.saveButton)
        saveButton.text = TranslationManager.translate("Save")
        TranslationManager.translateButton(saveButton)
        saveButton.setOnClickListener { onSaveButtonClicked() }
    }
}
