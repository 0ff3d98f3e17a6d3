package gl.quest.model2

import com.google.gson.annotations.SerializedName

/**
 * Either field may be null if missing from the JSON, so callers must null-check both.
 */
data class NotificationResponse(
    @SerializedName("metadata") private var metadata: Metadata? = null,
    @SerializedName("notifications") private var notifications: List<Notification2>? = null
) {

    fun getMetadata(): Metadata? = metadata

    fun getNotifications(): List<Notification2>? = notifications

    override fun toString(): String {
        return "NotificationResponse(metadata=$metadata, notifications=$notifications)"
    }
}
