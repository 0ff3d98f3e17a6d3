package gl.quest.model

import com.google.gson.annotations.SerializedName

/**
 * File kinds that Gson maps from the JSON strings image and video.
 */
enum class PostFileType {
    @SerializedName("image")
    IMAGE,
    @SerializedName("video")
    VIDEO
}
