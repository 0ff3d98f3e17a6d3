/*
 * Holds the contact form's entered values, including custom field values and attachment names.
 */
package com.melvinia.beacon.internal.store

import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.model.BeaconCustomField

internal data class FormFieldValues(
    val name: String,
    val subject: String,
    val message: String,
    val email: String,
    val fields: Map<BeaconCustomField, BeaconCustomFieldValue>,
    var attachments: List<String>
) {
    /**
     * Keys each non-empty value by its field id, so {id 1="a", id 2=""} gives {1="a"}. If two
     * fields share an id, the one iterated later wins.
     */
    fun getNonEmptyValues(): Map<Int, String> {
        return mutableMapOf<Int, String>().also { newFields ->
            for ((k, v) in fields) {
                if (v.value.isNotEmpty()) {
                    newFields[k.id] = v.value
                }
            }
        }
    }
}
