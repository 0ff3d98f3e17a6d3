/*
 * Holds the full data of one quest as Gson reads it from JSON, where several Kotlin names differ
 * from their JSON keys: network maps to organization, interestedUsers to followers, coverUrl to
 * cover, and coverUrl2x to cover2x. A second constructor builds the same object from a QuestParcel
 * and fills in defaults where the parcel has gaps. equals and hashCode compare and combine the
 * same 23 properties, so two equal instances always hash equally, and toString prints each of
 * them.
 */
package gl.quest.model

import com.google.gson.annotations.SerializedName
import gl.quest.model2.UserMetadata

/**
 * With no no-argument constructor, Gson creates instances without running any constructor, so a
 * key missing from the JSON leaves even a non-null property such as title holding null at runtime.
 */
class QuestDetails(
        @SerializedName("id") val id: String,
        @SerializedName("updatedAt") var updatedAt: String?,
        @SerializedName("createdAt") val createdAt: String?,
        @SerializedName("postsCount") var postsCount: Int,
        @SerializedName("title") var title: String,
        @SerializedName("deadline") var deadline: String,
        @SerializedName("description") var description: String,
        @SerializedName("network") val organization: String,
        @SerializedName("createdBy") val createdBy: PostCreator?,
        @SerializedName("recommendedUsers") val recommendedUsers: List<String>?,
        @SerializedName("interestedUsers") val followers: ArrayList<InterestedUser>,
        @SerializedName("tags") var tags: ArrayList<Tag>,
        @SerializedName("coverUrl") var cover: String?,
        @SerializedName("coverUrl2x") val cover2x: String?,
        @SerializedName("closed") val closed: Boolean,
        @SerializedName("status") var status: QuestStatus?,
        @SerializedName("kickoffMessage") val kickoffMessage: String?,
        @SerializedName("userMetadata") var userMetadata: UserMetadata,
        @SerializedName("otherUserMetadata") val otherUserMetadata: UserMetadata?,
        @SerializedName("interestedUsersCount") val interestedUsersCount: Int,
        @SerializedName("invitedUsersCount") val invitedUsersCount: Int,
        @SerializedName("membersCount") val membersCount: Int,
        @SerializedName("updates") var updates: QuestUpdates
) {
        // The !! throws a NullPointerException as soon as questParcel is null. A null deadline,
        // description or network becomes an empty string and a null closed becomes false; for
        // example, a parcel with deadline null gives deadline "". otherUserMetadata is always null
        // for objects built this way.
        constructor(questParcel: QuestParcel?): this(
                questParcel!!.id,
                questParcel.updatedAt,
                questParcel.createdAt,
                questParcel.postsCount,
                questParcel.title,
                questParcel.deadline ?: "",
                questParcel.description ?: "",
                questParcel.network ?: "",
                questParcel.createdBy,
                questParcel.recommendedUsers,
                // Only the number of interested users is kept; each becomes an empty InterestedUser.
                questParcel.interestedUsers?.map { InterestedUser() } as ArrayList<InterestedUser>,
                arrayListOf<Tag>().apply {
                        // Each plain tag string becomes a Tag with "tree" and false as its other
                        // two arguments, in the parcel's order, so two strings give two Tags.
                        questParcel.tags.forEach { tag ->
                                add(Tag(tag, "tree", false))
                        }
                },
                questParcel.coverUrl,
                questParcel.coverUrl2x,
                questParcel.closed ?: false,
                questParcel.status,
                questParcel.kickoffMessage,
                questParcel.userMetadata,
                null,
                questParcel.interestedUsersCount,
                questParcel.invitedUsersCount,
                questParcel.membersCount,
                questParcel.updates
        )

        // Prints all 23 properties under their Kotlin names, so organization appears here where
        // the JSON key is network.
        override fun toString(): String {
                return "QuestDetails(id=$id, updatedAt=$updatedAt, createdAt=$createdAt, postsCount=$postsCount, title=$title, deadline=$deadline, " +
                        "description=$description, organization=$organization, createdBy=$createdBy, recommendedUsers=$recommendedUsers, followers=$followers, " +
                        "tags=${tags}, cover=$cover, cover2x=$cover2x, closed=$closed, status=$status, kickoffMessage=$kickoffMessage, userMetadata=$userMetadata, " +
                        "otherUserMetadata=$otherUserMetadata, interestedUsersCount=$interestedUsersCount, invitedUsersCount=$invitedUsersCount, membersCount=$membersCount, updates=$updates)"
        }

        // Checks identity, then type, then each property in turn, returning false at the first
        // difference. followers and tags are compared element by element in order.
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is QuestDetails) return false

                if (id != other.id) return false
                if (updatedAt != other.updatedAt) return false
                if (createdAt != other.createdAt) return false
                if (postsCount != other.postsCount) return false
                if (title != other.title) return false
                if (deadline != other.deadline) return false
                if (description != other.description) return false
                if (organization != other.organization) return false
                if (createdBy != other.createdBy) return false
                if (recommendedUsers != other.recommendedUsers) return false
                if (followers != other.followers) return false
                if (tags != other.tags) return false
                if (cover != other.cover) return false
                if (cover2x != other.cover2x) return false
                if (closed != other.closed) return false
                if (status != other.status) return false
                if (kickoffMessage != other.kickoffMessage) return false
                if (userMetadata != other.userMetadata) return false
                if (otherUserMetadata != other.otherUserMetadata) return false
                if (interestedUsersCount != other.interestedUsersCount) return false
                if (invitedUsersCount != other.invitedUsersCount) return false
                if (membersCount != other.membersCount) return false
                if (updates != other.updates) return false

                return true
        }

        // Starts from the hash of id and folds in each later property as 31 times the running
        // value plus that property's hash, using 0 for a null property; overflow wraps silently.
        override fun hashCode(): Int {
                var result = id.hashCode()
                result = 31 * result + (updatedAt?.hashCode() ?: 0)
                result = 31 * result + (createdAt?.hashCode() ?: 0)
                // Int counts add their own value as their hash.
                result = 31 * result + postsCount
                result = 31 * result + title.hashCode()
                result = 31 * result + deadline.hashCode()
                result = 31 * result + description.hashCode()
                result = 31 * result + organization.hashCode()
                result = 31 * result + (createdBy?.hashCode() ?: 0)
                result = 31 * result + (recommendedUsers?.hashCode() ?: 0)
                result = 31 * result + followers.hashCode()
                result = 31 * result + tags.hashCode()
                result = 31 * result + (cover?.hashCode() ?: 0)
                result = 31 * result + (cover2x?.hashCode() ?: 0)
                // closed adds 1 when true and 0 when false.
                result = 31 * result + (if (closed) 1 else 0)
                result = 31 * result + (status?.hashCode() ?: 0)
                result = 31 * result + (kickoffMessage?.hashCode() ?: 0)
                result = 31 * result + userMetadata.hashCode()
                result = 31 * result + (otherUserMetadata?.hashCode() ?: 0)
                result = 31 * result + interestedUsersCount
                result = 31 * result + invitedUsersCount
                result = 31 * result + membersCount
                result = 31 * result + updates.hashCode()
                return result
        }
}
