package stub.quest

/**
 * Stand-in: a user's notifications (newest first, paged, with quest and sender), marking one or all
 * of them seen; each mark sends the user's new unseen count to their sockets, and the notifier takes the
 * newly seen ones off the user's devices.
 */
fun QuestBackend.notificationRoutes() {
    route("GET", "notifications") { call ->
        val user = call.requireUser()
        val mine = store.notifications.values.filter { it.to == user.id }.reversed()
        page("notifications", mine.map { notificationJson(it) }, call.int("offset", 0), call.int("limit", 50))
    }

    route("POST", "notifications/{id}/seen") { call ->
        val user = call.requireUser()
        val n = store.notifications[call.params.getValue("id")]?.takeIf { it.to == user.id }
                ?: throw ApiError(404, "NOT_FOUND", "notification not found")
        if (n.seenAt == null) n.seenAt = Store.now().also { pushSeen(n) }
        notificationCountChanged(user.id)
        QuestBackend.Status(200)
    }

    route("POST", "notifications/seen-all") { call ->
        val user = call.requireUser()
        store.notifications.values.filter { it.to == user.id && it.seenAt == null }.forEach { it.seenAt = Store.now(); pushSeen(it) }
        notificationCountChanged(user.id)
        QuestBackend.Status(200)
    }
}
