/*
 * JSON body with text and an optional title; default Gson omits a null title.
 */
package gl.quest.onboarding.request

import com.google.gson.annotations.SerializedName

data class AnalyzeTextRequest(
	@SerializedName("title") private var title: String? = null,
	@SerializedName("text") private var text: String
)
