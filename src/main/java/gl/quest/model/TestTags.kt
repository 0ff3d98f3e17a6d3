/*
 * Gson wrapper for a JSON object whose tags key holds a list of HeadTag.
 */
package gl.quest.model

import com.google.gson.annotations.SerializedName

data class TestTags(
  @SerializedName("tags")
  val tags: ArrayList<HeadTag>
)
