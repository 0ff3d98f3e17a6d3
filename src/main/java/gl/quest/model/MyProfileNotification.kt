package gl.quest.model

import android.text.SpannableStringBuilder
import gl.quest.util.NotificationFormatter

/**
 * One row of the notification list, built by NotificationFormatter from a server notification.
 * text is the styled sentence shown while the row is new, normalText the plain one shown after.
 */
class MyProfileNotification(
  val id: String,
  val questId: String,
  val iconUrl: String,
  val lastUpdate: String,
  val text: SpannableStringBuilder,
  var isNew: Boolean,
  val type: NotificationFormatter.NotificationType,
  val normalText: String,
  val postId: String?
)
