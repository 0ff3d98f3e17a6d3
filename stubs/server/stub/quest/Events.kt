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

/**
 * Stores a notification for [userId] and tells their sockets: the notification, then the new unseen count;
 * the notifier pushes it to each of the user's devices. A join or a post joins the user's unseen
 * notification of that type for that quest, which becomes grouped and the newest again.
 */
fun QuestBackend.notify(userId: String, type: String, quest: StubQuest?, post: StubPost? = null, by: StubUser? = null): StubNotification {
    val group = store.notifications.values.firstOrNull { type in GROUPED && it.to == userId && it.type == type && it.questId == quest?.id && it.seenAt == null }
    val n = group?.also {
        store.notifications.remove(it.id)
        it.isGrouped = true
        it.postId = post?.id
        it.triggeredBy = by?.id
        it.updatedAt = Store.now()
    } ?: StubNotification(store.newId(), type, userId, quest?.id, post?.id, by?.id)
    store.notifications[n.id] = n
    emit("notification", notificationJson(n), userId)
    notificationCountChanged(userId)
    val what = listOfNotNull(by?.fullName, PUSH_VERBS.getValue(type), quest?.title).joinToString(" ")
    push(userId, mapOf("action" to "show_notification", "questId" to (quest?.id ?: ""), "notificationId" to n.id, "body" to what))
    return n
}

/** Seen on one device, a notification goes from the user's other devices too. */
fun QuestBackend.pushSeen(n: StubNotification) = push(n.to, mapOf("action" to "remove_notification", "notificationId" to n.id))

/** What the notifier sends to each device token of [userId], kept in [Store.pushes]. */
private fun QuestBackend.push(userId: String, data: Map<String, String>) =
        store.devices[userId].orEmpty().forEach { store.pushes += it to data }

/** The types that the app words as a group (NotificationFormatter). */
private val GROUPED = setOf("quest-joined", "new-post")

private val PUSH_VERBS = mapOf("quest-joined" to "wants to join", "quest-member-left" to "left",
        "quest-invitation" to "invited you to", "quest-invitation-accepted" to "accepted your invitation to",
        "quest-invitation-refused" to "refused your invitation to", "quest-member-added" to "added you to the team of",
        "quest-member-removed" to "removed you from the team of", "quest-running-member" to "started",
        "quest-running-interested" to "started", "quest-updated" to "updated", "quest-closed" to "finished", "quest-removed" to "deleted",
        "mentioned" to "mentioned you in", "new-post" to "posted in", "like" to "liked your post in")

/** Also for routes that mark notifications seen. */
fun QuestBackend.notificationCountChanged(userId: String) =
        emit("notification_count_updated", mapOf("result" to unseenCount(userId)), userId)
