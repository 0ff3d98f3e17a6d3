/*
 * The two user-authentication modes a beacon can be set to.
 */
package com.melvinia.beacon.internal.core.model

/**
 * basic sends the device id with the email; secure sends the user's signature.
 */
internal enum class BeaconAuthType {
    basic,
    secure
}
