/*
 * Flags that choose which parts of the contact form appear, plus an optional name defaulting to
 * empty.
 */
package com.melvinia.beacon.internal.core.model

internal data class BeaconContactForm(
    val name: String? = "",
    val showName: Boolean,
    val showSubject: Boolean,
    val allowAttachments: Boolean,
    val customFieldsEnabled: Boolean,
    val showGetInTouch: Boolean
)
