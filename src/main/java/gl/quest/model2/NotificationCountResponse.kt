/*
 * Wraps one count read from the JSON key result; toString labels it count.
 */
package gl.quest.model2

import com.google.gson.annotations.SerializedName

data class NotificationCountResponse(
    @SerializedName("result") var result: Int = 0
) {
    override fun toString(): String {
        return "NotificationCountResponse(count=$result)"
    }
}
