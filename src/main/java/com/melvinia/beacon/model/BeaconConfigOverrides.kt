/*
 * Five optional overrides: color, flags for docs, messaging and chat, and a contact form.
 */
package com.melvinia.beacon.model

import com.melvinia.beacon.internal.core.model.BeaconContactForm

/**
 * Local overrides of the server config; null leaves the server value.
 */
internal data class BeaconConfigOverrides(
    val color: String? = null,
    val docsEnabled: Boolean? = null,
    val messagingEnabled: Boolean? = null,
    val chatEnabled: Boolean? = null,
    val contactForm: BeaconContactForm? = null
)

/**
 * Every field null, the same as BeaconConfigOverrides().
 */
internal fun emptyBeaconConfigOverrides() = BeaconConfigOverrides()
