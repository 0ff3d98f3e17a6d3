package stub.quest

/** Stand-in: the signed-in user's profile (read, update), and the password-reset mail. */
fun QuestBackend.profileRoutes() {
    route("GET", "profile") { call -> profileJson(call.requireUser()) }

    // Sets the fields the body names (the app leaves unset ones out); the on-boarding chat's update
    // finishes the registration. A profile keeps a name and at least one skill.
    route("PUT", "profile") { call ->
        val user = call.requireUser()
        val body = call.body()
        if (call.str("fullName")?.isBlank() == true) throw ApiError(400, "VALIDATION_ERROR", "The name cannot be empty")
        if (body.get("tags")?.takeIf { it.isJsonArray }?.asJsonArray?.size() == 0)
            throw ApiError(400, "VALIDATION_ERROR", "A profile needs at least one skill")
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
        profileChanged(user)
    }

    // The quests where the user is on the team, and those they offered help for, newest first.
    route("GET", "profile/quests-as-member") { call ->
        val user = call.requireUser()
        val quests = store.quests.values.reversed().filter { it.status != "deleted" && it.interested[user.id]?.teamMember == true }
        page("quests", quests.map { questJson(it, user, call) }, call.int("offset", 0), call.int("limit", 20))
    }

    route("GET", "profile/quests-as-interested") { call ->
        val user = call.requireUser()
        val quests = store.quests.values.reversed().filter { it.status != "deleted" && it.interested.containsKey(user.id) }
        page("quests", quests.map { questJson(it, user, call) }, call.int("offset", 0), call.int("limit", 20))
    }

    route("POST", "profile/change-avatar") { call ->
        val user = call.requireUser()
        val avatar = call.parts["avatar"] ?: throw ApiError(400, "MISSING_REQUIRED_PARAMETER", "avatar is required")
        user.imageUrl = store.keepFile(this, avatar)
        profileChanged(user)
    }

    // LinkedIn import: the app uploads the pages its web view loaded; the parser reads the public
    // profile's address out of the settings page (kept as the user's), and the skill names out of
    // the skills page.
    route("POST", "parse-li-skills-url") { call ->
        val user = call.requireUser()
        val html = call.parts["settings_page"]?.text ?: throw ApiError(400, "MISSING_REQUIRED_PARAMETER", "settings_page is required")
        val url = Regex("class=\"public-profile-url\"[^>]*>([^<]+)<").find(html)?.groupValues?.get(1)?.trim()
                ?: throw ApiError(400, "PARSE_ERROR", "no public profile address in the page")
        user.linkedinProfileUrl = url
        profileChanged(user)
        mapOf("skillsUrl" to url.trimEnd('/') + "/detail/skills/")
    }

    route("POST", "parse-li-skills") { call ->
        val html = call.parts["skills_page"]?.text ?: throw ApiError(400, "MISSING_REQUIRED_PARAMETER", "skills_page is required")
        Regex("class=\"skill-name\"[^>]*>([^<]+)<").findAll(html).map { it.groupValues[1].trim() }.toList()
    }

    // The LinkedIn pages the web view loads (linkedin_base_url): the member signed in there is
    // the first of store.linkedIn (public profile slug -> skills).
    route("GET", "linkedin/uas/login") { _ -> html("<form action=\"feed\"><input name=\"session_key\"/><input name=\"session_password\" type=\"password\"/></form>") }
    route("GET", "linkedin/public-profile/settings") { _ ->
        val slug = store.linkedIn.keys.firstOrNull() ?: throw ApiError(404, "NOT_FOUND", "no LinkedIn member")
        html("<p>Your public profile URL</p><a class=\"public-profile-url\">${url("linkedin/in/$slug").removePrefix("http://")}</a>")
    }
    route("GET", "linkedin/in/{slug}/detail/skills") { call ->
        val skills = store.linkedIn[call.params["slug"]] ?: throw ApiError(404, "NOT_FOUND", "no such member")
        html("<ul>" + skills.joinToString("") { "<li><span class=\"skill-name\">$it</span></li>" } + "</ul>")
    }

    route("POST", "send-reset-message") { call ->
        val email = call.str("email")
        if (email.isNullOrBlank()) throw ApiError(400, "MISSING_REQUIRED_PARAMETER", "email is required")
        // The sign-in service mails the reset link to a known account.
        store.userByEmail(email)?.let { store.resetMails += it.email }
        QuestBackend.Status(200)
    }
}

/** A change to [user]'s profile: its time, and the profile sent to the user's sockets. */
private fun QuestBackend.profileChanged(user: StubUser): Map<String, Any?> {
    user.updatedAt = Store.now()
    return profileJson(user).also { emit("profile", it, user.id) }
}

private fun html(body: String) = QuestBackend.Raw("text/html", "<html><body>$body</body></html>".toByteArray())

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
        // The user's network when they are among its members (the Network model's fields).
        "network" to store.networkOf(user)?.let { linkedMapOf("id" to it.id, "name" to it.name, "domain" to it.domain,
                "industry" to it.industry, "logoUrl" to it.logoUrl, "members" to it.members) },
        "createdAt" to user.createdAt,
        "updatedAt" to user.updatedAt,
        "postsCount" to store.posts.values.count { it.createdBy == user.id && it.status != "deleted" },
        "likesCount" to store.posts.values.filter { it.createdBy == user.id && it.status != "deleted" }.sumOf { it.likes.size },
        "isRegistered" to user.registered,
        "isVerified" to user.verified,
        "memberInQuestsCount" to store.quests.values.count { it.status != "deleted" && it.interested[user.id]?.teamMember == true },
        "interestedInQuestsCount" to store.quests.values.count { it.status != "deleted" && it.interested.containsKey(user.id) },
        "status" to user.status)
