/*
 * Holds a post id and an optional quest string, passed between Android components as a Parcelable.
 */
package gl.quest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ShortPostResponse(
  @SerializedName("id")
  val id: String,
  @SerializedName("quest")
  val quest: String?
) : Parcelable {
  /**
   * Reads id then quest in the order writeToParcel writes them; a null read for id throws through
   * the non-null assertion.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString()!!,
      parcel.readString()) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(quest)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Android looks up this CREATOR to rebuild the object; newArray returns a null-filled array of
   * the requested size.
   */
  companion object CREATOR : Parcelable.Creator<ShortPostResponse> {
    override fun createFromParcel(parcel: Parcel): ShortPostResponse {
      return ShortPostResponse(parcel)
    }

    override fun newArray(size: Int): Array<ShortPostResponse?> {
      return arrayOfNulls(size)
    }
  }


}
