package gl.quest.model

/**
 * One item of a chat list (on-boarding, quest creation, skills help). Only the mode that matches
 * type is set. isSaveState marks a welcome item re-added when a saved chat is restored.
 */
class OnBoardingModel(
  val type: ItemType,
  val textMode: OnBoardingTextMode? = null,
  val userMode: OnBoardingUserText? = null,
  val dialogMode: OnBoardingDialogMode? = null,
  val skillsMode: OnBoardingSkillsMode? = null,
  val toolbarMode: OnBoardingToolbarMode? = null,
  val isSaveState: Boolean = false
)
