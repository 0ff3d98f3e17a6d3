/*
 * Holds a Gson-parsed reply listing UserSummary users alongside optional metadata, compared and
 * hashed by those two fields.
 */
package gl.quest.model2

import com.google.gson.annotations.SerializedName
import gl.quest.model.UserSummary

class SearchTagsForInvite {

    @SerializedName("metadata")
    var metadata: Metadata? = null

    @SerializedName("users")
    var users: List<UserSummary>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchTagsForInvite) return false

        if (metadata != other.metadata) return false
        if (users != other.users) return false

        return true
    }

    /**
     * Null fields count as 0, so with metadata null the result is just the users list hash, since
     * 31 times 0 adds nothing.
     */
    override fun hashCode(): Int {
        var result = metadata?.hashCode() ?: 0
        result = 31 * result + (users?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SearchTagsForInvite(metadata=$metadata, results=$users)"
    }
}
