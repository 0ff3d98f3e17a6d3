package gl.quest.data

import gl.quest.api.ApiEndpoint
import gl.quest.model.User

/**
 * Event carrying the skill details of a user to update.
 *
 * @param[people] Details of people item to be updated with.
 * @param[enum] Skill type to update.
 * @param[tagName] Skill content to update.
 * @param[matching] Matching flag of the selection.
 * @param[questId] ID of the quest under which the skill is selected.
 */
data class UpdatePeopleSkillDetails(
    val people: User,
    val enum: Enum<ApiEndpoint>,
    val tagName: String,
    val matching: Boolean,
    val questId: String)
