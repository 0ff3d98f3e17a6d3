/*
 * Public entry point: open only calls BeaconConfigActivity.launch, and @JvmStatic lets Java call
 * BeaconActivity.open(context) without INSTANCE.
 */
package com.melvinia.beacon.ui

import android.content.Context
import com.melvinia.beacon.internal.domain.config.BeaconConfigActivity

/**
 * Opens the SDK's screens. The extras are read by BeaconConfigActivity.
 */
object BeaconActivity {
    const val EXTRA_SIGNATURE = "com.melvinia.beacon.EXTRA_SIGNATURE"
    const val EXTRA_SCREEN_SELECTOR = "com.melvinia.beacon.EXTRA_SCREEN_SELECTOR"

    @JvmStatic
    fun open(context: Context) {
        BeaconConfigActivity.launch(context)
    }
}
