/*
 * Builds the JSON maps that the route handlers return. page cuts a slice by offset and limit,
 * while its counts keep the size of the whole list. questJson, postJson and notificationJson
 * expand a stored record by looking up users and networks in the store. The call's populate list
 * decides whether a relation comes back as a nested user map or as a bare id. With no call at all,
 * both questJson and postJson nest. The notification's quest drops userMetadata and keeps
 * createdBy as an id. The "updates" counts compare timestamp strings as text.
 */
package stub.quest

/**
 * The stand-in's JSON shapes, as the app's Gson models read them. Relations are populated where the
 * request's `populate` names them (createdBy, interestedUsers.user, ...), else sent as ids.
 */

/** A list page with the metadata the app pages by. */
fun page(key: String, items: List<Any?>, offset: Int, limit: Int): Map<String, Any?> = linkedMapOf(
        "metadata" to mapOf("limit" to limit, "offset" to offset, "totalCount" to items.size, "hitsTotal" to items.size),
        key to items.drop(offset).take(limit))

fun QuestBackend.Call.populates(relation: String) = query["populate"]?.split(',')?.contains(relation) == true

/** A user as embedded in quests and posts (PostCreator / User): the network as its id. */
fun QuestBackend.userJson(user: StubUser): Map<String, Any?> = profileJson(user) + ("network" to store.networkOf(user)?.id)

fun QuestBackend.questJson(quest: StubQuest, viewer: StubUser?, call: QuestBackend.Call? = null): Map<String, Any?> {
    val populated = call == null
    val byCreator = call?.populates("createdBy") ?: populated
    val byUser = call?.populates("interestedUsers.user") ?: populated
    return linkedMapOf(
            "id" to quest.id,
            "createdAt" to quest.createdAt,
            "updatedAt" to quest.updatedAt,
            "title" to quest.title,
            "description" to quest.description,
            "deadline" to quest.deadline,
            "network" to store.users[quest.createdBy]?.let { store.networkOf(it)?.id },
            "createdBy" to if (byCreator) store.users[quest.createdBy]?.let { userJson(it) } else quest.createdBy,
            "recommendedUsers" to emptyList<String>(),
            "interestedUsers" to quest.interested.values.map { i ->
                linkedMapOf("helpWithTags" to i.helpWithTags, "teamMember" to i.teamMember,
                        "selectedTags" to i.selectedTags,
                        "user" to if (byUser) store.users[i.userId]?.let { userJson(it) } else i.userId)
            },
            // matching: the viewer has the skill (the feed's chips read it).
            "tags" to quest.tags.map { tag -> mapOf("name" to tag.name, "source" to tag.source,
                    "matching" to (viewer?.tags?.any { it.name.equals(tag.name, true) } ?: tag.matching)) },
            "coverUrl" to quest.coverUrl,
            "coverUrl2x" to quest.coverUrl,
            "closed" to (quest.status == "closed"),
            "status" to quest.status,
            "kickoffMessage" to quest.kickoffMessage,
            "postsCount" to store.posts.values.count { it.questId == quest.id && it.status != "deleted" },
            "interestedUsersCount" to quest.interested.size,
            "invitedUsersCount" to quest.invited.size,
            "membersCount" to quest.interested.values.count { it.teamMember },
            "userMetadata" to userMetadata(quest, viewer),
            // Posts by others since the viewer last read the quest's posts; for the owner, users
            // who joined since the owner last opened the team review.
            "updates" to mapOf("newPosts" to (viewer?.let { v -> store.posts.values.count { it.questId == quest.id && it.status != "deleted" &&
                    it.createdBy != v.id && it.createdAt > (quest.postsReadAt[v.id] ?: "") } } ?: 0),
                    "newUsers" to if (viewer?.id == quest.createdBy) quest.interested.values.count { it.joinedAt > quest.teamReviewedAt } else 0))
}

/** Where [user] stands in [quest] (UserMetadata). */
fun userMetadata(quest: StubQuest, user: StubUser?): Map<String, Any?> {
    val interest = user?.let { quest.interested[it.id] }
    return linkedMapOf(
            "isOwner" to (user?.id == quest.createdBy),
            "isInterestedUser" to (interest != null),
            "helpWithTags" to (interest?.helpWithTags ?: emptyList<String>()),
            "invitedForTags" to (user?.let { quest.invited[it.id] } ?: emptyList<String>()),
            "isTeamMember" to (interest?.teamMember ?: false),
            "isInvited" to (user?.let { quest.invited.containsKey(it.id) } ?: false),
            "seen" to (user?.let { quest.seenBy.contains(it.id) } ?: false))
}

fun QuestBackend.postJson(post: StubPost, call: QuestBackend.Call? = null): Map<String, Any?> = linkedMapOf(
        "id" to post.id,
        "message" to post.message,
        "quest" to post.questId,
        "status" to post.status,
        "likes" to post.likes,
        "tags" to post.tags,
        "mentionedUsers" to if (call?.populates("mentionedUsers") != false)
            post.mentionedUsers.mapNotNull { store.users[it]?.let { u -> userJson(u) } } else post.mentionedUsers,
        "links" to emptyList<String>(),
        "files" to post.files.map { mapOf("url" to it.url, "thumbnailUrl" to it.thumbnailUrl, "type" to it.type) },
        "createdAt" to post.createdAt,
        "updatedAt" to post.updatedAt,
        "createdBy" to if (call?.populates("createdBy") != false) store.users[post.createdBy]?.let { userJson(it) } else post.createdBy)

fun QuestBackend.notificationJson(n: StubNotification): Map<String, Any?> = linkedMapOf(
        "id" to n.id,
        "post" to n.postId,
        "type" to n.type,
        "createdAt" to n.createdAt,
        "updatedAt" to n.updatedAt,
        "to" to store.users[n.to]?.let { userJson(it) },
        "quest" to n.questId?.let { store.quests[it] }?.let { questJson(it, null, null).filterKeys { k -> k != "userMetadata" } + ("createdBy" to it.createdBy) },
        "triggeredBy" to n.triggeredBy?.let { store.users[it] }?.let { userJson(it) },
        "seenAt" to n.seenAt,
        "isGrouped" to n.isGrouped)
