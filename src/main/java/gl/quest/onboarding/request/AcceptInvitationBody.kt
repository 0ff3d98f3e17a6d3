/*
 * Gson request body sending the given tags under the JSON key "tags".
 */
package gl.quest.onboarding.request

import com.google.gson.annotations.SerializedName

data class AcceptInvitationBody(
	@SerializedName("tags") private var tags: List<String>
)
