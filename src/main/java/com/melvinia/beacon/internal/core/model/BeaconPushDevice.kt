/*
 * Wraps a single device id string in its own typed value.
 */
package com.melvinia.beacon.internal.core.model

internal data class BeaconPushDevice(
    val deviceId: String
)
