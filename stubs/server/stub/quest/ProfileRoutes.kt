package stub.quest

/** The signed-in user's profile, and the password-reset mail. */
fun QuestBackend.profileRoutes() {
    route("GET", "profile") { call -> profileJson(call.requireUser()) }

    route("POST", "send-reset-message") { call ->
        val email = call.str("email")
        if (email.isNullOrBlank()) throw ApiError(400, "MISSING_REQUIRED_PARAMETER", "email is required")
        // The sign-in service mails the reset link to a known account.
        store.userByEmail(email)?.let { store.resetMails += it.email }
        QuestBackend.Status(200)
    }
}

/** A user as the app's Profile model reads it. */
fun QuestBackend.profileJson(user: StubUser): Map<String, Any?> = linkedMapOf(
        "id" to user.id,
        "email" to user.email,
        "fullName" to user.fullName,
        "profileImageUrl" to user.imageUrl,
        "profileImageUrl2x" to user.imageUrl,
        "tags" to user.tags.map { mapOf("name" to it.name, "source" to it.source, "matching" to it.matching) },
        "location" to user.location?.let { mapOf("name" to it) },
        "phone" to user.phone,
        "shortDescription" to user.shortDescription,
        "position" to user.position,
        "linkedinProfileUrl" to user.linkedinProfileUrl,
        "network" to user.networkId,
        "createdAt" to user.createdAt,
        "updatedAt" to user.updatedAt,
        "isRegistered" to user.registered,
        "isVerified" to user.verified,
        "status" to user.status)
