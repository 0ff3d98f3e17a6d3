/*
 * JSON body with optional full name, tag strings and a nested UserLinkedIn object; all three
 * default to null.
 */
package gl.quest.onboarding.request

import com.google.gson.annotations.SerializedName

data class CreateUserBody(
	@SerializedName("fullName") private var fullName: String? = null,
	@SerializedName("tags") private var tags: List<String>? = null,
	@SerializedName("linkedinData") private var linkedinData: UserLinkedIn? = null
)
