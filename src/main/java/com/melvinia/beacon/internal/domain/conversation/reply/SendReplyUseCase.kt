/*
 * Sends a reply in two steps on the injected coroutine context: it uploads the attachments to get
 * their ids, then posts the body with those ids. If either step throws, the result is a FormError
 * state, so the caller always receives a ViewState rather than an exception.
 */
package com.melvinia.beacon.internal.domain.conversation.reply

import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.api.BeaconInternalApi
import com.melvinia.beacon.internal.domain.attachments.AttachmentUploaderUseCase
import com.melvinia.beacon.internal.store.Attachment
import com.melvinia.beacon.internal.store.ContactFormState
import com.melvinia.beacon.internal.store.ViewState
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Uploads the attachments, then posts the reply with their ids. Success is Submitting (the
 * compose screen closes), failure FormError.
 */
internal class SendReplyUseCase(
    private val api: BeaconInternalApi,
    private val attachmentUploader: AttachmentUploaderUseCase,
    private val dataStore: BeaconDataStore,
    private val dispatchers: CoroutineContext
) {
    suspend fun sendReply(conversationId: String, body: String, attachments: List<Attachment>): ViewState =
        withContext(dispatchers) {
            try {
                // Uploads come first because the reply refers to their ids; if one throws, the
                // reply is never posted.
                val attachmentIds = attachmentUploader.uploadAttachments(attachments)
                api.sendReply(conversationId, body, attachmentIds)
                ContactFormState.Submitting
            } catch (e: Throwable) {
                ContactFormState.FormError(e)
            }
        }
}
