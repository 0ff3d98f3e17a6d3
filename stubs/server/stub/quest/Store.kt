package stub.quest

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/** The stand-in's state, in memory: accounts, users and what later route groups keep. */
class Store {
    val users = linkedMapOf<String, StubUser>()
    /** Access and refresh tokens that the sign-in stand-in gave out -> user id. */
    val accessTokens = mutableMapOf<String, String>()
    val refreshTokens = mutableMapOf<String, String>()
    /** Addresses that asked for a password-reset mail, in order. */
    val resetMails = mutableListOf<String>()
    /** Verification links mailed and not yet followed: token -> user id. */
    val verificationTokens = linkedMapOf<String, String>()
    /** Push device tokens per user id, as the notifier keeps them. */
    val devices = mutableMapOf<String, MutableSet<String>>()
    /** Pushes the notifier sent, as (device token, data): a test delivers them to the app. */
    val pushes = mutableListOf<Pair<String, Map<String, String>>>()
    val quests = linkedMapOf<String, StubQuest>()
    val posts = linkedMapOf<String, StubPost>()
    val notifications = linkedMapOf<String, StubNotification>()
    /** Uploaded files (covers, avatars, post photos), served back at /files/{id}. */
    val files = mutableMapOf<String, QuestBackend.Raw>()
    /** The LinkedIn stand-in's members: public profile slug -> skills (the first one is signed in there). */
    val linkedIn = linkedMapOf<String, List<String>>()
    val networks = linkedMapOf<String, StubNetwork>()

    @Synchronized
    fun reset() {
        users.clear(); accessTokens.clear(); refreshTokens.clear(); resetMails.clear(); verificationTokens.clear(); devices.clear(); pushes.clear()
        quests.clear(); posts.clear(); notifications.clear(); files.clear(); linkedIn.clear(); networks.clear()
    }

    fun quest(id: String): StubQuest = quests[id]?.takeIf { it.status != "deleted" }
            ?: throw ApiError(404, "NOT_FOUND", "quest $id not found")

    fun user(id: String): StubUser = users[id] ?: throw ApiError(404, "NOT_FOUND", "user $id not found")

    /** Keeps an upload and gives the URL the app loads it from. */
    fun keepFile(backend: QuestBackend, part: QuestBackend.Part): String {
        val id = newId()
        files[id] = QuestBackend.Raw(part.contentType ?: "application/octet-stream", part.bytes)
        return backend.url("files/$id")
    }

    /** The organisation network that has [user] among its members, if any. */
    fun networkOf(user: StubUser): StubNetwork? = networks.values.firstOrNull { user.id in it.members }

    fun newId(): String = UUID.randomUUID().toString().replace("-", "").substring(0, 24)

    fun userByEmail(email: String?): StubUser? = users.values.firstOrNull { it.email.equals(email, ignoreCase = true) }

    /** Reads `Bearer <token>` (or the bare token) and finds its user. */
    fun userForToken(header: String?): StubUser? {
        val token = header?.removePrefix("Bearer ")?.trim() ?: return null
        return accessTokens[token]?.let { users[it] }
    }

    /** An account as sign-up makes it; [registered] users have finished the app's on-boarding. */
    fun addUser(email: String, password: String, fullName: String? = null, verified: Boolean = true,
                registered: Boolean = fullName != null): StubUser {
        val user = StubUser(newId(), email, password)
        user.fullName = fullName
        user.verified = verified
        user.registered = registered
        users[user.id] = user
        return user
    }

    fun issueTokens(user: StubUser): Pair<String, String> {
        val access = "at-" + newId()
        val refresh = "rt-" + newId()
        accessTokens[access] = user.id
        refreshTokens[refresh] = user.id
        return access to refresh
    }

    companion object {
        fun now(): String = iso(Date())

        fun iso(date: Date): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
    }
}

class StubTag(val name: String, val source: String? = "tree", var matching: Boolean? = null)

/** A user's interest in a quest: the skills they offer, and those the owner put them on the team for. */
class StubInterest(val userId: String, var helpWithTags: MutableList<String>) {
    val joinedAt: String = Store.now()
    val selectedTags = mutableListOf<String>()
    val teamMember get() = selectedTags.isNotEmpty()
}

class StubQuest(val id: String, val createdBy: String, var title: String) {
    var description: String? = null
    var deadline: String? = null
    val tags = mutableListOf<StubTag>()
    var coverUrl: String? = null
    /** drafted, published, running, closed or deleted. */
    var status = "drafted"
    var kickoffMessage: String? = null
    val createdAt: String = Store.now()
    var updatedAt: String = createdAt
    /** Users who offered help, in the order they did. */
    val interested = linkedMapOf<String, StubInterest>()
    /** Invited user id -> the skills they are invited for. */
    val invited = linkedMapOf<String, MutableList<String>>()
    val seenBy = mutableSetOf<String>()
    /** User id -> when they last read this quest's posts. */
    val postsReadAt = mutableMapOf<String, String>()
    /** When the owner last opened the team review: later joins count as new applicants. */
    var teamReviewedAt = ""
}

class StubFile(val url: String, val thumbnailUrl: String?, val type: String)

class StubPost(val id: String, val questId: String, val createdBy: String, var message: String) {
    val tags = mutableListOf<String>()
    val mentionedUsers = mutableListOf<String>()
    val files = mutableListOf<StubFile>()
    val likes = mutableListOf<String>()
    var status = "active"
    val createdAt: String = Store.now()
    var updatedAt: String = createdAt
}

class StubNotification(val id: String, val type: String, val to: String, val questId: String?,
                       var postId: String?, var triggeredBy: String?) {
    val createdAt: String = Store.now()
    /** A grouped notification is updated by each event that joins it. */
    var updatedAt: String = createdAt
    var seenAt: String? = null
    var isGrouped = false
}

class StubUser(val id: String, var email: String, var password: String) {
    var fullName: String? = null
    var verified = false
    var registered = false
    var status = "active"
    var position: String? = null
    var phone: String? = null
    var shortDescription: String? = null
    var location: String? = null
    var imageUrl: String? = null
    var linkedinProfileUrl: String? = null
    val tags = mutableListOf<StubTag>()
    val createdAt: String = Store.now()
    var updatedAt: String = createdAt
}

/** An organisation network; [members] are user ids. */
class StubNetwork(val id: String, var name: String, var domain: String? = null, var industry: String? = null) {
    var logoUrl: String? = null
    val members = mutableListOf<String>()
}
