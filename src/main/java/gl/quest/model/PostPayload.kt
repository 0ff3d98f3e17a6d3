package gl.quest.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the private fields, and they are only read through toRequest.
 */
class PostPayload {
    @SerializedName("id")
    private var id: String? = null

    @SerializedName("message")
    private var message: String? = null

    @SerializedName("quest")
    private var quest: String? = null

    @SerializedName("status")
    private var status: String? = null

    @SerializedName("likes")
    private var likes: MutableList<Like>? = null

    @SerializedName("tags")
    private var tags: MutableList<String>? = null

    @SerializedName("mentionedUsers")
    private var mentionedUsers: MutableList<User>? = null

    @SerializedName("links")
    private var links: MutableList<String>? = null

    @SerializedName("files")
    private var files: MutableList<AttachementFile>? = null

    @SerializedName("createdAt")
    private var createdAt: String? = null

    @SerializedName("updatedAt")
    private var updatedAt: String? = null

    @SerializedName("createdBy")
    private var createdBy: PostCreator? = null

    /**
     * Throws NullPointerException when the JSON has no "id", "likes", "tags" or "createdBy" key.
     * Likes are turned into their ids; a Like without an id is left out.
     */
    fun toRequest() = Post(
        id!!,
        message,
        quest,
        status,
        likes!!.mapNotNull { it.id }.toMutableList(),
        tags!!,
        mentionedUsers,
        links,
        files,
        createdAt,
        updatedAt,
        createdBy!!
    )
}
