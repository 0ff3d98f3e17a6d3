/*
 * Read from server JSON through the SerializedName keys and passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor use the same order: five strings, then the
 * members list.
 */
package gl.quest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The organisation network a profile belongs to. NetworkDeserializer builds an all-empty one when
 * the JSON carries no network object.
 */
data class Network(
  @SerializedName("id")
  val id: String?,
  @SerializedName("name")
  val name: String?,
  @SerializedName("domain")
  val domain: String?,
  @SerializedName("industry")
  val industry: String?,
  @SerializedName("logoUrl")
  val logoUrl: String?,
  @SerializedName("members")
  val members: List<String>?
) : Parcelable {

  constructor(parcel: Parcel) : this(
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.createStringArrayList())

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(name)
    parcel.writeString(domain)
    parcel.writeString(industry)
    parcel.writeString(logoUrl)
    // Must stay last, matching the read order of the Parcel constructor.
    parcel.writeStringList(members)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Network> {
    override fun createFromParcel(parcel: Parcel): Network {
      return Network(parcel)
    }

    override fun newArray(size: Int): Array<Network?> {
      return arrayOfNulls(size)
    }
  }
}
