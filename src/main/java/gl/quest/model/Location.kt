/*
 * Read from server JSON through the SerializedName keys and passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same order: name, longitude,
 * latitude.
 */
package gl.quest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A place as the server sends it (the same keys UpdateUserBody.UpdateLocation sends back). name is
 * var so a blank name can be replaced in place.
 */
data class Location(
  @SerializedName("name")
  var name: String?,
  @SerializedName("longitude")
  val longitude: Double?,
  @SerializedName("latitude")
  val latitude: Double?
) : Parcelable {

  constructor(parcel: Parcel) : this(
      parcel.readString(),
      parcel.readValue(Double::class.java.classLoader) as? Double,
      parcel.readValue(Double::class.java.classLoader) as? Double)

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
    // writeValue keeps a null coordinate as null, which a primitive double write could not do.
    parcel.writeValue(longitude)
    parcel.writeValue(latitude)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Location> {
    override fun createFromParcel(parcel: Parcel): Location {
      return Location(parcel)
    }

    override fun newArray(size: Int): Array<Location?> {
      return arrayOfNulls(size)
    }
  }
}
