package gl.quest.model

/**
 * Image flags default to false and image to 0, so plain text needs only text and type. gradients,
 * passwordHint and shouldType are display options of the bubble (gradient background, the
 * password rules hint, a typing effect).
 */
data class OnBoardingTextMode(
	val text: String,
	val type: DialogAlignment,
	val imageStart: Boolean = false,
	val image: Int = 0,
	val imageEnd: Boolean = false,
	val isSingle: Boolean = false,
	val isNotBold: Boolean = false,
	val gradients: Boolean = false,
	val passwordHint: Boolean = false,
	val shouldType: Boolean = false
)
