package stub.quest

/**
 * Stand-in: the sign-up checks of the backend. POST /validate-email tells the on-boarding chat whether
 * an address has a sign-in account and a finished registration; the sign-in service mails each new
 * account a verification link (GET /verify-email?token=...), which marks the account verified when
 * followed; POST /resend-verification-email mails a new one.
 */
fun QuestBackend.signUpRoutes() {
    route("POST", "validate-email") { call ->
        val email = call.str("email")
        if (email.isNullOrBlank()) throw ApiError(400, "MISSING_REQUIRED_PARAMETER", "email is required")
        if (!EMAIL.matches(email)) throw ApiError(400, "EMAIL_VALIDATION_ERROR", "$email is not a valid email")
        val user = store.userByEmail(email)
        mapOf("isAuth0Created" to (user != null), "isRegistered" to (user?.registered ?: false), "sso" to null)
    }

    route("POST", "resend-verification-email") { call ->
        val user = call.requireUser()
        if (!user.verified) mailVerification(user)
        QuestBackend.Status(200)
    }

    route("GET", "verify-email") { call ->
        val user = store.verificationTokens.remove(call.query["token"])?.let { store.user(it) }
                ?: throw ApiError(404, "NOT_FOUND", "this link is not valid")
        user.verified = true
        QuestBackend.Raw("text/plain", "Your e-mail is verified.".toByteArray())
    }
}

/** An address the backend can mail: one @, and a domain ending in a name of letters. */
private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}")

/** Mails [user] a verification link; an earlier one stops working. */
fun QuestBackend.mailVerification(user: StubUser) {
    store.verificationTokens.values.removeAll { it == user.id }
    store.verificationTokens["vt-" + store.newId()] = user.id
}

/** The verification link last mailed to [email], as its owner finds it in the mail. */
fun QuestBackend.verificationLink(email: String): String? = store.userByEmail(email)
        ?.let { user -> store.verificationTokens.entries.lastOrNull { it.value == user.id } }
        ?.let { url("verify-email?token=${it.key}") }
