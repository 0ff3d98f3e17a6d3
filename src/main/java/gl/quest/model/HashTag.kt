/*
 * A tag whose text is read from the JSON key "name", with a usage count kept as a string that
 * starts at "0", a chosen flag and a private id.
 */
package gl.quest.model

import com.google.gson.annotations.SerializedName

class HashTag (
    @SerializedName("name")
    var text: String,
    var count: String = "0",
    var chosen: Boolean = false,
    private var id: String = ""
) {
    /**
     * Compares all four fields, chosen included, so toggling a tag's selection makes it unequal to
     * its earlier state and changes its hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is HashTag) {
            return text == other.text &&
                    count == other.count &&
                    chosen == other.chosen &&
                    id == other.id
        }
        return false
    }

    override fun hashCode(): Int {
        var result = text?.hashCode() ?: 0
        result = 31 * result + (count?.hashCode() ?: 0)
        result = 31 * result + (if (chosen) 1 else 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HashTag(text=$text, count=$count, chosen=$chosen, id=$id)"
    }
}
