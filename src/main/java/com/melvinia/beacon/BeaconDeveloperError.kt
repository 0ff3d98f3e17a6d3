/*
 * IllegalStateException that logs its message as warning-level banner lines as soon as it is
 * constructed.
 */
package com.melvinia.beacon

import android.util.Log
import com.melvinia.beacon.internal.core.util.BannerRenderer

class BeaconDeveloperError(s: String) : IllegalStateException(s) {

    init {
        logMessage(s)
    }

    fun logMessage(msg: String) {
        BannerRenderer().render(msg).forEach { Log.w("DeveloperError", it) }
    }
}
