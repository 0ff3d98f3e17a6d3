/*
 * Custom form field definitions: each has an int id, a required flag, a type and an optional list
 * of id-label options. BeaconCustomFieldApi wraps a list of them.
 */
package com.melvinia.beacon.internal.model

import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue

internal data class BeaconCustomField(
    val id: Int,
    val name: String,
    val required: Boolean,
    val type: BeaconCustomFieldType,
    val options: List<BeaconCustomFieldOption>?
)

/**
 * These lower-case names are what name() and valueOf() use.
 */
internal enum class BeaconCustomFieldType {
    singleline,
    multiline,
    number,
    dropdown,
    date
}

internal data class BeaconCustomFieldOption(
    val id: Int,
    val label: String
)

internal data class BeaconCustomFieldApi(val items: List<BeaconCustomField>)

/**
 * The value of a field left blank.
 */
internal fun emptyCustomFieldValue() = BeaconCustomFieldValue(0, "")
