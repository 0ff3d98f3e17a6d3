/*
 * Holds a Gson-parsed reply with two flags that stay false when their keys are absent and an
 * optional sso string, compared and hashed by all three.
 */
package gl.quest.model2

import com.google.gson.annotations.SerializedName

class ValidateEmailResponse {

    @SerializedName("isAuth0Created")
    var auth0Created: Boolean = false

    @SerializedName("isRegistered")
    var registered: Boolean = false

    @SerializedName("sso")
    var sso: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValidateEmailResponse) return false

        if (auth0Created != other.auth0Created) return false
        if (registered != other.registered) return false
        if (sso != other.sso) return false

        return true
    }

    /**
     * Booleans count as 1 or 0; for example true, false and a null sso give 1, then 31, then 961.
     */
    override fun hashCode(): Int {
        var result = if (auth0Created) 1 else 0
        result = 31 * result + (if (registered) 1 else 0)
        result = 31 * result + (sso?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ValidateEmailResponse(isAuth0Created=$auth0Created, isRegistered=$registered, sso=$sso)"
    }
}
