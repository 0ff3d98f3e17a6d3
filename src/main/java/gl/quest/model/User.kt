/*
 * Holds a user profile that Gson fills from JSON by the serialized names and that Android passes
 * between components as a Parcelable. The Parcel constructor and writeToParcel must list the
 * parceled fields in the same order and with the same types, because a Parcel has no keys. Tags
 * and otherSelectedTags are not written, so an unparceled User has an empty tags list and an empty
 * otherSelectedTags.
 */
package gl.quest.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class User() : Parcelable {

  /**
   * Each read matches the write at the same position in writeToParcel; adding a field means
   * inserting it at the same spot in both, or every later read picks up the wrong value.
   */
  constructor(parcel: Parcel) : this() {
    userId = parcel.readString()
    email = parcel.readString()
    fullName = parcel.readString()
    phone = parcel.readString()
    // Location is rebuilt with its own class loader; a null location was written as null and reads
    // back as null.
    location = parcel.readParcelable(Location::class.java.classLoader)
    createdAt = parcel.readString()
    updatedAt = parcel.readString()
    auth0Id = parcel.readString()
    identities = parcel.createStringArray()
    profileImageUrl = parcel.readString()
    profileImageUrl2x = parcel.readString()
    // Booleans travel as one byte each, and any nonzero byte reads back as true.
    isRegistered = parcel.readByte() != 0.toByte()
    // No tags are in the parcel, so this only resets the list and consumes nothing.
    tags = arrayListOf()
    isVerified = parcel.readByte() != 0.toByte()
    memberInQuestsCount = parcel.readInt()
    shortDescription = parcel.readString()
    networkId = parcel.readString()
    isNetworkOwner = parcel.readByte() != 0.toByte()
    interestedInQuestCount = parcel.readInt()
    position = parcel.readString()
  }

  @SerializedName("id")
  var userId: String? = null

  @SerializedName("email")
  var email: String? = null

  @SerializedName("fullName")
  var fullName: String? = null

  @SerializedName("phone")
  var phone: String? = null

  @SerializedName("location")
  var location: Location? = null

  @SerializedName("createdAt")
  var createdAt: String? = null

  @SerializedName("updatedAt")
  var updatedAt: String? = null

  @SerializedName("auth0")
  var auth0Id: String? = null

  @SerializedName("identities")
  var identities: Array<String>? = null

  /**
   * Not parceled, so it keeps this empty default after unparceling.
   */
  @SerializedName("otherSelectedTags")
  var otherSelectedTags: List<String> = emptyList()

  /**
   * Defaults to the text R.drawable.ic_post_user passed through Uri.parse and back to a string
   * when no image URL is set.
   */
  @SerializedName("profileImageUrl")
  var profileImageUrl: String? = Uri.parse("R.drawable.ic_post_user").toString()

  @SerializedName("profileImageUrl2x")
  var profileImageUrl2x: String? = Uri.parse("R.drawable.ic_post_user").toString()

  @SerializedName("isRegistered")
  var isRegistered = false

  /**
   * Returns the list itself, so changes made through the result also change this user's tags.
   */
  fun getTagsList(): ArrayList<Tag> {
    return tags
  }

  @SerializedName("tags")
  var tags: ArrayList<Tag> = ArrayList()

  @SerializedName("isVerified")
  var isVerified = false

  @SerializedName("memberInQuestsCount")
  var memberInQuestsCount: Int = 0

  @SerializedName("shortDescription")
  var shortDescription: String? = null

  @SerializedName("networkId")
  var networkId: String? = null

  @SerializedName("isNetworkOwner")
  var isNetworkOwner = false

  @SerializedName("interestedInQuestCount")
  var interestedInQuestCount: Int = 0

  @SerializedName("position")
  var position: String? = null

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Writes in the exact order the Parcel constructor reads; flags is passed on to the nested
   * Location.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(userId)
    parcel.writeString(email)
    parcel.writeString(fullName)
    parcel.writeString(phone)
    parcel.writeParcelable(location, flags)
    parcel.writeString(createdAt)
    parcel.writeString(updatedAt)
    parcel.writeString(auth0Id)
    parcel.writeStringArray(identities)
    parcel.writeString(profileImageUrl)
    parcel.writeString(profileImageUrl2x)
    parcel.writeByte(if (isRegistered) 1 else 0)
    parcel.writeByte(if (isVerified) 1 else 0)
    parcel.writeInt(memberInQuestsCount)
    parcel.writeString(shortDescription)
    parcel.writeString(networkId)
    parcel.writeByte(if (isNetworkOwner) 1 else 0)
    parcel.writeInt(interestedInQuestCount)
    parcel.writeString(position)
  }

  /**
   * Android finds this through the static CREATOR field to rebuild a User; newArray gives a
   * null-filled array of the requested size.
   */
  companion object CREATOR : Parcelable.Creator<User> {
    override fun createFromParcel(parcel: Parcel): User {
      return User(parcel)
    }

    override fun newArray(size: Int): Array<User?> {
      return arrayOfNulls(size)
    }
  }
}
