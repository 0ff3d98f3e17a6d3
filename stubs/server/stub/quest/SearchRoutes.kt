package stub.quest

import com.google.gson.JsonObject

/**
 * Stand-in for the backend's search: POST /search {type, query, questId?, onlyRegisteredUsers}
 * answers a page of results [{user, quest, post, tag, ...}], each filled for its kind. Every type
 * the app sends has an entry in [searchTypes].
 */
fun QuestBackend.searchRoutes() {
    route("POST", "search") { call ->
        val user = call.requireUser()
        val body = call.body()
        val type = call.str("type") ?: throw ApiError(400, "MISSING_REQUIRED_PARAMETER", "type is required")
        val search = searchTypes[type] ?: throw ApiError(400, "INVALID_ARGUMENT", "unknown search type $type")
        val results = search(this, Search(user, call.str("query").orEmpty().trim(), body))
        page("results", results, call.int("offset", 0), call.int("limit", 50))
    }
}

/** One search: who asks, the query, and the whole body (questId, onlyRegisteredUsers ...). */
class Search(val user: StubUser, val query: String, val body: JsonObject) {
    /** A name matches when it, or one of its words, starts with the query (case aside). */
    fun matches(name: String?) = name != null && query.isNotEmpty() &&
            (name.startsWith(query, true) || name.split(' ').any { it.startsWith(query, true) })

    val onlyRegistered get() = body.get("onlyRegisteredUsers")?.takeUnless { it.isJsonNull }?.asBoolean ?: true
}

private fun QuestBackend.people(search: Search, field: (StubUser) -> String?) =
        store.users.values.filter { (it.registered || !search.onlyRegistered) && it.status == "active" && search.matches(field(it)) }
                .map { mapOf("user" to userJson(it)) }

/** The search types, by the `type` the app sends. */
val searchTypes: MutableMap<String, QuestBackend.(Search) -> List<Map<String, Any?>>> = linkedMapOf(
        // Skills: the skill tree's, and those people and quests carry.
        "tag" to { search ->
            val names = skillTree.values.flatMap { it.values.flatten() } +
                    store.users.values.flatMap { u -> u.tags.map { it.name } } + store.quests.values.flatMap { q -> q.tags.map { it.name } }
            names.distinctBy { it.toLowerCase() }.filter { search.matches(it) }.sortedBy { it.toLowerCase() }
                    .map { mapOf("tag" to mapOf("name" to it, "relatedTags" to emptyList<String>(), "topTags" to emptyList<String>())) }
        },
        "user" to { search -> people(search) { it.fullName } },
        "user-by-position" to { search -> people(search) { it.position } })
