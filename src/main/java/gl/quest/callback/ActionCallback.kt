/*
 * Contract for reacting to a primary and a secondary user action.
 */
package gl.quest.callback

interface ActionCallback {
    fun onPrimaryAction()
    fun onSecondaryAction()
}
