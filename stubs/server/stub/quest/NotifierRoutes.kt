package stub.quest

/**
 * Stand-in for the notifier's device endpoints (under /notifier/): a signed-in user's push tokens. A token that
 * is already registered answers 409, which the app counts as done. The pushes sent to these tokens are
 * kept in [Store.pushes] (see [notify]).
 */
fun QuestBackend.notifierRoutes() {
    route("POST", "notifier/devices") { call ->
        val user = call.requireUser()
        val token = call.str("token") ?: throw ApiError(400, "MISSING_REQUIRED_PARAMETER", "token is required")
        val tokens = store.devices.getOrPut(user.id) { linkedSetOf() }
        if (!tokens.add(token)) QuestBackend.Status(409) else QuestBackend.Status(201)
    }

    route("PUT", "notifier/devices") { call ->
        val user = call.requireUser()
        val tokens = store.devices.getOrPut(user.id) { linkedSetOf() }
        tokens.remove(call.str("oldToken"))
        val added = tokens.add(call.str("newToken") ?: throw ApiError(400, "MISSING_REQUIRED_PARAMETER", "newToken is required"))
        QuestBackend.Status(if (added) 200 else 409)
    }

    route("POST", "notifier/devices/unregister") { call ->
        val user = call.requireUser()
        store.devices[user.id]?.remove(call.str("token"))
        QuestBackend.Status(200)
    }
}
