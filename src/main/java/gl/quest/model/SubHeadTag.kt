package gl.quest.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key lowLevels fills lowLevels. The chosen flags default to false.
 */
data class SubHeadTag(
  @SerializedName("name")
  val name: String,
  @SerializedName("chosen")
  var chosen: Boolean = false,
  @SerializedName("chosenLikeTag")
  var chosenLikeTag: Boolean = false,
  @SerializedName("lowLevels")
  val lowLevels: ArrayList<HashTag>
)
