/*
 * The property contributeSkills is serialized under the JSON key "tags".
 */
package gl.quest.onboarding.request

import com.google.gson.annotations.SerializedName

data class JoinQuestBody(
	@SerializedName("tags") private var contributeSkills: List<String>
)
