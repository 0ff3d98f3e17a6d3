/*
 * Reply screen intents: open, edit the body, save a draft, or submit; only the submit carries
 * attachments, the type SendReplyUseCase.sendReply takes.
 */
package com.melvinia.beacon.internal.store

internal sealed class ReplyEvent : Action() {
    data class OpenComposeIntent(val conversationId: String) : ReplyEvent()
    data class UpdateMessageIntent(val body: String) : ReplyEvent()
    data class SubmitDraftIntent(val conversationId: String, val body: String) : ReplyEvent()
    data class SubmitReplyIntent(
        val conversationId: String,
        val body: String,
        val attachments: List<Attachment>
    ) : ReplyEvent()
}
