package gl.quest.model

import com.google.gson.annotations.SerializedName

/**
 * This class describes a quest run with quest ID.
 */
data class QuestRun(
    @SerializedName("kickoffMessage") val questId: String
)
