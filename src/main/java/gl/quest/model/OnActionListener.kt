/*
 * Callback for the chat toolbar row's action button.
 */
package gl.quest.model

/**
 * Called when the chat toolbar's action is tapped.
 */
interface OnActionListener {
  fun onAction()
}
