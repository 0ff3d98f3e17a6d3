/*
 * Callbacks for the three-button dialog's accept button and its two links.
 */
package gl.quest.model

/**
 * Actions of the three-button dialog: onPrivacyClick is its accept button, onDismiss its privacy
 * link and onTermsClick its terms link.
 */
interface OnTermsListener {
  fun onPrivacyClick()
  fun onTermsClick()
  fun onDismiss()
}
