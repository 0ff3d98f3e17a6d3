package stub.beacon

import stub.quest.ApiError
import stub.quest.QuestBackend

/**
 * Stand-in for the help-desk API behind the com.melvinia.beacon SDK, state in memory. It is served
 * by the quest stand-in's server, under /helpdesk/: the SDK's host settings
 * (res/values/hs_beacon_settings.xml) are helpdesk/api/v1/ (the UI API), helpdesk/content/v1/
 * (beacon config and docs), helpdesk/chat/ and helpdesk/docs (article pages' base).
 * Route groups live in files beside this one and are installed in [install].
 */
class HelpDeskBackend(private val server: QuestBackend) {
    val beacons = linkedMapOf<String, HelpBeacon>()
    /** Pushes the help desk sent, as (device token, data): a test delivers them to the app. */
    val pushes = mutableListOf<Pair<String, Map<String, String>>>()
    private var lastId = 0

    fun install() {
        beaconRoutes()
        docsRoutes()
        messageRoutes()
        conversationRoutes()
    }

    /** Under the lock that the server's request handling holds. */
    fun reset() = synchronized(server.store) {
        beacons.clear()
        pushes.clear()
        lastId = 0
    }

    fun addBeacon(id: String, name: String) = HelpBeacon(id, name).also { beacons[id] = it }

    fun addArticle(beacon: HelpBeacon, name: String, text: String) =
            newId().let { HelpArticle(it, name, text, url("docs/article/$it")) }.also { beacon.articles[it.id] = it }

    fun newId(): String = "%024x".format(++lastId)

    /** A route at [pattern] under /helpdesk/ (e.g. "api/v1/{beaconId}/customers"). */
    fun route(method: String, pattern: String, handler: (QuestBackend.Call) -> Any?) =
            server.route(method, "helpdesk/$pattern", handler)

    fun url(path: String) = server.url("helpdesk/$path")

    fun beacon(call: QuestBackend.Call): HelpBeacon =
            beacons[call.params["beaconId"]] ?: throw ApiError(404, "NOT_FOUND", "no such beacon")

    /** The customer's email, from `Authorization: Beacon Email=...,DeviceId=...` (or `,Signature=...`). */
    fun email(call: QuestBackend.Call): String {
        val fields = call.headers["authorization"]?.takeIf { it.startsWith("Beacon ") }?.removePrefix("Beacon ")
                ?.split(',')?.associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
        return fields?.get("Email")?.takeIf { it.isNotEmpty() && (fields["DeviceId"] ?: fields["Signature"]).orEmpty().isNotEmpty() }
                ?.toLowerCase() ?: throw ApiError(401, "UNAUTHORIZED", "no customer credentials")
    }
}

/** A beacon: the help widget's settings, its docs site and its customers. */
class HelpBeacon(val id: String, var name: String) {
    var color = "#1F73B7"
    var docsEnabled = true
    var messagingEnabled = true
    var contactForm = ContactFormSettings()
    /** Texts that replace the SDK's own (BeaconStringResolver's label names). */
    val labels = linkedMapOf<String, String>()
    val articles = linkedMapOf<String, HelpArticle>()
    /** What the help home suggests, in order: article ids, or links. */
    val suggested = mutableListOf<HelpSuggestion>()
    /** By lower-case email; a customer exists once they have written in. */
    val customers = linkedMapOf<String, HelpCustomer>()
    /** The contact form's custom fields, and the agents it shows. */
    val customFields = mutableListOf<HelpCustomField>()
    val agents = mutableListOf<HelpAgent>()
    /** Uploaded files by id; a message or reply that names them takes them. */
    val uploads = linkedMapOf<String, HelpAttachment>()
    val conversations = linkedMapOf<String, HelpConversation>()
    /** Push tokens by device id. */
    val pushTokens = linkedMapOf<String, String>()
}

class ContactFormSettings(var showName: Boolean = true, var showSubject: Boolean = true, var allowAttachments: Boolean = true,
                          var customFieldsEnabled: Boolean = false, var showGetInTouch: Boolean = true)

/** An article of the docs site; [text] is HTML, [related] holds article ids. */
class HelpArticle(val id: String, var name: String, var text: String, val url: String) {
    val related = mutableListOf<String>()
}

/** A suggestion on the help home: an article (by id) or a link. */
class HelpSuggestion(val articleId: String? = null, val text: String = "", val url: String = "")

class HelpCustomer(val email: String, var name: String) {
    var attributes: Map<String, String> = emptyMap()
}
