package stub.beacon

import stub.quest.ApiError
import stub.quest.QuestBackend
import java.time.format.DateTimeFormatter

/**
 * Stand-in routes for a customer's previous conversations: count (404 for one who never wrote in),
 * pages of previews, one conversation with its newest threads, older threads by page, replies,
 * attachment download, and push: the device's token and its subscription to a conversation, to
 * whose token [HelpDeskBackend.addAgentReply] records a push as the help desk would send it.
 */
fun HelpDeskBackend.conversationRoutes() {
    route("GET", "api/v1/{beaconId}/conversations/count") { call ->
        val beacon = beacon(call)
        val email = email(call)
        if (email !in beacon.customers) throw ApiError(404, "NOT_FOUND", "no such customer")
        mapOf("count" to beacon.conversations.values.count { it.email == email })
    }

    route("GET", "api/v1/{beaconId}/conversations") { call ->
        val email = email(call)
        val mine = beacon(call).conversations.values.filter { it.email == email }.reversed()
        page(mine, call.int("page", 1)) { conversation ->
            val threads = conversation.threads
            linkedMapOf("id" to conversation.id, "subject" to conversation.subject, "threadCount" to threads.size,
                    "firstThread" to threadPreview(threads.first()),
                    "lastThread" to threads.takeIf { it.size > 1 }?.let { threadPreview(it.last()) },
                    "agents" to threads.mapNotNull { it.agent }.distinct().map { mapOf("initials" to it.initials, "image" to it.image) })
        }
    }

    route("GET", "api/v1/{beaconId}/conversations/{id}") { call ->
        val conversation = conversation(call)
        val newest = conversation.threads.reversed()
        linkedMapOf("id" to conversation.id, "subject" to conversation.subject, "firstThread" to threadJson(conversation.threads.first()),
                "threads" to newest.take(PAGE_SIZE).map { threadJson(it) }, "threadCount" to newest.size)
    }

    route("GET", "api/v1/{beaconId}/conversations/{id}/threads") { call ->
        page(conversation(call).threads.reversed(), call.int("page", 1)) { threadJson(it) }
    }

    route("POST", "api/v1/{beaconId}/conversations/{id}/reply") { call ->
        val conversation = conversation(call)
        conversation.threads += HelpThread(null, call.str("reply").orEmpty(), takeUploads(beacon(call), call, "attachmentIds"))
        null
    }

    route("GET", "api/v1/{beaconId}/conversations/{id}/attachments/{attachmentId}") { call ->
        val attachment = conversation(call).threads.flatMap { it.attachments }.firstOrNull { it.id == call.params["attachmentId"] }
                ?: throw ApiError(404, "NOT_FOUND", "no such attachment")
        QuestBackend.Raw(attachment.contentType, attachment.bytes)
    }

    route("PUT", "api/v1/{beaconId}/mobile-apps/{vendorId}/push-tokens/{deviceId}") { call ->
        val beacon = beacon(call)
        if (email(call) !in beacon.customers) throw ApiError(404, "NOT_FOUND", "no such customer")
        beacon.pushTokens[call.params.getValue("deviceId")] = call.str("token") ?: throw ApiError(400, "BAD_REQUEST", "no token")
        null
    }

    route("PUT", "api/v1/{beaconId}/conversations/{id}/mobile-subscriber") { call ->
        conversation(call).subscribers += call.str("deviceId") ?: throw ApiError(400, "BAD_REQUEST", "no deviceId")
        null
    }
}

/** An agent's reply to [conversation]; each subscribed device with a token gets a push (see [HelpDeskBackend.pushes]). */
fun HelpDeskBackend.addAgentReply(beacon: HelpBeacon, conversation: HelpConversation, agent: HelpAgent, body: String,
                                  attachments: List<HelpAttachment> = emptyList()) {
    conversation.threads += HelpThread(agent, body, attachments)
    conversation.subscribers.mapNotNull { beacon.pushTokens[it] }.forEach { token ->
        pushes += token to mapOf("twi_action" to "reply", "conversationId" to conversation.id, "twi_title" to "${agent.name} replied",
                "mailboxId" to "1", "twi_message_id" to newId(), "twi_body" to body)
    }
}

private const val PAGE_SIZE = 10

private fun HelpDeskBackend.conversation(call: QuestBackend.Call): HelpConversation {
    val email = email(call)
    return beacon(call).conversations[call.params["id"]]?.takeIf { it.email == email }
            ?: throw ApiError(404, "NOT_FOUND", "no such conversation")
}

private fun <T> page(items: List<T>, page: Int, render: (T) -> Any?) = mapOf(
        "items" to items.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map(render),
        "paging" to mapOf("page" to page, "pages" to (items.size + PAGE_SIZE - 1) / PAGE_SIZE))

private fun creator(thread: HelpThread) = thread.agent?.let { mapOf("isSelf" to false, "initials" to it.initials, "name" to it.name, "image" to it.image) }
        ?: mapOf("isSelf" to true, "initials" to "", "name" to null, "image" to null)

private fun createdAt(thread: HelpThread) = thread.createdAt.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)

private fun threadPreview(thread: HelpThread) = mapOf("preview" to thread.body.replace(Regex("<[^>]*>"), "").take(100),
        "createdAt" to createdAt(thread), "createdBy" to creator(thread))

private fun threadJson(thread: HelpThread) = linkedMapOf("createdBy" to creator(thread), "body" to thread.body,
        "createdAt" to createdAt(thread), "attachments" to thread.attachments.map { mapOf("id" to it.id, "filename" to it.filename) },
        "type" to "message", "transcript" to null)
