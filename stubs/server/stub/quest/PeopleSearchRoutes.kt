package stub.quest

/**
 * Stand-in for the backend's people search by skill (POST /search, type `user-by-tag`, with the
 * skills that matched) and its text analysis for the "help me find skills" chat (POST /tags/analyze-text).
 */
fun QuestBackend.peopleSearchRoutes() {
    searchTypes["user-by-tag"] = { search ->
        store.users.values.filter { (it.registered || !search.onlyRegistered) && it.status == "active" }
                .map { user -> user to user.tags.map { it.name }.filter { search.matches(it) } }
                .filter { (_, matching) -> matching.isNotEmpty() }
                .map { (user, matching) -> mapOf("user" to userJson(user), "matchingTags" to matching) }
    }

    // The skills of the tree that the text names, as the quest's analysis does.
    route("POST", "tags/analyze-text") { call ->
        call.requireUser()
        val text = "${call.str("title") ?: ""} ${call.str("text") ?: ""}"
        skillTree.flatMap { (group, subGroups) -> listOf(group) + subGroups.keys + subGroups.values.flatten() }
                .filter { Regex("\\b" + Regex.escape(it) + "\\b", RegexOption.IGNORE_CASE).containsMatchIn(text) }
                .map { name ->
                    val count = store.users.values.count { u -> u.tags.any { it.name.equals(name, ignoreCase = true) } }
                    mapOf("name" to name, "recommended" to (count > 0), "userCount" to count)
                }
    }
}
