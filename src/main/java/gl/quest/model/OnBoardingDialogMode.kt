/*
 * Holds one chat dialog's title, button texts, layout options and listeners. The constructor
 * values are fixed, except moreTimeClickable. The three clicked flags start false and are set
 * after construction, one for each of the first, second and third button.
 */
package gl.quest.model

/**
 * A chat dialog: a title and up to three buttons (fBtnText, sBtnText and, for the three-button
 * dialog, buttonTitle with its termsListener). The clicked flags are var so a one-shot dialog can
 * show which button was used; moreTimeClickable keeps its buttons live after a click.
 */
class OnBoardingDialogMode(
  val title: String,
  val fBtnText: String,
  val sBtnText: String,
  val listener: OnDialogClickListener,
  val type: DialogAlignment,
  val gradients: Boolean = false,
  val inline: Boolean = false,
  val singleButton: Boolean = false,
  val highlightButton: Boolean = false,
  val showCallback: Boolean = false,
  val buttonTitle: String = "",
  val termsListener: OnTermsListener? = null,
  var moreTimeClickable: Boolean = false
) {
  var isFBtnClicked: Boolean = false
  var isSBtnClicked: Boolean = false
  var isTBtnClicked: Boolean = false
}
