/*
 * Holds an optional action listener and whether the toolbar is visible.
 */
package gl.quest.model

data class OnBoardingToolbarMode(
	val listener: OnActionListener?,
	val isVisible: Boolean
)
