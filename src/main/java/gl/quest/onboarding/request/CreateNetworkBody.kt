/*
 * JSON body with name, domain and industry, each optional; default Gson leaves null fields out of
 * the output.
 */
package gl.quest.onboarding.request

import com.google.gson.annotations.SerializedName

data class CreateNetworkBody(
	@SerializedName("name") private var name: String? = null,
	@SerializedName("domain") private var domain: String? = null,
	@SerializedName("industry") private var industry: String? = null
)
