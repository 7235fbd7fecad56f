/*
 * An abstract helper built on ContextWrapper with no base context, which also implements b1.b_2.
 */
package com.aldatix.shared.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent

abstract class ScannerDevicesHelper protected constructor(): ContextWrapper(null), b1.b_2 {
    /**
     * Its onReceive throws NullPointerException for a null intent and takes no action for any
     * other intent.
     */
    inner class HoneywellBroadcastReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                throw NullPointerException()
            }
        }
    }
}
