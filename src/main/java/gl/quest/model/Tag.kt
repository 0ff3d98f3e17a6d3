/*
 * Tag with a name, optional source and nullable matching flag, which can be built from its
 * Parcelable counterpart TagParcel.
 */
package gl.quest.model

import com.google.gson.annotations.SerializedName

data class Tag(
  @SerializedName("name")
  val name: String,
  @SerializedName("source")
  val source: String?,
  @SerializedName("matching")
  var matching: Boolean? = null
) {

  /**
   * Copies all three fields from a TagParcel into a Tag.
   */
  constructor(
      parcel: TagParcel
  ) : this(parcel.name, parcel.source, parcel.matching)
}
