/*
 * Wraps one email address, sent as JSON under the key email.
 */
package gl.quest.onboarding.request

import com.google.gson.annotations.SerializedName

data class ValidateEmailBody(
    @SerializedName("email")
    private val email: String
)
