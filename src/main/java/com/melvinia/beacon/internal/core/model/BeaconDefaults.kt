/*
 * Each function builds a fresh instance on every call, so no instance is shared between callers.
 */
package com.melvinia.beacon.internal.core.model

/**
 * Placeholder values used until a valid config has been fetched.
 */
internal const val INVALID_BEACON_ID = "INVALID_BEACON_ID"

/**
 * Supplies the colour that BeaconColours starts from.
 */
internal fun defaultDisplay() = Display(color = "#1F73B7", showPoweredBy = false)

internal fun invalidBeaconContactForm() = BeaconContactForm(
    showName = false,
    showSubject = false,
    allowAttachments = false,
    customFieldsEnabled = false,
    showGetInTouch = false
)

internal fun invalidBeaconMessaging() = BeaconMessaging(expectedResponseTime = "")

internal fun invalidLabels() = Labels()

internal fun invalidBeacon() = BeaconConfig(id = INVALID_BEACON_ID, name = "")
