/*
 * Immutable data holder for one deletion flag, compared by that flag.
 */
package gl.quest.data

data class DeleteEvent(val isDeleted: Boolean)
