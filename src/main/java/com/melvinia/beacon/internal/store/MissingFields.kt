package com.melvinia.beacon.internal.store

import com.melvinia.beacon.internal.model.BeaconCustomField

internal data class MissingFields(
    val nameMissing: Boolean,
    val subjectMissing: Boolean,
    val messageMissing: Boolean,
    val emailMissing: Boolean,
    val missingRequiredCustomFields: MutableList<BeaconCustomField>
) {
    /**
     * True only when no standard field is missing and the list of missing required custom fields
     * is empty.
     */
    fun isComplete(): Boolean {
        return !nameMissing && !subjectMissing &&
                !messageMissing && !emailMissing &&
                missingRequiredCustomFields.isEmpty()
    }
}
