/*
 * Everything the send message screen reports: opening and closing, loading and reloading, sending
 * or saving the whole form, per-field edits including custom fields, and whether to remember an
 * email.
 */
package com.melvinia.beacon.internal.store

import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.model.BeaconCustomField

/**
 * Actions of the send message screen. Close asks for the file selector (UiEvent.Dismissed).
 */
internal sealed class FormAction : Action() {
    object Open : FormAction()
    object Close : FormAction()
    object Load : FormAction()
    object Reload : FormAction()
    data class Send(val formValues: FormFieldValues) : FormAction()
    data class Persist(val formValues: FormFieldValues) : FormAction()
    data class NameChanged(val value: String) : FormAction()
    data class SubjectChanged(val value: String) : FormAction()
    data class MessageChanged(val value: String) : FormAction()
    data class EmailChanged(val value: String) : FormAction()
    /**
     * Pairs the field definition with its new value, so a handler can check field.required or
     * field.type.
     */
    data class CustomFieldChanged(val field: BeaconCustomField, val value: BeaconCustomFieldValue) : FormAction()
    data class RememberEmail(val email: String, val remember: Boolean) : FormAction()
}
