/*
 * Holds the same profile fields as User except tags, filled by Gson from the same serialized
 * names. writeToParcel emits them in the same order and types as User.writeToParcel, and CREATOR
 * reads that data back through User's Parcel constructor, so the result of unparceling is a User.
 * The class has no Parcel constructor of its own, so the two write orders must stay identical.
 */
package gl.quest.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UserSummary : Parcelable {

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
  @SerializedName("isRegistered")
  var isRegistered = false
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
  /**
   * Not written to the parcel, so the User built by CREATOR has it empty.
   */
  @SerializedName("otherSelectedTags")
  var otherSelectedTags: List<String> = emptyList()

  /**
   * Inferred as a non-null String, unlike User's nullable field; starts as the text
   * R.drawable.ic_post_user passed through Uri.parse.
   */
  @SerializedName("profileImageUrl")
  var profileImageUrl = Uri.parse("R.drawable.ic_post_user").toString()

  @SerializedName("profileImageUrl2x")
  var profileImageUrl2x = Uri.parse("R.drawable.ic_post_user").toString()

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Must stay aligned field by field with User's Parcel constructor, since CREATOR hands this data
   * to it; each boolean is one byte, 1 or 0.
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
    parcel.writeByte((if (isRegistered) 1 else 0).toByte())
    parcel.writeByte((if (isVerified) 1 else 0).toByte())
    parcel.writeInt(memberInQuestsCount)
    parcel.writeString(shortDescription)
    parcel.writeString(networkId)
    parcel.writeByte((if (isNetworkOwner) 1 else 0).toByte())
    parcel.writeInt(interestedInQuestCount)
    parcel.writeString(position)
  }

  companion object {

    // Unparcels into a full User
    @JvmField
    val CREATOR: Parcelable.Creator<User?> = object : Parcelable.Creator<User?> {
      // Builds a User from the parcel, reading fields in the order writeToParcel above wrote them.
      override fun createFromParcel(parcel: Parcel): User? {
        return User(parcel)
      }

      // Returns a User array of the requested size, filled with nulls.
      override fun newArray(size: Int): Array<User?> {
        return arrayOfNulls(size)
      }
    }
  }
}
