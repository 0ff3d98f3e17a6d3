/*
 * A named top-level tag that groups SubHeadTag entries, read from JSON with the sub-entries under
 * "middleLevels".
 */
package gl.quest.model

import com.google.gson.annotations.SerializedName

class HeadTag(
    @SerializedName("name")
    var name: String,
    subtags: ArrayList<SubHeadTag>
) {
    /**
     * The constructor parameter only seeds this property. The annotation sits here so Gson maps
     * "middleLevels" onto it, and the list can be replaced only inside the class.
     */
    @SerializedName("middleLevels")
    var subtags: ArrayList<SubHeadTag> = subtags
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is HeadTag) {
            return name == other.name && subtags == other.subtags
        }
        return false
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (subtags?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HeadTag(name=$name, subtags=$subtags)"
    }
}
