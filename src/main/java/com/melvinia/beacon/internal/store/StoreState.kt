/*
 * Send message screen states: a loaded form, a sent marker, an attachment error, and two failures.
 * Error and Retry extend ViewState.Error, not StoreState, so a when over StoreState skips them.
 */
package com.melvinia.beacon.internal.store

import com.melvinia.beacon.internal.core.model.BeaconContactForm
import com.melvinia.beacon.internal.model.BeaconAgent
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.model.PreFilledForm

/**
 * States of the send message screen.
 */
internal sealed class StoreState : ViewState() {

    /**
     * customFieldValues gets a fresh map per construction, but copy() passes the same map along,
     * so changing one copy's map changes every copy sharing it.
     */
    data class Loaded(
        val agents: List<BeaconAgent>,
        val customFields: List<BeaconCustomField>,
        val contactForm: BeaconContactForm,
        val attachments: Map<String, AttachmentsViewState>,
        val missingFields: MissingFields,
        val isComplete: Boolean,
        val prefilledDraft: PreFilledForm,
        val customFieldValues: MutableMap<Int, String> = mutableMapOf()
    ) : StoreState()

    /**
     * The message went out; the saved draft is cleared.
     */
    object Sent : StoreState()

    /**
     * Uploading the named attachment failed.
     */
    data class AttachmentError(val message: String) : StoreState()

    /**
     * Sending failed; retrying sends the form again.
     */
    class Error(error: Throwable) : ViewState.Error(error)

    /**
     * Loading the form failed; retrying loads it again.
     */
    class Retry(error: Throwable) : ViewState.Error(error)
}
