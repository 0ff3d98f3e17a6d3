/*
 * Data shapes for conversations: a full conversation with its threads, each thread's creator,
 * attachments and optional chat transcript, paged lists of threads and of previews, a count, and
 * the bodies for creating a conversation, replying and creating a customer.
 */
package com.melvinia.beacon.internal.model

import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue

/**
 * Dates are ISO local date-times in UTC, e.g. "2019-03-05T10:15:30".
 */
internal data class BeaconConversation(
    val id: String,
    val subject: String?,
    val firstThread: BeaconConversationThread,
    val threads: List<BeaconConversationThread>,
    val threadCount: Int
)

/**
 * createdBy and transcript may be null, so readers must handle a thread with neither.
 */
internal data class BeaconConversationThread(
    val createdBy: BeaconThreadCreator?,
    val body: String,
    val createdAt: String,
    val attachments: List<BeaconAttachment>,
    val type: BeaconConversationType,
    val transcript: BeaconTranscript?
)

/**
 * Who wrote a thread; isSelf is the user of this app.
 */
internal data class BeaconThreadCreator(
    val isSelf: Boolean,
    val initials: String,
    val name: String?,
    val image: String?
)

/**
 * The constants are lower case, so name() and valueOf() use exactly "message" and "chat"; renaming
 * one changes what it maps to.
 */
internal enum class BeaconConversationType {
    message,
    chat
}

/**
 * A chat held in a conversation: its agents and its events.
 */
internal data class BeaconTranscript(
    val agents: List<BeaconAgent>,
    val events: List<BeaconTranscriptEvent>
)

internal data class BeaconTranscriptEvent(
    val author: BeaconTranscriptAuthor,
    val body: String,
    val createdAt: String,
    val attachments: List<BeaconAttachment>
)

internal data class BeaconTranscriptAuthor(
    val isSelf: Boolean,
    val id: String
)

/**
 * One page of a conversation's threads; paging.hasMore() tells whether another page follows.
 */
internal data class BeaconConversationThreadsApi(
    val items: List<BeaconConversationThread>,
    val paging: BeaconPaging
)

internal data class BeaconConversationsApi(
    val items: List<BeaconConversationPreview>,
    val paging: BeaconPaging
)

/**
 * firstThread and lastThread may be null, so a list row must cope without them.
 */
internal data class BeaconConversationPreview(
    val id: String,
    val subject: String?,
    val threadCount: Int,
    val firstThread: BeaconThreadPreview?,
    val lastThread: BeaconThreadPreview?,
    val agents: List<BeaconConversationParticipant>
)

internal data class BeaconThreadPreview(
    val preview: String?,
    val createdAt: String,
    val createdBy: BeaconThreadCreator?
)

internal data class BeaconConversationParticipant(
    val initials: String,
    val image: String?
)

internal data class BeaconConversationsCountApi(val count: Int)

/**
 * timeline has the shape that TimelineEvent.convertTimelineEventListForApi returns, one string map
 * per event.
 */
internal data class BeaconConversationBody(
    val name: String,
    val subject: String,
    val message: String,
    val fields: List<BeaconCustomFieldValue>,
    val attachments: List<String>,
    val timeline: List<Map<String, String>>
)

internal data class BeaconConversationReplyBody(
    val reply: String,
    val attachmentIds: List<String>
)

internal data class BeaconCustomerBody(
    val name: String,
    val attributes: Map<String, String>
)

/**
 * Upper-case names, unlike BeaconConversationType, so by-name mapping expects CREATED and
 * NOT_CREATED.
 */
internal enum class BeaconCustomerStatus {
    CREATED,
    NOT_CREATED
}

internal data class BeaconCustomerStatusApi(val status: BeaconCustomerStatus)
