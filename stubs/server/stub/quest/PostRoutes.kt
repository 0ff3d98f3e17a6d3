package stub.quest

/**
 * Stand-in for the backend's post endpoints: a quest's posts (newest first; the reader has read them
 * then), write (multipart `message` + `file0`), edit, delete, like and unlike. The message keeps the
 * app's tokens: a skill as "#[name]", a mention as "@[userId]"; they are parsed into the post's tags
 * and mentionedUsers.
 */
fun QuestBackend.postRoutes() {
    route("GET", "quests/{id}/posts") { call ->
        val user = call.requireUser()
        val quest = store.quest(call.params.getValue("id"))
        quest.postsReadAt[user.id] = Store.now()
        val posts = store.posts.values.filter { it.questId == quest.id && it.status != "deleted" }.reversed()
        page("posts", posts.map { postJson(it, call) }, call.int("offset", 0), call.int("limit", 50))
    }

    // Only the owner and the team write posts (the app offers the composer to them alone).
    route("POST", "quests/{id}/posts") { call ->
        val user = call.requireUser()
        val quest = store.quest(call.params.getValue("id"))
        if (quest.createdBy != user.id && quest.interested[user.id]?.teamMember != true)
            throw ApiError(403, "NOT_ALLOWED", "only the quest's owner and team write posts")
        val post = StubPost(store.newId(), quest.id, user.id, "")
        call.parts["file0"]?.takeIf { it.fileName != null }?.let {
            val url = store.keepFile(this, it)
            post.files += StubFile(url, url, "image")
        }
        setMessage(post, call)
        store.posts[post.id] = post
        postAdded(post)
        post.mentionedUsers.filter { it != user.id }.forEach { notify(it, "mentioned", quest, post, user) }
        (quest.interested.values.filter { it.teamMember }.map { it.userId } + quest.createdBy)
                .filter { it != user.id && it !in post.mentionedUsers }.forEach { notify(it, "new-post", quest, post, user) }
        postJson(post, call)
    }

    route("GET", "posts/{id}") { call ->
        call.requireUser()
        postJson(livePost(call), call)
    }

    route("PUT", "posts/{id}") { call ->
        val post = ownPost(call)
        setMessage(post, call)
        post.updatedAt = Store.now()
        postUpdated(post)
        postJson(post, call)
    }

    route("DELETE", "posts/{id}") { call ->
        val post = ownPost(call)
        post.status = "deleted"
        postDeleted(post)
        QuestBackend.Status(200)
    }

    route("POST", "posts/{id}/like") { call -> like(call, true) }

    route("POST", "posts/{id}/unlike") { call -> like(call, false) }
}

private fun QuestBackend.livePost(call: QuestBackend.Call): StubPost =
        store.posts[call.params.getValue("id")]?.takeIf { it.status != "deleted" && store.quests[it.questId]?.status != "deleted" }
                ?: throw ApiError(404, "NOT_FOUND", "post not found")

private fun QuestBackend.ownPost(call: QuestBackend.Call): StubPost {
    val post = livePost(call)
    if (post.createdBy != call.requireUser().id) throw ApiError(403, "NOT_ALLOWED", "not the post's author")
    return post
}

/** Sets the message part and the skills and mentions it names; a post needs a text or a file. */
private fun QuestBackend.setMessage(post: StubPost, call: QuestBackend.Call) {
    val message = call.parts["message"]?.text?.trim().orEmpty()
    if (message.isEmpty() && post.files.isEmpty()) throw ApiError(400, "IS_EMPTY", "a post needs a message or a file")
    post.message = message
    val tokens = Regex("([#@])\\[([^\\]]+)\\]").findAll(message).map { it.groupValues[1] to it.groupValues[2] }.toList()
    post.tags.clear()
    post.tags += tokens.filter { it.first == "#" }.map { it.second }.distinct()
    post.mentionedUsers.clear()
    post.mentionedUsers += tokens.filter { it.first == "@" && store.users.containsKey(it.second) }.map { it.second }.distinct()
}

/** Likes are kept per user: a second like or an unlike without a like changes nothing. */
private fun QuestBackend.like(call: QuestBackend.Call, like: Boolean): Map<String, Any?> {
    val user = call.requireUser()
    val post = livePost(call)
    val changed = if (like) !post.likes.contains(user.id) && post.likes.add(user.id) else post.likes.remove(user.id)
    if (changed) {
        postUpdated(post)
        if (like && post.createdBy != user.id) notify(post.createdBy, "like", store.quests[post.questId], post, user)
    }
    return postJson(post, call)
}
