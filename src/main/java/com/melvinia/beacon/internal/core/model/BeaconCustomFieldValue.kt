/*
 * Pairs a custom field's numeric id with the string value given for it.
 */
package com.melvinia.beacon.internal.core.model

internal data class BeaconCustomFieldValue(
    val id: Int,
    val value: String
)
