/*
 * Callback for changing an answer the user already gave.
 */
package gl.quest.model

/**
 * Called when the user taps an answer bubble to change it.
 */
interface OnCloseListener {
  fun onClose()
}
