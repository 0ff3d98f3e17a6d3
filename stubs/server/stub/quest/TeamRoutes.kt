/*
 * Registers the team routes. It also adds a "quest-invite" entry to the shared searchTypes map, so
 * the search route answers that type only after teamRoutes has run. Join, accept-invitation and
 * the owner's routes need a published or running quest. The owner's routes also answer 403 to
 * anyone but the creator. Skills in a body pass through questTags, which drops duplicates and
 * rejects a missing, non-array or empty list, or any name the quest lacks. A user counts as a team
 * member only while selectedTags is not empty, so removing their last skill leaves them interested
 * but off the team. Each POST route stamps updatedAt through teamChanged and then notifies the
 * owner or the user concerned.
 */
package stub.quest

import com.google.gson.JsonArray

/**
 * Stand-in for the backend's team endpoints: join and leave a quest, answer an invitation, and the
 * owner's team (applicants per skill, members in and out, invitations, running the quest), with
 * the people search that invitations use (type "quest-invite").
 */
fun QuestBackend.teamRoutes() {
    // People by name, each with where they stand in the quest the search is for, and the skills
    // the owner picked them for there (on the team, else invited).
    searchTypes["quest-invite"] = { search ->
        val quest = search.body.get("questId")?.takeUnless { it.isJsonNull }?.let { store.quest(it.asString) }
        store.users.values.filter { it.registered && it.status == "active" && it.id != search.user.id && search.matches(it.fullName) }
                .map { u ->
                    val interest = quest?.interested?.get(u.id)
                    val user = userJson(u) + ("otherSelectedTags" to (interest?.selectedTags?.takeIf { it.isNotEmpty() } ?: quest?.invited?.get(u.id).orEmpty()))
                    mapOf("user" to user, "isInterestedUser" to (interest != null),
                            "isInvited" to (quest?.invited?.containsKey(u.id) == true), "isTeamMember" to (interest?.teamMember == true),
                            "matchingTags" to (quest?.tags?.map { it.name }?.filter { n -> u.tags.any { it.name.equals(n, true) } } ?: emptyList()))
                }
    }

    route("POST", "quests/{id}/join") { call ->
        val user = call.requireUser()
        val quest = openQuest(call)
        if (quest.createdBy == user.id) throw ApiError(400, "NOT_ALLOWED", "the owner does not join")
        val tags = questTags(call, "tags", quest)
        quest.interested.getOrPut(user.id) { StubInterest(user.id, mutableListOf()) }.helpWithTags = tags
        teamChanged(quest)
        notify(quest.createdBy, "quest-joined", quest, by = user)
        QuestBackend.Status(200)
    }

    route("POST", "quests/{id}/leave") { call ->
        val user = call.requireUser()
        val quest = store.quest(call.params.getValue("id"))
        quest.interested.remove(user.id) ?: throw ApiError(400, "NOT_ALLOWED", "not in this quest")
        teamChanged(quest)
        notify(quest.createdBy, "quest-member-left", quest, by = user)
        QuestBackend.Status(200)
    }

    route("GET", "quests/{id}/invitation") { call ->
        val user = call.requireUser()
        mapOf("valid" to store.quest(call.params.getValue("id")).invited.containsKey(user.id))
    }

    // The invited user joins the team for the skills they choose.
    route("POST", "quests/{id}/accept-invitation") { call ->
        val user = call.requireUser()
        val quest = openQuest(call)
        if (!quest.invited.containsKey(user.id)) throw ApiError(400, "NOT_ALLOWED", "no invitation to this quest")
        val tags = questTags(call, "tags", quest)
        quest.invited.remove(user.id)
        val interest = quest.interested.getOrPut(user.id) { StubInterest(user.id, mutableListOf()) }
        interest.helpWithTags = tags
        interest.selectedTags.clear()
        interest.selectedTags += tags
        teamChanged(quest)
        notify(quest.createdBy, "quest-invitation-accepted", quest, by = user)
        QuestBackend.Status(200)
    }

    route("POST", "quests/{id}/refuse-invitation") { call ->
        val user = call.requireUser()
        val quest = store.quest(call.params.getValue("id"))
        quest.invited.remove(user.id) ?: throw ApiError(400, "NOT_ALLOWED", "no invitation to this quest")
        teamChanged(quest)
        notify(quest.createdBy, "quest-invitation-refused", quest, by = user)
        QuestBackend.Status(200)
    }

    route("POST", "quests/{id}/invite") { call ->
        val (owner, quest) = ownOpenQuest(call)
        val invitee = member(call)
        if (invitee.id == owner.id || quest.interested[invitee.id]?.teamMember == true)
            throw ApiError(400, "NOT_ALLOWED", "already in the team")
        quest.invited[invitee.id] = questTags(call, "tags", quest).toMutableList()
        teamChanged(quest)
        notify(invitee.id, "quest-invitation", quest, by = owner)
        QuestBackend.Status(200)
    }

    // Per skill of the quest, the users who offered it, and whether the owner put them on it; the
    // owner has now seen who joined.
    route("GET", "quests/{id}/team-review") { call ->
        val (_, quest) = ownOpenQuest(call)
        quest.teamReviewedAt = Store.now()
        quest.tags.map { tag ->
            mapOf("skill" to tag.name, "users" to quest.interested.values
                    .filter { tag.name in it.helpWithTags || tag.name in it.selectedTags }
                    .map { i ->
                        mapOf("user" to userRef(call, i.userId), "teamMember" to i.teamMember,
                                "assignedToSkill" to (tag.name in i.selectedTags),
                                "otherSelectedTags" to i.selectedTags.filter { it != tag.name },
                                "isInvited" to quest.invited.containsKey(i.userId))
                    })
        }
    }

    route("GET", "quests/{id}/members") { call ->
        call.requireUser()
        store.quest(call.params.getValue("id")).interested.values.filter { it.teamMember }
                .map { mapOf("user" to userRef(call, it.userId), "selectedTags" to it.selectedTags) }
    }

    route("POST", "quests/{id}/members") { call ->
        val (owner, quest) = ownOpenQuest(call)
        val user = member(call)
        val interest = quest.interested[user.id] ?: throw ApiError(400, "NOT_ALLOWED", "the user has not joined this quest")
        questTags(call, "selectedTags", quest).filter { it !in interest.selectedTags }.forEach { interest.selectedTags += it }
        teamChanged(quest)
        notify(user.id, "quest-member-added", quest, by = owner)
        QuestBackend.Status(200)
    }

    route("POST", "quests/{id}/remove-member") { call ->
        val (owner, quest) = ownOpenQuest(call)
        val user = member(call)
        val interest = quest.interested[user.id] ?: throw ApiError(400, "NOT_ALLOWED", "the user has not joined this quest")
        interest.selectedTags.removeAll(questTags(call, "selectedTags", quest))
        teamChanged(quest)
        notify(user.id, "quest-member-removed", quest, by = owner)
        QuestBackend.Status(200)
    }

    route("POST", "quests/{id}/run") { call ->
        val (owner, quest) = ownOpenQuest(call)
        if (quest.status != "published") throw ApiError(400, "NOT_ALLOWED", "only a published quest can run")
        quest.status = "running"
        quest.kickoffMessage = call.str("kickoffMessage")
        teamChanged(quest)
        quest.interested.values.forEach {
            notify(it.userId, if (it.teamMember) "quest-running-member" else "quest-running-interested", quest, by = owner)
        }
        // QuestRunModel: the creator and interested users as ids.
        questJson(quest, owner, call) + mapOf("createdBy" to quest.createdBy, "interestedUsers" to quest.interested.keys.toList())
    }
}

/** A quest people may still join: published or running. */
private fun QuestBackend.openQuest(call: QuestBackend.Call): StubQuest {
    val quest = store.quest(call.params.getValue("id"))
    if (quest.status != "published" && quest.status != "running") throw ApiError(400, "NOT_ALLOWED", "the quest is ${quest.status}")
    return quest
}

private fun QuestBackend.ownOpenQuest(call: QuestBackend.Call): Pair<StubUser, StubQuest> {
    val user = call.requireUser()
    val quest = openQuest(call)
    if (quest.createdBy != user.id) throw ApiError(403, "NOT_QUEST_OWNER", "not the quest's owner")
    return user to quest
}

/** The body's `userId`, an existing user. */
private fun QuestBackend.member(call: QuestBackend.Call): StubUser =
        store.user(call.str("userId") ?: throw ApiError(400, "MISSING_REQUIRED_PARAMETER", "userId is required"))

/** A list of the quest's skills under [key]: required, not empty, each one of the quest's. */
private fun questTags(call: QuestBackend.Call, key: String, quest: StubQuest): MutableList<String> {
    val array = call.body().get(key) ?: throw ApiError(400, "MISSING_REQUIRED_PARAMETER", "$key is required")
    val names = (array as? JsonArray ?: throw ApiError(400, "NOT_ARRAY", "$key is not an array")).map { it.asString }.distinct()
    if (names.isEmpty()) throw ApiError(400, "IS_EMPTY", "$key is empty")
    names.firstOrNull { n -> quest.tags.none { it.name == n } }?.let { throw ApiError(400, "INVALID_ARGUMENT", "$it is not a skill of the quest") }
    return names.toMutableList()
}

private fun QuestBackend.userRef(call: QuestBackend.Call, id: String): Any? =
        if (call.populates("user")) store.users[id]?.let { userJson(it) } else id

private fun QuestBackend.teamChanged(quest: StubQuest) {
    quest.updatedAt = Store.now()
    questUpdated(quest)
}
