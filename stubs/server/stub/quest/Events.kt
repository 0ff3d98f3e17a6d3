package stub.quest

/**
 * Stand-in: the Socket.IO events the backend sends when a change is made through its REST endpoints;
 * the route that makes the change calls the matching function. Payloads are what QuestSocket parses.
 */

/** Quest events go to every user's sockets, each with the quest as that user sees it (userMetadata). */
private fun QuestBackend.questEvent(event: String, quest: StubQuest) =
        store.users.values.forEach { emit(event, questJson(quest, it), it.id) }

fun QuestBackend.questPublished(quest: StubQuest) = questEvent("quest-published", quest)

fun QuestBackend.questUpdated(quest: StubQuest) = questEvent("quest-updated", quest)

fun QuestBackend.questRemoved(quest: StubQuest) = questEvent("quest-removed", quest)

fun QuestBackend.postAdded(post: StubPost) = emit("post", postJson(post))

/** An edit or a like: the app reads the likes of this event as `[{id}]` (PostPayload). */
fun QuestBackend.postUpdated(post: StubPost) =
        emit("post-updated", postJson(post) + ("likes" to post.likes.map { mapOf("id" to it) }))

fun QuestBackend.postDeleted(post: StubPost) = emit("post-deleted", mapOf("id" to post.id, "quest" to post.questId))

fun QuestBackend.unseenCount(userId: String) = store.notifications.values.count { it.to == userId && it.seenAt == null }

/** Stores a notification for [userId] and tells their sockets: the notification, then the new unseen count. */
fun QuestBackend.notify(userId: String, type: String, quest: StubQuest?, post: StubPost? = null, by: StubUser? = null): StubNotification {
    val n = StubNotification(store.newId(), type, userId, quest?.id, post?.id, by?.id)
    store.notifications[n.id] = n
    emit("notification", notificationJson(n), userId)
    notificationCountChanged(userId)
    return n
}

/** Also for routes that mark notifications seen. */
fun QuestBackend.notificationCountChanged(userId: String) =
        emit("notification_count_updated", mapOf("result" to unseenCount(userId)), userId)
