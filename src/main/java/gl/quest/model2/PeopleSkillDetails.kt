/*
 * Pairs paging metadata with a mutable list of User objects; both are null when their JSON keys
 * are absent.
 */
package gl.quest.model2

import com.google.gson.annotations.SerializedName
import gl.quest.model.User

data class PeopleSkillDetails(
    @SerializedName("metadata") var metadata: Metadata? = null,
    @SerializedName("users") var users: MutableList<User>? = null
) {
    override fun toString(): String {
        return "PeopleSkillDetails(metadata=$metadata, users=$users)"
    }
}
