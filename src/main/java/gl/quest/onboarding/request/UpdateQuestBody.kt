/*
 * JSON body for editing a quest: a required title, plus an optional description, deadline and Tag
 * list.
 */
package gl.quest.onboarding.request

import com.google.gson.annotations.SerializedName
import gl.quest.model.Tag

data class UpdateQuestBody(
	@SerializedName("title") private var title: String,
	@SerializedName("description") private var description: String?,
	@SerializedName("deadline") private var deadline: String?,
	@SerializedName("tags") private var tags: List<Tag>?
)
