package stub.quest

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Stand-in for the backend's quest-authoring endpoints: create, update, delete and close a quest, suggest
 * skills from its text, the skill tree, cover upload, publish, and the signed-in user's quests.
 */

/** The skill tree the backend serves (group -> sub-group -> skills); server data, kept small. */
val skillTree: Map<String, Map<String, List<String>>> = linkedMapOf(
        "Design" to linkedMapOf(
                "Graphic Design" to listOf("Illustration", "Typography", "Logo"),
                "Product Design" to listOf("Prototyping", "User Research")),
        "Development" to linkedMapOf(
                "Mobile" to listOf("Android", "Kotlin", "Swift"),
                "Web" to listOf("JavaScript", "CSS", "Databases")),
        "Business" to linkedMapOf(
                "Marketing" to listOf("SEO", "Copywriting", "Social Media"),
                "Finance" to listOf("Accounting", "Fundraising")))

fun QuestBackend.questRoutes() {
    route("GET", "tags/tree") { _ ->
        skillTree.map { (group, subGroups) ->
            mapOf("name" to group, "middleLevels" to subGroups.map { (name, skills) ->
                mapOf("name" to name, "lowLevels" to skills.map { mapOf("name" to it) })
            })
        }
    }

    route("POST", "quests") { call ->
        val user = call.requireUser()
        val title = call.str("title")
        if (title.isNullOrBlank()) throw ApiError(400, "MISSING_REQUIRED_PARAMETER", "title is required")
        val quest = StubQuest(store.newId(), user.id, title)
        store.quests[quest.id] = quest
        applyFields(quest, call.body())
        updateJson(quest, user, call)
    }

    route("PUT", "quests/{id}") { call ->
        val user = call.requireUser()
        val quest = ownQuest(call, user)
        call.str("title")?.let { if (it.isBlank()) throw ApiError(400, "IS_EMPTY", "title is empty") else quest.title = it }
        applyFields(quest, call.body())
        quest.updatedAt = Store.now()
        if (quest.status != "drafted") questUpdated(quest)
        if (quest.status != "drafted") quest.interested.keys.forEach { notify(it, "quest-updated", quest, by = user) }
        updateJson(quest, user, call)
    }

    route("DELETE", "quests/{id}") { call ->
        val user = call.requireUser()
        val quest = ownQuest(call, user)
        val wasDraft = quest.status == "drafted"
        quest.status = "deleted"
        quest.updatedAt = Store.now()
        if (!wasDraft) questRemoved(quest)
        quest.interested.keys.forEach { notify(it, "quest-removed", quest, by = user) }
        QuestBackend.Status(200)
    }

    // Suggests the skills of the tree whose names occur in the quest's title or description.
    route("POST", "quests/{id}/analyze-text") { call ->
        val quest = ownQuest(call, call.requireUser())
        val text = "${quest.title} ${quest.description ?: ""}"
        skillTree.flatMap { (group, subGroups) -> listOf(group) + subGroups.keys + subGroups.values.flatten() }
                .filter { Regex("\\b" + Regex.escape(it) + "\\b", RegexOption.IGNORE_CASE).containsMatchIn(text) }
                .map { name ->
                    val count = store.users.values.count { u -> u.tags.any { it.name.equals(name, ignoreCase = true) } }
                    mapOf("name" to name, "recommended" to (count > 0), "userCount" to count)
                }
    }

    route("POST", "quests/{id}/cover") { call ->
        val user = call.requireUser()
        val quest = ownQuest(call, user)
        val part = call.parts["cover"]?.takeIf { it.fileName != null }
                ?: throw ApiError(400, "NO_FILE_UPLOADED", "no cover uploaded")
        quest.coverUrl = store.keepFile(this, part)
        quest.updatedAt = Store.now()
        if (quest.status != "drafted") questUpdated(quest)
        updateJson(quest, user, call)
    }

    route("POST", "quests/{id}/publish") { call ->
        val user = call.requireUser()
        val quest = ownQuest(call, user)
        if (quest.status != "drafted") throw ApiError(400, "NOT_ALLOWED", "quest is already published")
        if (quest.description.isNullOrBlank() || quest.tags.isEmpty())
            throw ApiError(400, "MISSING_REQUIRED_PARAMETER", "a quest needs a description and skills to be published")
        quest.status = "published"
        quest.updatedAt = Store.now()
        questPublished(quest)
        // QuestPublishResponse: the creator and interested users as ids.
        questJson(quest, user, call) + mapOf("createdBy" to quest.createdBy,
                "interestedUsers" to quest.interested.keys.toList(), "recommendedUsers" to emptyList<Any>())
    }

    route("POST", "quests/{id}/close") { call ->
        val user = call.requireUser()
        val quest = ownQuest(call, user)
        if (quest.status != "published" && quest.status != "running") throw ApiError(400, "NOT_ALLOWED", "the quest is ${quest.status}")
        quest.status = "closed"
        quest.updatedAt = Store.now()
        questUpdated(quest)
        quest.interested.values.filter { it.teamMember }.forEach { notify(it.userId, "quest-closed", quest, by = user) }
        // QuestRunModel: the creator and interested users as ids.
        questJson(quest, user, call) + mapOf("createdBy" to quest.createdBy, "interestedUsers" to quest.interested.keys.toList())
    }

    route("GET", "profile/quests") { call ->
        val user = call.requireUser()
        val status = call.query["status"]
        val mine = store.quests.values.reversed().filter {
            it.createdBy == user.id && it.status != "deleted" && (status == null || it.status == status)
        }
        page("quests", mine.map { questJson(it, user, call) }, call.int("offset", 0), call.int("limit", 20))
    }
}

private fun QuestBackend.ownQuest(call: QuestBackend.Call, user: StubUser): StubQuest {
    val quest = store.quest(call.params.getValue("id"))
    if (quest.createdBy != user.id) throw ApiError(403, "NOT_QUEST_OWNER", "not the quest's owner")
    return quest
}

/** Fields of a create or update body; a missing or null field is left as it is. */
private fun applyFields(quest: StubQuest, body: JsonObject) {
    body.get("description")?.takeUnless { it.isJsonNull }?.let { quest.description = it.asString }
    body.get("deadline")?.takeUnless { it.isJsonNull }?.let {
        val deadline = try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).parse(it.asString)
        } catch (e: ParseException) {
            throw ApiError(400, "INVALID_ISO_DATE", "deadline is not an ISO date")
        }
        if (!deadline.after(Date())) throw ApiError(400, "NOT_AFTER_CURRENT_DATE", "deadline must be in the future")
        quest.deadline = it.asString
    }
    (body.get("tags") as? JsonArray)?.let { tags ->
        quest.tags.clear()
        tags.map { it.asJsonObject }.distinctBy { it.get("name").asString }.forEach {
            quest.tags += StubTag(it.get("name").asString, it.get("source")?.takeUnless { s -> s.isJsonNull }?.asString)
        }
    }
}

/** A quest as QuestUpdateResponse reads it: the creator as an id. */
private fun QuestBackend.updateJson(quest: StubQuest, user: StubUser, call: QuestBackend.Call) =
        questJson(quest, user, call) + ("createdBy" to quest.createdBy)
