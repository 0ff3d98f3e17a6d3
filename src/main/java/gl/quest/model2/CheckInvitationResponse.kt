/*
 * Reads an invitation check result; valid is false unless the JSON sets it.
 */
package gl.quest.model2

import com.google.gson.annotations.SerializedName

data class CheckInvitationResponse(
    @SerializedName("valid") var valid: Boolean = false
)
