package stub.beacon

import stub.quest.ApiError
import stub.quest.QuestBackend
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

/**
 * Stand-in routes for the contact form: the agents it shows (content host), its custom fields,
 * attachment upload (the id in `Resource-Id`) and a new conversation (the id in `Resource-ID`),
 * stored with its first thread, field values, timeline and attachments; its writer becomes a customer.
 */
fun HelpDeskBackend.messageRoutes() {
    route("GET", "content/v1/{beaconId}/agents") { call ->
        mapOf("items" to beacon(call).agents.map { mapOf("id" to it.id, "initials" to it.initials, "name" to it.name, "image" to it.image) })
    }

    route("GET", "api/v1/{beaconId}/fields/contact-form") { call ->
        mapOf("items" to beacon(call).customFields.map { field ->
            mapOf("id" to field.id, "name" to field.name, "required" to field.required, "type" to field.type,
                    "options" to field.options.map { mapOf("id" to it.key, "label" to it.value) })
        })
    }

    route("POST", "api/v1/{beaconId}/attachments") { call ->
        email(call)
        val file = call.parts["file"] ?: throw ApiError(400, "BAD_REQUEST", "no file part")
        val upload = HelpAttachment(newId(), file.fileName.orEmpty(), file.contentType ?: "application/octet-stream", file.bytes)
        beacon(call).uploads[upload.id] = upload
        QuestBackend.WithHeaders(mapOf("Resource-Id" to upload.id), null)
    }

    route("POST", "api/v1/{beaconId}/conversations") { call ->
        val beacon = beacon(call)
        val email = email(call)
        val body = call.body()
        val customer = beacon.customers.getOrPut(email) { HelpCustomer(email, call.str("name").orEmpty()) }
        val conversation = HelpConversation(newId().toLong(16).toString(), customer.email, call.str("subject"))
        body.getAsJsonArray("fields")?.forEach { conversation.fields[it.asJsonObject["id"].asInt] = it.asJsonObject["value"].asString }
        body.getAsJsonArray("timeline")?.forEach { event -> conversation.timeline += event.asJsonObject.entrySet().associate { it.key to it.value.asString } }
        conversation.threads += HelpThread(null, call.str("message").orEmpty(), takeUploads(beacon, call, "attachments"))
        beacon.conversations[conversation.id] = conversation
        QuestBackend.WithHeaders(mapOf("Resource-ID" to conversation.id), null)
    }
}

/** The uploads whose ids the body names under [key], taken out of the beacon's uploads. */
fun takeUploads(beacon: HelpBeacon, call: QuestBackend.Call, key: String): List<HelpAttachment> =
        call.body().getAsJsonArray(key)?.map { id -> beacon.uploads.remove(id.asString) ?: throw ApiError(400, "BAD_REQUEST", "no such upload") }.orEmpty()

/** A custom field of the contact form; [type] is singleline, multiline, number, dropdown or date; [options] by id. */
class HelpCustomField(val id: Int, val name: String, val type: String, val required: Boolean = false,
                      val options: Map<Int, String> = emptyMap())

class HelpAgent(val id: String, val name: String, val initials: String, val image: String? = null)

class HelpAttachment(val id: String, val filename: String, val contentType: String, val bytes: ByteArray)

/** A conversation of the customer [email]: its threads in order, the first one being the message. */
class HelpConversation(val id: String, val email: String, val subject: String?) {
    val fields = linkedMapOf<Int, String>()
    val timeline = mutableListOf<Map<String, String>>()
    val threads = mutableListOf<HelpThread>()
    /** Device ids that get a push on an agent's reply. */
    val subscribers = linkedSetOf<String>()
}

/** One thread: by the customer when [agent] is null; [body] is HTML; UTC time. */
class HelpThread(val agent: HelpAgent?, val body: String, val attachments: List<HelpAttachment>,
                 val createdAt: LocalDateTime = LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS))
