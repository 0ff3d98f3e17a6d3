package gl.quest.model2

import com.google.gson.annotations.SerializedName
import gl.quest.model.QuestDetails

/**
 * Both fields default to null when missing from the JSON, so each can be null.
 */
data class QuestsResponse(
    @SerializedName("metadata") var metadata: Metadata? = null,
    @SerializedName("quests") var quests: List<QuestDetails>? = null
) {
    override fun toString(): String {
        return "QuestsResponse(metadata=$metadata, quests=$quests)"
    }
}
