/*
 * Pairs each activity status with a display name read from string resources when the enum loads.
 */
package gl.quest.model

import gl.quest.R
import gl.quest.util.AppUtils

enum class ActivityStatus(val statusName: String) {
  active(AppUtils.instance.getString(R.string.status_active)),
  deleted(AppUtils.instance.getString(R.string.status_deleted))
}
