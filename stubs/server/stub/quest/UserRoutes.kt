package stub.quest

/**
 * Stand-in for the backend's people endpoints: a skill's quests and people, another user's profile
 * and quests.
 */
fun QuestBackend.userRoutes() {
    // A skill's quests: the open and past ones (not drafts), newest first.
    route("GET", "quests") { call ->
        val user = call.requireUser()
        val tag = call.query["tag"].orEmpty()
        val quests = store.quests.values.reversed().filter { q ->
            q.status != "drafted" && q.status != "deleted" && q.tags.any { it.name.equals(tag, ignoreCase = true) }
        }
        page("quests", quests.map { questJson(it, user, call) }, call.int("offset", 0), call.int("limit", 20))
    }

    // People with a skill (`tag`), or with any of several (`tags`, comma-separated: the invite search).
    route("GET", "users") { call ->
        call.requireUser()
        val names = (call.query["tag"] ?: call.query["tags"]).orEmpty().split(',').map { it.trim() }
        val users = store.users.values.filter { u ->
            u.registered && u.status == "active" && u.tags.any { t -> names.any { it.equals(t.name, ignoreCase = true) } }
        }
        page("users", users.map { userJson(it) }, call.int("offset", 0), call.int("limit", 50))
    }

    route("GET", "users/{id}") { call ->
        call.requireUser()
        profileJson(store.user(call.params.getValue("id")))
    }

    // A user's quests as others see them: the ones they created or joined, drafts left out, newest
    // first, each with where that user stands in it.
    route("GET", "users/{id}/quests") { call ->
        val viewer = call.requireUser()
        val user = store.user(call.params.getValue("id"))
        val quests = store.quests.values.reversed().filter {
            (it.createdBy == user.id || it.interested.containsKey(user.id)) && it.status != "drafted" && it.status != "deleted"
        }
        page("quests", quests.map { questJson(it, viewer, call) + ("otherUserMetadata" to userMetadata(it, user)) },
                call.int("offset", 0), call.int("limit", 10))
    }
}
