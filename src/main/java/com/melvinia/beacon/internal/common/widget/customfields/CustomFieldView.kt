/*
 * The contract for one custom field's widget: it is bound to its field definition, given a value
 * or an error text, and read back as the field paired with its value.
 */
package com.melvinia.beacon.internal.common.widget.customfields

import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.model.BeaconCustomField

/**
 * A view for one custom field of the contact form.
 */
internal interface CustomFieldView {
    fun bind(beaconCustomField: BeaconCustomField)
    fun showError(errorMessage: String)
    fun updateValue(customFieldValue: BeaconCustomFieldValue)
    fun getFieldAndValuePair(): Pair<BeaconCustomField, BeaconCustomFieldValue>
}
