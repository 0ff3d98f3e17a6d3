package gl.quest.onboarding.request

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import okhttp3.MultipartBody
import okhttp3.RequestBody

data class CreatePostBody(
	@SerializedName("message") private var message: String
) {

	/**
	 * Sends the string as a form-typed part, not as JSON.
	 */
	private fun createRequestBody(description: String): RequestBody =
		RequestBody.create(MultipartBody.FORM, description)

	/**
	 * The request body holds the raw message text, not the JSON of this object.
	 */
	fun toRequestBody(): RequestBody {
		// The serialized JSON is not used; the body carries only the message as form data
		Gson().toJson(this)
		return createRequestBody(this.message)
	}
}
