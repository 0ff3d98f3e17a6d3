package gl.quest.model

/**
 * Image flags default to false and image to 0, so plain text needs only text and type.
 */
data class OnBoardingTextMode(
	val text: String,
	val type: DialogAlignment,
	val imageStart: Boolean = false,
	val image: Int = 0,
	val imageEnd: Boolean = false,
	val single: Boolean = false,
	val notBold: Boolean = false
)
