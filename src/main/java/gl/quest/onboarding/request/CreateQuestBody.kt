/*
 * JSON body for creating a quest: a required title plus optional description, Tag objects and
 * deadline string.
 */
package gl.quest.onboarding.request

import com.google.gson.annotations.SerializedName
import gl.quest.model.Tag

import java.util.ArrayList

data class CreateQuestBody(
	@SerializedName("title") private var title: String,
	@SerializedName("description") private var description: String?,
	@SerializedName("tags") private var tags: ArrayList<Tag>?,
	@SerializedName("deadline") private var deadline: String?
)
