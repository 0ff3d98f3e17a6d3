/*
 * Declares a callback contract with a single no-argument clear() operation.
 */
package gl.quest.view.fragment.a

interface DoneCallback {
	fun clear()
}
