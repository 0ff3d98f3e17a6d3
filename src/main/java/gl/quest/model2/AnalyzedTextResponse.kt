package gl.quest.model2

import com.google.gson.annotations.SerializedName

/**
 * A suggested skill; recommended and userCount are read from JSON as well.
 */
data class AnalyzedTextResponse(
    @SerializedName("name") var name: String? = null,
    @SerializedName("recommended") var recommended: Boolean = false,
    @SerializedName("userCount") var userCount: Int = 0
)
