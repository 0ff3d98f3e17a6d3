package gl.quest.model

/**
 * Holder for a user text cell of the on boarding flow.
 *
 * @param[text] Text to display.
 * @param[type] Type of data user can enter.
 * @param[listener] OnCloseListener for on boarding state.
 * @param[editable] Whether user edits the cell.
 */
data class OnBoardingUserText(var text: String, var type: InputType, val listener: OnCloseListener, var editable: Boolean = true)
