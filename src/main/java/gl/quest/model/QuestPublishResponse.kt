package gl.quest.model

import com.google.gson.annotations.SerializedName

/**
 * This is the response for quest publish
 */
data class QuestPublishResponse(
    @SerializedName("id") val id: String,
    @SerializedName("updatedAt") val updatedAt: String?,
    @SerializedName("createdAt") val createdAt: String?,
    @SerializedName("title") val title: String,
    @SerializedName("deadline") val deadline: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("network") val organization: String?,
    @SerializedName("createdBy") val createdBy: String?,
    @SerializedName("recommendedUsers") val recommendedUsers: List<InterestedUser>?,
    @SerializedName("interestedUsers") val followers: List<String>?,
    @SerializedName("tags") val tags: ArrayList<Tag>,
    @SerializedName("coverUrl") val cover: String?,
    @SerializedName("coverUrl2x") val cover2x: String?,
    @SerializedName("closed") val closed: Boolean
)
