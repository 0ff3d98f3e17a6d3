/*
 * JSON body with a user id and its tag list under "tags".
 */
package gl.quest.onboarding.request

import com.google.gson.annotations.SerializedName

data class InviteUserBody(
	@SerializedName("userId") private val userId: String,
	@SerializedName("tags") private val tags: List<String>
)
