package callbacks

import android.content.Context
import android.content.Intent

/**
 * What SmsBroadcastReceiver tells its listener: the user-consent intent of a retrieved SMS, or that
 * retrieval failed (timeout, network error, API not connected).
 */
interface SmsConsentCallback {
    fun onConsentIntent(intent: Intent?, context: Context?)
    fun onSmsRetrievalFailed()
}
