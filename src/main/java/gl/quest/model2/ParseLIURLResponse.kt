/*
 * Holds one URL string from the JSON key skillsUrl, null when the key is missing.
 */
package gl.quest.model2

import com.google.gson.annotations.SerializedName

data class ParseLIURLResponse(
    @SerializedName("skillsUrl") var skillsUrl: String? = null
) {
    override fun toString(): String {
        return "ParseLIURLResponse(skillsUrl=$skillsUrl)"
    }
}
