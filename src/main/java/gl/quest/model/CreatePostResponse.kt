/*
 * Holds the server's reply to a post creation, filled from JSON by Gson through the keys given in
 * each @SerializedName. Every field starts as null and stays null when its key is missing. Only
 * message and files can be read from outside, and nothing can be set from outside. equals and
 * hashCode cover all fifteen fields in the same order, so two replies match only when every field
 * matches, and toString prints them all for logging.
 */
package gl.quest.model

import com.google.gson.annotations.SerializedName

class CreatePostResponse {

    @SerializedName("id")
    private var id: String? = null

    @SerializedName("likes")
    private var likes: List<String>? = null

    @SerializedName("tags")
    private var tags: List<String>? = null

    @SerializedName("mentionedUsers")
    private var mentionedUsers: List<String>? = null

    @SerializedName("links")
    private var links: List<String>? = null

    @SerializedName("photos")
    private var photos: List<String>? = null

    @SerializedName("videos")
    private var videos: List<String>? = null

    @SerializedName("network")
    private var network: String? = null

    @SerializedName("createdBy")
    private var createdBy: String? = null

    @SerializedName("status")
    private var status: String? = null

    @SerializedName("quest")
    private var quest: String? = null

    @SerializedName("message")
    var message: String? = null
        private set

    @SerializedName("createdAt")
    private var createdAt: String? = null

    @SerializedName("updatedAt")
    private var updatedAt: String? = null

    @SerializedName("files")
    var files: List<PostFiles>? = null
        private set

    /**
     * Returns true at once for the same instance. Otherwise it needs another CreatePostResponse
     * and compares each field with ==, which treats two nulls as equal and compares lists element
     * by element in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is CreatePostResponse) {
            return id == other.id &&
                    likes == other.likes &&
                    tags == other.tags &&
                    mentionedUsers == other.mentionedUsers &&
                    links == other.links &&
                    photos == other.photos &&
                    videos == other.videos &&
                    network == other.network &&
                    createdBy == other.createdBy &&
                    status == other.status &&
                    quest == other.quest &&
                    message == other.message &&
                    createdAt == other.createdAt &&
                    updatedAt == other.updatedAt &&
                    files == other.files
        }
        return false
    }

    override fun hashCode(): Int {
        // Folds the fields in the same order as equals, multiplying the running value by 31 before
        // adding the next field's hash, with null counted as 0. For two fields hashing to 1 and 2,
        // the result is 31 * 1 + 2 = 33.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (likes?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (mentionedUsers?.hashCode() ?: 0)
        result = 31 * result + (links?.hashCode() ?: 0)
        result = 31 * result + (photos?.hashCode() ?: 0)
        result = 31 * result + (videos?.hashCode() ?: 0)
        result = 31 * result + (network?.hashCode() ?: 0)
        result = 31 * result + (createdBy?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (quest?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (files?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The labels printed for mentionedUsers and network read recommendedUsers and
        // organization, so log lines do not match the JSON key names.
        return "CreatePostResponse(" +
                "id=$id, " +
                "likes=$likes, " +
                "tags=$tags, " +
                "recommendedUsers=$mentionedUsers, " +
                "links=$links, " +
                "photos=$photos, " +
                "videos=$videos, " +
                "organization=$network, " +
                "createdBy=$createdBy, " +
                "status=$status, " +
                "quest=$quest, " +
                "message=$message, " +
                "createdAt=$createdAt, " +
                "updatedAt=$updatedAt, " +
                "files=$files" +
                ")"
    }
}
