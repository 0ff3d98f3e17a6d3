/*
 * Each constant holds the string sent as SearchBody.type; ROLE sends "user-by-position".
 */
package gl.quest.onboarding.request

enum class SearchType(val type: String) {
	USER("user"),
	USER_BY_TAG("user-by-tag"),
	TAG("tag"),
	QUEST("quest"),
	POST("post"),
	ALL("all"),
	QUEST_INVITE("quest-invite"),
	ROLE("user-by-position")
}
