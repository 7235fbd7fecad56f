/*
 * Turns SMS Retriever broadcasts into calls on a registered SmsConsentCallback. On success it
 * hands over the consent intent from the extras together with the context; on timeout, network
 * error or an unconnected API it reports failure. initListener has to run before a broadcast
 * arrives, because every call goes through the nullable callback and is dropped while it is unset.
 */
package com.aldatix.main.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import callbacks.SmsConsentCallback

class SmsBroadcastReceiver : BroadcastReceiver() {

    private var callback: SmsConsentCallback? = null

    fun initListener(callback: SmsConsentCallback) {
        this.callback = callback
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            // A missing extras bundle or status entry makes this non-null cast throw rather than
            // skip the broadcast.
            val status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status
            // Status codes other than the four listed fall through with no callback call and no
            // log.
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Get consent intent
                    val consentIntent: Intent? = extras?.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT)
                    callback?.onConsentIntent(consentIntent,context)
                }
                CommonStatusCodes.TIMEOUT -> {
                    callback?.onSmsRetrievalFailed()
                    Log.d("my_test","time out")
                }
                CommonStatusCodes.NETWORK_ERROR->{
                    callback?.onSmsRetrievalFailed()
                    Log.d("my_test","network error")
                }
                CommonStatusCodes.API_NOT_CONNECTED->{
                    callback?.onSmsRetrievalFailed()
                    Log.d("my_test","api nt connected")
                }
            }
        }
    }

}
