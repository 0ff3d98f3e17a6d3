/*
 * JSON body naming a user id and the tags sent as selectedTags.
 */
package gl.quest.onboarding.request

import com.google.gson.annotations.SerializedName

data class RemoveMemberBody(
	@SerializedName("userId") private val userId: String,
	@SerializedName("selectedTags") private val selectedTags: List<String>
)
