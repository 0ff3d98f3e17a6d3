/*
 * Pairs paging metadata with one page of notifications; either field is null when its JSON key is
 * absent.
 */
package gl.quest.model2

import com.google.gson.annotations.SerializedName

data class NotificationResponse(
    @SerializedName("metadata") var metadata: Metadata? = null,
    @SerializedName("notifications") var notifications: List<Notification2>? = null
) {
    override fun toString(): String {
        return "NotificationResponse(metadata=$metadata, notifications=$notifications)"
    }
}
