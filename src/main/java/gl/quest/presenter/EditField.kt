/*
 * Declares nine field identifiers as plain constants with no data or behaviour.
 */
package gl.quest.presenter

enum class EditField {
    NAME, PASSWORD, EMAIL, ABOUT, SKILLS, DATE, RECOMMENDED, KICK_OFF_MESSAGE, POSITION
}
