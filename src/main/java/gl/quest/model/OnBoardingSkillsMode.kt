package gl.quest.model

import java.util.ArrayList

/**
 * Carries a dialog's skill list; skills and isUpdating are var so callers can change them in
 * place.
 */
data class OnBoardingSkillsMode(
	val title: String,
	var skills: ArrayList<String>,
	val listener: OnCloseListener,
	val type: DialogAlignment,
	var isUpdating: Boolean
)
