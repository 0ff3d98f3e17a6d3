/*
 * Callback pair for the two main buttons of a dialog.
 */
package gl.quest.model

/**
 * Clicks on a chat dialog's first and second button.
 */
interface OnDialogClickListener {
  fun onFirstClick()
  fun onSecondClick()
}
