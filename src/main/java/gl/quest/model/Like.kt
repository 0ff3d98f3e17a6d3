/*
 * Wraps the id of a like read from the JSON key "id". The id is null when the key is missing, and
 * equality and hash depend on it alone, so two Likes without an id are equal.
 */
package gl.quest.model

import com.google.gson.annotations.SerializedName

class Like {

    @SerializedName("id")
    var id: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is Like) {
            return id == other.id
        }
        return false
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Like(id=$id)"
    }


}
