/*
 * Flags for each standard contact field that is missing, plus the required custom fields left
 * unfilled.
 */
package com.melvinia.beacon.internal.store

import com.melvinia.beacon.internal.model.BeaconCustomField

internal data class MissingFields(
    val isNameMissing: Boolean,
    val isSubjectMissing: Boolean,
    val isMessageMissing: Boolean,
    val isEmailMissing: Boolean,
    val missingRequiredCustomFields: MutableList<BeaconCustomField>
) {
    /**
     * True only if no flag is set and the custom field list is empty.
     */
    val isComplete: Boolean
        get() = !isNameMissing && !isSubjectMissing &&
                !isMessageMissing && !isEmailMissing &&
                missingRequiredCustomFields.isEmpty()
}
