/*
 * View states for the contact form, from Idle through Submitting to Submitted. Form holds the
 * editable content. FormError is nested here but extends ViewState.Error, so it is not itself a
 * ContactFormState.
 */
package com.melvinia.beacon.internal.store

import com.melvinia.beacon.internal.core.model.BeaconContactForm

internal sealed class ContactFormState : ViewState() {

    object Idle : ContactFormState()
    object Submitting : ContactFormState()
    object Submitted : ContactFormState()

    class FormError(error: Throwable) : ViewState.Error(error)

    data class Form(
        val formOptions: BeaconContactForm,
        val message: String,
        val attachments: Map<String, AttachmentsViewState>,
        val formValid: Boolean,
        val draft: String
    ) : ContactFormState() {
        /**
         * Counts only entries whose value is AddedAttachment: three map entries with two added
         * attachments give 2.
         */
        val attachmentCount: Int
            get() {
                return attachments.filter { it.value is AttachmentsViewState.AddedAttachment }
                    .size
            }
    }

}
