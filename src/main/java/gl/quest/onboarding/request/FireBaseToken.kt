/*
 * Wraps one token string, serialized by Gson under the key "token".
 */
package gl.quest.onboarding.request

import com.google.gson.annotations.SerializedName

data class FireBaseToken(
	@SerializedName("token") private val token: String
)
