/*
 * Records a user from JSON together with the tags listed under helpWithTags, a list of selected
 * tags of any type and whether the user is a team member.
 */
package gl.quest.model

import com.google.gson.annotations.SerializedName

class InterestedUser(
    @SerializedName("helpWithTags")
    private val helpWithTags: List<String>,
    @SerializedName("teamMember")
    private val teamMember: Boolean,
    @SerializedName("selectedTags")
    private val selectedTags: List<Any>,
    @SerializedName("user")
    val user: Profile
) {
    /**
     * Gives empty lists, false and a fresh Profile. When Gson builds the object through this
     * no-argument constructor, any key missing from the JSON keeps these values instead of null.
     */
    constructor() : this(listOf(), false, listOf(), Profile())

    /**
     * Compares all four fields, delegating the user comparison to Profile's equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is InterestedUser) {
            return helpWithTags == other.helpWithTags &&
                    teamMember == other.teamMember &&
                    selectedTags == other.selectedTags &&
                    user == other.user
        }
        return false
    }

    override fun hashCode(): Int {
        var result = helpWithTags?.hashCode() ?: 0
        result = 31 * result + (if (teamMember) 1 else 0)
        result = 31 * result + (selectedTags?.hashCode() ?: 0)
        result = 31 * result + (user?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "InterestedUser(helpWithTags=$helpWithTags, teamMember=$teamMember, selectedTags=$selectedTags, user=$user)"
    }


}
