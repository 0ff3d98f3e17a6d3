/*
 * Holds a user profile that Gson fills from JSON through the SerializedName keys and that Android
 * passes between components as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * lists must always change together. Tags are left out of the parcel, and status travels as its
 * enum ordinal. equals, hashCode and toString all cover every constructor property, tags included.
 */
package gl.quest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Kotlin default values apply only when a Kotlin caller leaves an argument out; they do not fill
 * in values missing from a parcel or from JSON.
 */
class Profile(
        @SerializedName("id") val id: String?,
        @SerializedName("profileImageUrl") var profileImageUrl: String? = "",
        @SerializedName("profileImageUrl2x") val profileImageUrl2x: String? = "",
        @SerializedName("email") val email: String?,
        @SerializedName("fullName") var fullName: String?,
        @SerializedName("tags") var tags: List<Tag>,
        @SerializedName("location") val location: Location? = null,
        @SerializedName("phone") val phone: String? = "",
        @SerializedName("shortDescription") val shortDescription: String? = "",
        @SerializedName("updatedAt") val updatedAt: String?,
        @SerializedName("createdAt") val createdAt: String?,
        @SerializedName("postsCount") val postsCount: Int?,
        @SerializedName("likesCount") val likesCount: Int?,
        @SerializedName("isRegistered") val isRegistered: Boolean?,
        @SerializedName("isVerified") val isVerified: Boolean? = false,
        @SerializedName("memberInQuestsCount") val memberInQuestsCount: Int,
        @SerializedName("interestedInQuestsCount") val interestedInQuestsCount: Int,
        @SerializedName("linkedinProfileUrl") var linkedinProfileUrl: String?,
        @SerializedName("position") val position: String?,
        @SerializedName("network") val network: Network?,
        @SerializedName("status") val status: ActivityStatus? = ActivityStatus.active
) : Parcelable{
        /**
         * Gson uses a no-argument constructor when one exists, so any field absent from the JSON
         * keeps the value passed here. Strings become empty, counts 0, flags false, and tags an
         * empty list. location, network and status become null, so status is null here rather than
         * its declared default of active.
         */
        constructor() : this("", "", "", "", "",
                arrayListOf(),null,
                "", "", "", "",
                0, 0, false, false, 0, 0, "", "", null, null)

        // Tags are not written to the parcel, so they come back as an empty list.
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                arrayListOf(),
                parcel.readParcelable(Location::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readValue(Int::class.java.classLoader) as? Int,
                parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
                parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(Network::class.java.classLoader),
                parcel.readInt().takeIf{it>=0}?.let { ActivityStatus.values()[it] }
        )

        /**
         * Each write must line up with the read in the same position in the Parcel constructor;
         * moving one line without its partner shifts every later value into the wrong field. On
         * read, -1 fails takeIf and gives a null status, while any other number n gives
         * ActivityStatus.values()[n], so 1 gives the second constant; the enum's declaration order
         * therefore decides what a number means.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeString(profileImageUrl)
                parcel.writeString(profileImageUrl2x)
                parcel.writeString(email)
                parcel.writeString(fullName)
                // A null location is written as a null marker, which readParcelable turns back
                // into null.
                parcel.writeParcelable(location, flags)
                parcel.writeString(phone)
                parcel.writeString(shortDescription)
                parcel.writeString(updatedAt)
                parcel.writeString(createdAt)
                // writeValue records the value's type along with it, so a null postsCount,
                // likesCount, isRegistered or isVerified comes back as null instead of 0 or false.
                parcel.writeValue(postsCount)
                parcel.writeValue(likesCount)
                parcel.writeValue(isRegistered)
                parcel.writeValue(isVerified)
                // These two counts are non-null Ints, so plain writeInt is enough, and the reader
                // uses readInt for the same two slots.
                parcel.writeInt(memberInQuestsCount)
                parcel.writeInt(interestedInQuestsCount)
                parcel.writeString(linkedinProfileUrl)
                parcel.writeString(position)
                parcel.writeParcelable(network, flags)
                // A missing status is stored as -1.
                parcel.writeInt(status?.ordinal ?: -1)
        }

        /**
         * Returning 0 declares that the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Prints every property, tags included, even though tags are not kept in a parcel.
         */
        override fun toString(): String {
                return "Profile(id=$id, profileImageUrl=$profileImageUrl, profileImageUrl2x=$profileImageUrl2x, email=$email, fullName=$fullName, tags=$tags," +
                        " location=$location, phone=$phone, shortDescription=$shortDescription, updatedAt=$updatedAt, createdAt=$createdAt, postsCount=$postsCount," +
                        " likesCount=$likesCount, isRegistered=$isRegistered, isVerified=$isVerified, memberInQuestsCount=$memberInQuestsCount, " +
                        "interestedInQuestsCount=$interestedInQuestsCount, linkedinProfileUrl=$linkedinProfileUrl, position=$position, network=$network, status=$status)"
        }

        /**
         * Checks identity first, then type, then each of the 21 properties in turn, returning
         * false at the first difference.
         */
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Profile) return false

                if (id != other.id) return false
                if (profileImageUrl != other.profileImageUrl) return false
                if (profileImageUrl2x != other.profileImageUrl2x) return false
                if (email != other.email) return false
                if (fullName != other.fullName) return false
                // List equality compares elements pairwise in order, so the same tags in a
                // different order are not equal, whatever list class holds them.
                if (tags != other.tags) return false
                if (location != other.location) return false
                if (phone != other.phone) return false
                if (shortDescription != other.shortDescription) return false
                if (updatedAt != other.updatedAt) return false
                if (createdAt != other.createdAt) return false
                if (postsCount != other.postsCount) return false
                if (likesCount != other.likesCount) return false
                if (isRegistered != other.isRegistered) return false
                if (isVerified != other.isVerified) return false
                if (memberInQuestsCount != other.memberInQuestsCount) return false
                if (interestedInQuestsCount != other.interestedInQuestsCount) return false
                if (linkedinProfileUrl != other.linkedinProfileUrl) return false
                if (position != other.position) return false
                if (network != other.network) return false
                if (status != other.status) return false

                return true
        }

        /**
         * Starts from the hash of id, or 0 for null, and for each later property multiplies the
         * running value by 31 and adds that property's hash, with 0 for null. For example, id "a"
         * (hash 97) followed by a null profileImageUrl gives 31 * 97 + 0 = 3007. Overflow wraps
         * silently. The properties match those in equals, so equal profiles always get equal
         * hashes.
         */
        override fun hashCode(): Int {
                var result = id?.hashCode() ?: 0
                result = 31 * result + (profileImageUrl?.hashCode() ?: 0)
                result = 31 * result + (profileImageUrl2x?.hashCode() ?: 0)
                result = 31 * result + (email?.hashCode() ?: 0)
                result = 31 * result + (fullName?.hashCode() ?: 0)
                // An empty tag list still adds its list hash, which is 1, not 0.
                result = 31 * result + tags.hashCode()
                result = 31 * result + (location?.hashCode() ?: 0)
                result = 31 * result + (phone?.hashCode() ?: 0)
                result = 31 * result + (shortDescription?.hashCode() ?: 0)
                result = 31 * result + (updatedAt?.hashCode() ?: 0)
                result = 31 * result + (createdAt?.hashCode() ?: 0)
                result = 31 * result + (postsCount?.hashCode() ?: 0)
                result = 31 * result + (likesCount?.hashCode() ?: 0)
                result = 31 * result + (isRegistered?.hashCode() ?: 0)
                result = 31 * result + (isVerified?.hashCode() ?: 0)
                // A non-null Int adds its own value as its hash.
                result = 31 * result + memberInQuestsCount
                result = 31 * result + interestedInQuestsCount
                result = 31 * result + (linkedinProfileUrl?.hashCode() ?: 0)
                result = 31 * result + (position?.hashCode() ?: 0)
                result = 31 * result + (network?.hashCode() ?: 0)
                result = 31 * result + (status?.hashCode() ?: 0)
                return result
        }

        /**
         * Android finds the Parcelable factory through the static field named CREATOR.
         * createFromParcel hands off to the Parcel constructor, and newArray returns an array of
         * the requested size with every slot null.
         */
        companion object CREATOR : Parcelable.Creator<Profile> {
                override fun createFromParcel(parcel: Parcel): Profile = Profile(parcel)

                override fun newArray(size: Int): Array<Profile?> {
                        return arrayOfNulls(size)
                }
        }
}
