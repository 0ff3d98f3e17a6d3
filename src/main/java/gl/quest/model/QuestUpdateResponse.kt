/*
 * Holds a quest's fields as Gson reads them from JSON, with the same key mapping as QuestSearch
 * but no postsCount. Here createdBy is a plain string, interestedUsers become Profile objects, and
 * tags become Tag objects.
 */
package gl.quest.model

import com.google.gson.annotations.SerializedName

data class QuestUpdateResponse (

        @SerializedName("id") var id: String?,
        @SerializedName("updatedAt") var updatedAt: String?,
        @SerializedName("createdAt") var createdAt: String?,
        @SerializedName("title") var title: String?,
        @SerializedName("deadline") var deadline: String?,
        @SerializedName("description") var description: String?,
        @SerializedName("network") var organization: String?,
        @SerializedName("createdBy") var createdBy: String?,
        @SerializedName("recommendedUsers") var recommendedUsers: List<String>?,
        @SerializedName("interestedUsers") var followers: List<Profile>?,
        @SerializedName("tags") var tags: ArrayList<Tag>?,
        @SerializedName("coverUrl") var cover: String,
        @SerializedName("coverUrl2x") var cover2x: String?,
        @SerializedName("closed") var closed: Boolean,
        @SerializedName("status") var status: QuestStatus?
)
