package stub.quest

/** Stand-in: the signed-in user's profile (read, update), and the password-reset mail. */
fun QuestBackend.profileRoutes() {
    route("GET", "profile") { call -> profileJson(call.requireUser()) }

    // Sets the fields the body names (the app leaves unset ones out); the on-boarding chat's update
    // finishes the registration.
    route("PUT", "profile") { call ->
        val user = call.requireUser()
        val body = call.body()
        call.str("fullName")?.let { user.fullName = it }
        call.str("phone")?.let { user.phone = it }
        call.str("shortDescription")?.let { user.shortDescription = it }
        call.str("position")?.let { user.position = it }
        body.get("location")?.takeIf { it.isJsonObject }?.let { user.location = it.asJsonObject.get("name")?.asString }
        body.get("tags")?.takeIf { it.isJsonArray }?.let { tags ->
            user.tags.clear()
            tags.asJsonArray.map { it.asJsonObject }.forEach { user.tags += StubTag(it.get("name").asString, it.get("source")?.takeUnless { s -> s.isJsonNull }?.asString) }
        }
        user.registered = true
        user.updatedAt = Store.now()
        profileJson(user)
    }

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
        // UserSession.saveProfile reads fullName, postsCount and likesCount with !!: a new account's name is "".
        "fullName" to (user.fullName ?: ""),
        "profileImageUrl" to user.imageUrl,
        // The own profile's 2x avatar, location and position come empty until set (ProfilePresenter2 reads them with !!).
        "profileImageUrl2x" to (user.imageUrl ?: ""),
        "tags" to user.tags.map { mapOf("name" to it.name, "source" to it.source, "matching" to it.matching) },
        "location" to mapOf("name" to user.location),
        "phone" to user.phone,
        "shortDescription" to user.shortDescription,
        "position" to (user.position ?: ""),
        "linkedinProfileUrl" to user.linkedinProfileUrl,
        "network" to user.networkId,
        "createdAt" to user.createdAt,
        "updatedAt" to user.updatedAt,
        "postsCount" to store.posts.values.count { it.createdBy == user.id && it.status != "deleted" },
        "likesCount" to store.posts.values.filter { it.createdBy == user.id && it.status != "deleted" }.sumOf { it.likes.size },
        "isRegistered" to user.registered,
        "isVerified" to user.verified,
        "memberInQuestsCount" to store.quests.values.count { it.status != "deleted" && it.interested[user.id]?.teamMember == true },
        "interestedInQuestsCount" to store.quests.values.count { it.status != "deleted" && it.interested.containsKey(user.id) },
        "status" to user.status)
