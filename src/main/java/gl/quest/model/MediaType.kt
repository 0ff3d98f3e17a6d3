/*
 * Media kinds that Gson reads and writes as the JSON strings image and video.
 */
package gl.quest.model

import com.google.gson.annotations.SerializedName

enum class MediaType {

  @SerializedName("image")
  IMAGE,

  @SerializedName("video")
  VIDEO
}
