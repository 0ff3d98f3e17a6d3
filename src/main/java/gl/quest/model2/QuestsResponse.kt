package gl.quest.model2

import com.google.gson.annotations.SerializedName
import gl.quest.model.QuestDetails

/**
 * Both fields default to null when missing from the JSON, so each getter can return null.
 */
data class QuestsResponse(
    @SerializedName("metadata") private var metadata: Metadata? = null,
    @SerializedName("quests") private var quests: List<QuestDetails>? = null
) {
    fun getMetadata(): Metadata? = metadata

    fun getQuests(): List<QuestDetails>? = quests

    override fun toString(): String {
        return "QuestsResponse(metadata=$metadata, quests=$quests)"
    }
}
