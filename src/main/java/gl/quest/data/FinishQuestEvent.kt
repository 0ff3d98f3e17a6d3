/*
 * Immutable data holder wrapping one QuestRunModel, compared by that model.
 */
package gl.quest.data

import gl.quest.model.QuestRunModel

data class FinishQuestEvent(val questDetails: QuestRunModel)
