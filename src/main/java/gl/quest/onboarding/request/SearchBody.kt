/*
 * Search request JSON; by default it searches all types with an empty query, no quest id and only
 * registered users.
 */
package gl.quest.onboarding.request

import com.google.gson.annotations.SerializedName

data class SearchBody(
	@SerializedName("type") private val type: String = SearchType.ALL.type,
	@SerializedName("query") private var query: String = "",
	@SerializedName("questId") private var questId: String? = null,
	@SerializedName("onlyRegisteredUsers") private var onlyRegisteredUsers: Boolean = true
)
