/*
 * Messaging settings: chat defaults to off, auth type to basic, and the contact form to
 * invalidBeaconContactForm().
 */
package com.melvinia.beacon.internal.core.model

internal data class BeaconMessaging(
    val expectedResponseTime: String,
    val authType: BeaconAuthType = BeaconAuthType.basic,
    val chatEnabled: Boolean = false,
    val contactForm: BeaconContactForm = invalidBeaconContactForm()
)
