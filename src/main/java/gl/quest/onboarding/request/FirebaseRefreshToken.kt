/*
 * Pairs the old and new token strings as JSON oldToken and newToken.
 */
package gl.quest.onboarding.request

import com.google.gson.annotations.SerializedName

data class FirebaseRefreshToken(
	@SerializedName("oldToken") private val oldToken: String,
	@SerializedName("newToken") private val newToken: String
)
