/*
 * Pairs each quest status with a display label read from string resources when the enum loads;
 * labels differ from constant names, so published shows the open string and closed the completed
 * string.
 */
package gl.quest.model

import gl.quest.R
import gl.quest.util.AppUtils

enum class QuestStatus(val statusName: String) {
  drafted(AppUtils.instance.getString(R.string.draft)),
  published(AppUtils.instance.getString(R.string.open)),
  running(AppUtils.instance.getString(R.string.active)),
  deleted(AppUtils.instance.getString(R.string.deleted)),
  closed(AppUtils.instance.getString(R.string.completed))
}
