package gl.quest.model2

import com.google.gson.annotations.SerializedName

/**
 * valid defaults to false, so a response without the field reads as false.
 */
data class CheckInvitationResponse(
    @SerializedName("valid") private var valid: Boolean = false
) {
    fun getValid(): Boolean = valid
}
