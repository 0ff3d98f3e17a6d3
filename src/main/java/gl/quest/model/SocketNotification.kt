/*
 * Gson-filled payload carrying a notification type and whether it is grouped.
 */
package gl.quest.model

import com.google.gson.annotations.SerializedName

data class SocketNotification(
  @SerializedName("isGrouped")
  val isGrouped: Boolean,
  @SerializedName("type")
  val type: String?
)
