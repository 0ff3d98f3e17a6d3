/*
 * Passed from a dialog item to ViewBinder.setTextBackground to style its title.
 */
package gl.quest.model

/**
 * Where a chat bubble sits in its group: the first, a middle or the last one, or a bubble on its
 * own (ALL).
 */
enum class DialogAlignment {
  TOP,
  CENTER,
  BOTTOM,
  ALL
}
