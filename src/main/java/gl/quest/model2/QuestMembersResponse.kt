package gl.quest.model2

import com.google.gson.annotations.SerializedName
import gl.quest.model.Profile

data class QuestMembersResponse(
    @SerializedName("user") private val user: Profile,
    @SerializedName("selectedTags") private val selectedTags: ArrayList<String>,
    private var checked: Boolean = false
) {
    /**
     * user and selectedTags are declared non-null, but Gson can still leave them null if the JSON
     * omits them.
     */
    fun getUser(): Profile = user

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    fun getSelectedTags(): ArrayList<String> = selectedTags

    fun isChecked(): Boolean = checked

    override fun toString(): String {
        return "QuestMembersResponse(user=$user, selectedTags=$selectedTags, checked=$checked)"
    }
}
