/*
 * Two input modes for a text field: plain text or password.
 */
package gl.quest.model

enum class InputType {
	NORMAL,
	PASSWORD
}
