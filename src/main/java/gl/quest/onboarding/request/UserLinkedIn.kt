/*
 * Request body with job title, summary, skills and other profile lists. jobTitle defaults to an
 * empty string rather than null, and experiences, certificates and languages are lists of Any, so
 * Gson writes each element by its runtime type.
 */
package gl.quest.onboarding.request

import com.google.gson.annotations.SerializedName

data class UserLinkedIn(
    @SerializedName("jobTitle")
    private var jobTitle: String = "",
    @SerializedName("summary")
    private var summary: String? = null,
    @SerializedName("skills")
    private var skills: List<String>? = null,
    @SerializedName("experiences")
    private var experiences: List<Any>? = null,
    @SerializedName("certificates")
    private var certificates: List<Any>? = null,
    @SerializedName("languages")
    private var languages: List<Any>? = null,
    @SerializedName("fromPublicProfile")
    private var fromPublicProfile: String? = null
)
