package stub.quest

/**
 * Stand-in: the quest feed (the carousel of published quests, newest first), one quest, the seen
 * mark and the unseen-notification count.
 */
fun QuestBackend.feedRoutes() {
    route("GET", "quest-carousel") { call ->
        val user = call.requireUser()
        val quests = store.quests.values.filter { it.status == "published" }.reversed()
        page("quests", quests.map { questJson(it, user, call) }, call.int("offset", 0), call.int("limit", 10))
    }

    route("GET", "quests/{id}") { call ->
        questJson(store.quest(call.params.getValue("id")), call.requireUser(), call)
    }

    route("POST", "quests/{id}/seen") { call ->
        store.quest(call.params.getValue("id")).seenBy += call.requireUser().id
        QuestBackend.Status(200)
    }

    route("GET", "notifications/count") { call ->
        val user = call.requireUser()
        val all = call.query["unseen"] != "true"
        mapOf("result" to if (all) store.notifications.values.count { it.to == user.id } else unseenCount(user.id))
    }
}
