package gl.quest.api.sockets

import com.google.gson.annotations.SerializedName

/**
 * Data class for server error response
 */

data class ErrorResponse(
    @SerializedName("code") val code: String?,
    @SerializedName("stack") private val stack: String,
    @SerializedName("message") val message: String
)
