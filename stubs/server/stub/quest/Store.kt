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
    /** Push device tokens per user id, as the notifier keeps them. */
    val devices = mutableMapOf<String, MutableSet<String>>()

    @Synchronized
    fun reset() {
        users.clear(); accessTokens.clear(); refreshTokens.clear(); resetMails.clear(); devices.clear()
    }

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
    /** The user's organisation network; the backend sends its id where it does not populate it. */
    var networkId: String? = null
    val tags = mutableListOf<StubTag>()
    val createdAt: String = Store.now()
    var updatedAt: String = createdAt
}
