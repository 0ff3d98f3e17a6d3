/*
 * Holds a member profile, its selected tags and a checked flag whose Java getter is named
 * isChecked.
 */
package gl.quest.model2

import com.google.gson.annotations.SerializedName
import gl.quest.model.Profile

data class QuestMembersResponse(
    @SerializedName("user") val user: Profile,
    @SerializedName("selectedTags") val selectedTags: ArrayList<String>,
    @get:JvmName("isChecked") var checked: Boolean = false
) {

    override fun toString(): String {
        return "QuestMembersResponse(user=$user, selectedTags=$selectedTags, checked=$checked)"
    }
}
