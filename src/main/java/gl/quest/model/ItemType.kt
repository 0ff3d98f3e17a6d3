/*
 * The numbers run from 0 to 9 without gaps, one per constant.
 */
package gl.quest.model

/**
 * Kinds of chat items; type is the RecyclerView view type of each.
 */
enum class ItemType(val type: Int) {
  SPACE(0),
  WELCOME(1),
  TITLE(2),
  APP_MESSAGE(3),
  DIALOG(4),
  THREE_BTN_DIALOG(5),
  SINGLE_DIALOG(6),
  USER_MESSAGE(7),
  USER_SKILLS(8),
  TOOLBAR(9)
}
