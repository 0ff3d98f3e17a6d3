/*
 * Builds blank form and store state, and lists the attachments marked as added.
 */
package com.melvinia.beacon.internal.store

import com.melvinia.beacon.internal.core.model.invalidBeaconContactForm
import com.melvinia.beacon.model.emptyPreFilledForm

/**
 * Every flag is false, and each call makes a new mutable list, so separate callers never share it.
 */
internal fun emptyMissingFields(): MissingFields {
  return MissingFields(
      isNameMissing = false,
      isSubjectMissing = false,
      isMessageMissing = false,
      isEmailMissing = false,
      missingRequiredCustomFields = mutableListOf()
  )
}

/**
 * The starting store state: empty lists and maps, an invalid placeholder contact form and an
 * empty prefilled form.
 */
internal fun initialState(): StoreState.Loaded {
  return StoreState.Loaded(
      agents = emptyList(),
      customFields = emptyList(),
      contactForm = invalidBeaconContactForm(),
      attachments = emptyMap(),
      missingFields = emptyMissingFields(),
      isComplete = false,
      prefilledDraft = emptyPreFilledForm()
  )
}

/**
 * Keeps only AddedAttachment values, in map iteration order, and unwraps each one. Every such
 * value must hold AttachmentState.Added, or the cast throws ClassCastException. For {a ->
 * AddedAttachment(Added(x)), b -> DeletedAttachment(...)} the result is [x].
 */
internal fun Map<String, AttachmentsViewState>.addedAttachments(): List<Attachment> {
  return entries.filter { (_, value) ->
    value is AttachmentsViewState.AddedAttachment
  }.map { (_, value) ->
    val attachmentState = (value as AttachmentsViewState.AddedAttachment).attachmentState
    (attachmentState as AttachmentState.Added).attachment
  }
}
