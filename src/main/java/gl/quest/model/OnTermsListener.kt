package gl.quest.model

/**
 * Actions of the three-button dialog: its two links and its closing button.
 */
interface OnTermsListener {
  fun onPrivacyClick()
  fun onTermsClick()
  fun onDismiss()
}
