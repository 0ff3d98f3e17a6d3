/*
 * Represents one search hit that Gson fills from JSON, carrying optional user, quest, post or tag
 * objects along with three relationship flags and a list of matching tag names. Every field is
 * nullable and starts as null, so keys absent from the JSON stay null. Equality and hashing cover
 * all eight fields, the same ones toString prints.
 */
package gl.quest.model2

import com.google.gson.annotations.SerializedName
import gl.quest.model.Post
import gl.quest.model.QuestSearch
import gl.quest.model.SearchTag
import gl.quest.model.UserSummary

class UniversalSearchResponse {

    @SerializedName("user")
    var user: UserSummary? = null

    @SerializedName("quest")
    var quest: QuestSearch? = null

    @SerializedName("post")
    var post: Post? = null

    @SerializedName("tag")
    var tag: SearchTag? = null

    /**
     * The JSON keys keep an is prefix that the Kotlin names drop; the SerializedName value, not
     * the property name, decides which key lands here.
     */
    @SerializedName("isInterestedUser")
    var interestedUser: Boolean? = null

    @SerializedName("isInvited")
    var invited: Boolean? = null

    @SerializedName("isTeamMember")
    var teamMember: Boolean? = null

    @SerializedName("matchingTags")
    var matchingTags: ArrayList<String>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UniversalSearchResponse) return false

        if (user != other.user) return false
        if (quest != other.quest) return false
        if (post != other.post) return false
        if (tag != other.tag) return false
        if (interestedUser != other.interestedUser) return false
        if (invited != other.invited) return false
        if (teamMember != other.teamMember) return false
        if (matchingTags != other.matchingTags) return false

        return true
    }

    /**
     * Folds each field hash in declaration order as result = 31 * result + h, with null as 0; a
     * new field needs adding both here and in equals.
     */
    override fun hashCode(): Int {
        var result = user?.hashCode() ?: 0
        result = 31 * result + (quest?.hashCode() ?: 0)
        result = 31 * result + (post?.hashCode() ?: 0)
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + (interestedUser?.hashCode() ?: 0)
        result = 31 * result + (invited?.hashCode() ?: 0)
        result = 31 * result + (teamMember?.hashCode() ?: 0)
        result = 31 * result + (matchingTags?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UniversalSearchResponse(user=$user, quest=$quest, post=$post, tag=$tag, isInterested=$interestedUser, isInvited=$invited, isTeamMember=$teamMember, matchingTags=$matchingTags)"
    }
}
