package gl.quest.model2

import com.google.gson.annotations.SerializedName

/**
 * Only name is exposed; recommended and userCount are read from JSON but have no getter.
 */
data class AnalyzedTextResponse(
    @SerializedName("name") private var name: String? = null,
    @SerializedName("recommended") private var recommended: Boolean = false,
    @SerializedName("userCount") private var userCount: Int = 0
) {

    fun getName(): String? = name
}
