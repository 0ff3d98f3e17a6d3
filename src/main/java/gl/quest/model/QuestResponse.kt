/*
 * Holds a quest parsed from JSON with Gson, with title, deadline, description and tags left
 * mutable, and can be built from a publish or an update response. Both secondary constructors fill
 * the fields the source lacks with fixed values, so a converted quest always has empty
 * recommended-user and follower lists.
 */
package gl.quest.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the JSON keys to field names, so network becomes organization and
 * interestedUsers becomes followers.
 */
data class QuestResponse(
    @SerializedName("id") val id: String,
    @SerializedName("updatedAt") val updatedAt: String?,
    @SerializedName("createdAt") val createdAt: String?,
    @SerializedName("title") var title: String,
    @SerializedName("deadline") var deadline: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("network") val organization: String?,
    @SerializedName("createdBy") val createdBy: PostCreator,
    @SerializedName("recommendedUsers") val recommendedUsers: List<InterestedUser>,
    @SerializedName("interestedUsers") val followers: List<String>,
    @SerializedName("tags") var tags: ArrayList<Tag>,
    @SerializedName("coverUrl") val cover: String?,
    @SerializedName("coverUrl2x") val cover2x: String?,
    @SerializedName("closed") val closed: Boolean,
    @SerializedName("status") val status: QuestStatus?
) {
    /**
     * Converts a publish response. createdBy must be non-null or the !! throws
     * NullPointerException, and only that string goes into a PostCreator whose other arguments are
     * fixed empty strings, nulls, false, zeros and true. Status is always published whatever the
     * source held. Tags pass through as the same ArrayList instance, so changes made through
     * either object show in both.
     */
    constructor(quest: QuestPublishResponse)
            : this(
        id = quest.id,
        updatedAt = quest.updatedAt,
        createdAt = quest.createdAt,
        title = quest.title,
        deadline = quest.deadline,
        description = quest.description,
        organization = quest.organization,
        createdBy = PostCreator("", "", "", "", null, null, false, 0, 0, true, quest.createdBy!!, ""),
        recommendedUsers = emptyList(),
        followers = emptyList(),
        tags = quest.tags,
        cover = quest.cover,
        cover2x = quest.cover2x,
        closed = quest.closed,
        status = QuestStatus.published
    )

    /**
     * Same as the publish form, but the status comes from the update response.
     */
    constructor(quest: QuestUpdateResponse)
            : this(
        id = quest.id!!,
        updatedAt = quest.updatedAt,
        createdAt = quest.createdAt,
        title = quest.title!!,
        deadline = quest.deadline,
        description = quest.description,
        organization = quest.organization,
        createdBy = PostCreator("", "", "", "", null, null, false, 0, 0, true, quest.createdBy!!, ""),
        recommendedUsers = emptyList(),
        followers = emptyList(),
        tags = quest.tags!!,
        cover = quest.cover,
        cover2x = quest.cover2x,
        closed = quest.closed,
        status = quest.status
    )
}
