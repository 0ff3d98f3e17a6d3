/*
 * Parcelable copy of Tag so tags can cross Android component boundaries; each of Tag and TagParcel
 * has a constructor taking the other, and conversion in either direction copies name, source and
 * matching as they are.
 */
package gl.quest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TagParcel(
  @SerializedName("name")
  val name: String,
  @SerializedName("source")
  val source: String?,
  @SerializedName("matching")
  val matching: Boolean?
) : Parcelable {

  constructor(parcel: Tag) : this(parcel.name, parcel.source, parcel.matching)

  /**
   * Reads name, source and a flag byte in writeToParcel's order; a stored 0 gives false, so a
   * matching of null comes back as false.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString()!!, parcel.readString(),
      parcel.readByte() != 0.toByte()) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
    parcel.writeString(source)
    // Null and false both write 0, so only true survives the trip distinctly.
    parcel.writeByte(if (matching == true) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<TagParcel> {
    override fun createFromParcel(parcel: Parcel): TagParcel {
      return TagParcel(parcel)
    }

    override fun newArray(size: Int): Array<TagParcel?> {
      return arrayOfNulls(size)
    }
  }
}
