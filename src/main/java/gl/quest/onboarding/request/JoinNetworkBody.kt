/*
 * JSON body with an optional domain; default Gson omits it when null.
 */
package gl.quest.onboarding.request

import com.google.gson.annotations.SerializedName

data class JoinNetworkBody(
	@SerializedName("domain") private var domain: String? = null
)
