/*
 * Screen where the user enters a two-factor verification code. onCreate reads the challenge JSON
 * from the launching intent, shows its message, starts a countdown to its expiry and starts
 * listening for a consent SMS. The receiver's callback launches the consent screen, and
 * onActivityResult copies the code from the returned message into the input field. Verify posts
 * the code and, on success, returns the response to the caller and finishes. Resend asks for a new
 * code, then restarts the listener, the receiver and the timer, and keeps the resend button hidden
 * until the timer reaches zero.
 */
package com.aldatix.main.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import callbacks.SmsConsentCallback
import com.aldatix.EdafApplication
import com.aldatix.base.BaseActivity
import com.aldatix.main.receivers.SmsBroadcastReceiver
import com.aldatix.managers.ApiClient
import com.aldatix.managers.DialogManager
import com.aldatix.managers.TranslationManager
import com.aldatix.shared.utils.AppHelper
import com.aldatix.shared.utils.WHFormatter
import com.google.android.gms.auth.api.phone.SmsRetriever
import app.databinding.VerificationBinding
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

class VerificationActivity : BaseActivity() {

    private lateinit var binding: VerificationBinding
    /**
     * A new timer is assigned on every startTimer2 call, so cancelTimer and onDestroy act only on
     * the latest instance.
     */
    private lateinit var countDownTimer: CountDownTimer
    private lateinit var smsBroadcastReceiver: SmsBroadcastReceiver
    /**
     * Holds the challenge JSON from the launching intent. Both network requests read userId from
     * it.
     */
    private lateinit var responseBody: JSONObject
    /**
     * Milliseconds left, as counted by this class itself: each tick lowers it by 1000 instead of
     * taking the value the timer reports.
     */
    private var remainingMillis: Long = 0
    private var expiresAt: Long = 0
    private var clientType: String = "ANDROIDPHONE"
    /**
     * Request code for the consent intent, matched again in onActivityResult.
     */
    private val requestCode = 100

    private fun setLocalizedTexts() {
        binding.titleText.text = TranslationManager.translate("VerifyYourAccount")
        binding.verifyButton.text = TranslationManager.translate("Verify")
        binding.resendButton.text = TranslationManager.translate("Resend")
    }

    private fun registerSmsReceiver() {
        smsBroadcastReceiver = SmsBroadcastReceiver()
        smsBroadcastReceiver.initListener(object : SmsConsentCallback {
            override fun onConsentIntent(intent: Intent?, context: Context?) {
                if (intent != null) {
                    // Only launch the consent intent when it opens Play services' consent screen and
                    // the caller is trusted
                    if (intent.flags == 0 &&
                        intent.resolveActivity(packageManager)?.packageName == "com.google.android.gms" &&
                        callingActivity?.packageName == "com.aldatix.customer.MAESTRAL"
                    ) {

                        startActivityForResult(intent, requestCode)
                    }
                }
            }

            override fun onSmsRetrievalFailed() {
            }
        })

        val smsFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Only senders that hold SmsRetriever.SEND_PERMISSION can deliver a broadcast to this
        // exported receiver.
        registerReceiver(
            smsBroadcastReceiver,
            smsFilter,
            SmsRetriever.SEND_PERMISSION,
            null,
            Context.RECEIVER_EXPORTED
        )
    }

    /**
     * userId comes from the original challenge, not from any resend response.
     */
    private fun requestNewAuthCode() {
        dialogManager.showProgress()
        val requestBody = JSONObject()
        try {
            requestBody.put("userId", responseBody.getString("userId"))
            requestBody.put("language", EdafApplication.getSelectedLanguage())
            requestBody.put("appCode", AppHelper.getAppCode())
            requestBody.put("version", "3.15.10")
            requestBody.put("clientType", clientType)
            requestBody.put("clientModel", AppHelper.deviceModel)
        } catch (exception: JSONException) {
            dialogManager.showError(TranslationManager.translate("GeneralError"))
        }
        // The response is cast to JSONObject before handling. Failures go to the inherited
        // conSessionErrorListener.
        ApiClient.post("Account/generateNewAuthCode", requestBody, { response ->
            onResendResponse(response as JSONObject)
        }, conSessionErrorListener)
    }

    private fun onResendResponse(response: JSONObject) {
        dialogManager.dismissDialog()
        checkResponse(response)
        if (checkResponse(response)) {
            val responseBody = response.getJSONObject("responseBody")
            // Only a response that carries a new challenge restarts SMS listening and the timer.
            // Otherwise the resend button stays as it was.
            if (responseBody.has("twoFactorChallenge")) {

                startSmsListener()
                try {
                    // The previous receiver may already have been unregistered in onActivityResult.
                    unregisterReceiver(smsBroadcastReceiver)
                } catch (e: java.lang.Exception) {
                    Log.d("my_test", "" + e.message + "")
                }
                // Unregistering first and then registering again keeps only the new receiver
                // instance registered.
                registerSmsReceiver()

                val twoFactorChallenge = responseBody.getJSONObject("twoFactorChallenge")
                // This local value shadows the field, so the field keeps the expiry of the first
                // challenge.
                val expiresAt = twoFactorChallenge.getLong("expiresAt")
                startTimer2(calculateRemainingMillis(expiresAt))

                binding.resendButton.visibility = View.GONE
            }
        }
    }

    private fun startSmsListener() {
        val client = SmsRetriever.getClient(this)
        client.startSmsUserConsent(null).addOnSuccessListener {
            Log.d("my_test", "LISTENING_SUCCESS")
        }
            .addOnFailureListener { onSmsListenerFailure(it) }
    }

    private fun onSmsListenerFailure(it: Exception) {
        Log.d("my_test", "LISTENING_FAILURE")
    }

    /**
     * Counts down from timeInMillis in one-second steps, shows the remaining time and makes the
     * resend button visible at zero. For example, 65000 ms shows 1:04 after the first tick,
     * because onTick subtracts 1000 before the text is updated.
     */
    private fun startTimer2(timeInMillis: Long) {
        binding.resendButton.visibility = View.GONE

        remainingMillis = timeInMillis
        countDownTimer = object : CountDownTimer(remainingMillis, 1000) {
            override fun onFinish() {
                // If the platform timer finishes while the class's own count is not yet zero, a
                // new timer is started for the time that remains.
                if (remainingMillis != 0L) {
                    countDownTimer.cancel()
                    startTimer2(remainingMillis)
                } else {
                    binding.resendButton.visibility = View.VISIBLE
                    cancelTimer()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                remainingMillis -= 1000
                updateCountdownText()
                // This compares exactly with zero. calculateRemainingMillis always returns a
                // multiple of 1000, so subtracting 1000 per tick lands exactly on zero.
                if (remainingMillis == 0L) {
                    binding.resendButton.visibility = View.VISIBLE
                    cancelTimer()
                }
            }

        }.start()
    }

    private fun cancelTimer() {
        countDownTimer.cancel()
    }

    private fun updateCountdownText() {
        // For example, 125000 ms gives 2 minutes and 5 seconds, shown as 2:05. Seconds below 10
        // get a leading zero.
        val minutes = remainingMillis / 60000
        val seconds = (remainingMillis % 60000) / 1000

        val time = "$minutes:" + if (seconds < 10) {
            "0"
        } else {
            ""
        } + "$seconds"

        binding.timeText.text = time
    }

    private fun submitVerificationCode() {
        val verificationCode = binding.codeEditText.text.toString()
        // Input that is only whitespace shows a toast and sends nothing. When something is sent,
        // it is the untrimmed text.
        if (verificationCode.trim().isEmpty()) {
            DialogManager.showToast(TranslationManager.translate("PleaseEnterVerificationCode"))
            return
        }

        dialogManager.showProgress()
        val requestBody = JSONObject()
        try {
            requestBody.put("authenticationCode", verificationCode)
            requestBody.put("userId", responseBody.getString("userId"))
            requestBody.put("language", EdafApplication.getSelectedLanguage())
            requestBody.put("appCode", AppHelper.getAppCode())
        } catch (exception: JSONException) {
            dialogManager.showError(TranslationManager.translate("GeneralError"))
        }
        ApiClient.post("Account/verifyTwoFactorAuthToken", requestBody, { response ->
            onVerifyResponse(response as JSONObject)
        }, conSessionErrorListener)
    }

    private fun onVerifyResponse(response: JSONObject) {
        dialogManager.dismissDialog()
        if (checkResponse(response)) {
            // Uses the launching intent as the result, so the caller gets its own extras back
            // together with the response string.
            val intent = intent
            intent.putExtra("VerificationResponse", response.toString())
            setResult(RESULT_OK, intent)
            cancelTimer()
            finish()
        }
    }

    private fun onVerifyClick(view: View) {
        submitVerificationCode()
    }

    private fun onResendClick(view: View) {
        requestNewAuthCode()
    }

    /**
     * Formats the expiry and the current time as HH:mm:ss strings and splits
     * WHFormatter.timeDiff's result into hours, minutes and seconds. The hours value is used only
     * to detect a negative difference, which returns a fixed 185000 ms. Otherwise the result is
     * minutes and seconds in milliseconds plus 5000. For example, 0:02:30 gives 150000 + 5000 =
     * 155000.
     */
    fun calculateRemainingMillis(expiresAt: Long): Long {
        val endFormatter = SimpleDateFormat("HH:mm:ss")
        // expiresAt is treated as seconds. format receives the millisecond count as a Number.
        val expiresAtTime = endFormatter.format(Date(expiresAt * 1000).time)

        val currentFormatter = SimpleDateFormat("HH:mm:ss")
        val currentTime = currentFormatter.format(Date())

        val timeDiff = WHFormatter.timeDiff(expiresAtTime, currentTime)
        val timeParts = timeDiff.split(":")
        val minutes = timeParts[1].toInt()
        val seconds = timeParts[2].toInt()
        val hours = timeParts[0].toInt()
        val totalSeconds = ((minutes * 60) + seconds) * 1000

        return if (hours < 0) {
            185000L
        } else {
            (totalSeconds + 5000).toLong()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only the consent request code is handled here. If consent is denied or data is
            // missing, the field is left for the user to type the code.
            this.requestCode -> if (resultCode == RESULT_OK && data != null) {
                try {
                    // The receiver is dropped after one consent result. A resend registers a new
                    // receiver.
                    unregisterReceiver(smsBroadcastReceiver)
                } catch (e: java.lang.Exception) {
                    Log.d("my_test", "" + e.message + "")
                }
                val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                // The code is taken as the text between the first and second ": " in the SMS, so
                // "Code: 123456" fills in 123456. A message without that separator leaves the
                // field unchanged.
                val messages = message?.split(": ")
                if (messages?.getOrNull(1).orEmpty().isNotEmpty()) {
                    binding.codeEditText.setText(messages?.get(1))
                }
            } else {
                // Consent denied. User can type OTC manually.
                Log.d("my_test", "Consent denied. User can type OTC manually.")
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without the challenge extra there is nothing to verify, so the screen closes before any
        // code that reads responseBody runs.
        if (intent.hasExtra("2FCResponseBody")) {
            val response = intent.getStringExtra("2FCResponseBody")
            responseBody = JSONObject(response!!)
        } else {
            finish()
            return
        }
        setLocalizedTexts()

        binding.messageText.text = responseBody.getString("message")

        binding.codeEditText.requestFocus()

        // Here expiresAt is read from the top level, while the resend response nests it under
        // twoFactorChallenge.
        expiresAt = responseBody.getLong("expiresAt")
        startTimer2(calculateRemainingMillis(expiresAt))

        binding.verifyButton.setOnClickListener {
            onVerifyClick(it)
        }

        binding.resendButton.setOnClickListener {
            onResendClick(it)
        }

        // The listener and the receiver are started together here, and a resend repeats both
        // steps.
        startSmsListener()
        registerSmsReceiver()


    }

    override fun onDestroy() {
        // The timer is not initialized when onCreate finishes early because the extra is missing.
        // The catch below also covers a receiver that was never created.
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        try {
            unregisterReceiver(smsBroadcastReceiver)
        } catch (e: java.lang.Exception) {
            Log.d("my_test", "" + e.message + "")
        }
        super.onDestroy()
    }
}
