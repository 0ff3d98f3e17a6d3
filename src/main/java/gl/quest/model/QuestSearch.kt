/*
 * Holds one quest as Gson reads it from JSON, filling each property from the key in its
 * SerializedName annotation. Several properties have names unlike their keys: network fills
 * organization, interestedUsers fills followers, and coverUrl fills cover. Here createdBy is a
 * nested PostCreator, while the user and tag lists are plain strings.
 */
package gl.quest.model

import com.google.gson.annotations.SerializedName

data class QuestSearch (
        @SerializedName("id") var id: String?,
        @SerializedName("updatedAt") var updatedAt: String?,
        @SerializedName("createdAt") var createdAt: String?,
        @SerializedName("postsCount") var postsCount: Int ,
        @SerializedName("title") var title: String?,
        @SerializedName("deadline") var deadline: String?,
        @SerializedName("description") var description: String?,
        @SerializedName("network") var organization: String?,
        @SerializedName("createdBy") var createdBy: PostCreator?,
        @SerializedName("recommendedUsers") var recommendedUsers: List<String>?,
        @SerializedName("interestedUsers") var followers: List<String>?,
        @SerializedName("tags") var tags: ArrayList<String>?,
        @SerializedName("coverUrl") var cover: String?,
        @SerializedName("coverUrl2x") var cover2x: String?,
        @SerializedName("closed") var closed: Boolean,
        @SerializedName("status") var status: QuestStatus?
)
