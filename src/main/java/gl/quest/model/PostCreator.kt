/*
 * Describes the author of a post, read from JSON by Gson and passable through an Android Parcel.
 * writeToParcel writes the fourteen fields in constructor order, and the Parcel constructor reads
 * them back in that same order, so adding or moving a field means changing both together. The
 * status enum travels as its ordinal, with -1 for null, and shortName derives a display name from
 * fullName.
 */
package gl.quest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The image and status defaults apply only when a Kotlin caller leaves those arguments out.
 */
class PostCreator(
    @SerializedName("updatedAt")
    private val updatedAt: String?,
    @SerializedName("createdAt")
    private val createdAt: String?,
    @SerializedName("email")
    private val email: String,
    @SerializedName("fullName")
    var fullName: String,
    @SerializedName("location") val location: Location?,
    @SerializedName("network")
    private val network: String?,
    @SerializedName("isOrganizationOwner")
    private val isOrganizationOwner: Boolean,
    @SerializedName("postsCount")
    private val postsCount: Int,
    @SerializedName("likesCount")
    private val likesCount: Int,
    @SerializedName("isRegistered")
    private val isRegistered: Boolean,
    @SerializedName("id")
    val id: String,
    @SerializedName("profileImageUrl")
    var profileImageUrl: String? = "@drawable/ic_user",
    @SerializedName("profileImageUrl2x")
    val profileImageUrl2x: String? = "@drawable/ic_user",
    @SerializedName("status")
    val status: ActivityStatus? = ActivityStatus.active
) : Parcelable {
    /**
     * Each read matches one write in writeToParcel. email, fullName and id are read with !!, so a
     * null in any of them throws NullPointerException here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(Location::class.java.classLoader),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { pos ->
            if (pos >= 0) {
                ActivityStatus.values()[pos]
            } else null
        }
    )

    // First word of the name plus the initial of the second word, e.g. "Jane D."
    val shortName: String
        get() {
            // Splits on single spaces after trimming. "Jane Doe" gives ["Jane", "Doe"] and returns
            // "Jane D.". "Jane" gives one part and returns fullName unchanged and untrimmed. "Jane
            // Doe", with two spaces, gives an empty second part, so only "Jane" is returned.
            val u = fullName.trim().split(' ')
            return if (u.size < 2) fullName else {
                if (u[1].isNotEmpty()) u[0] + " " + u[1][0].toUpperCase() + "." else u[0]
            }
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every one of the fourteen fields, so two authors with the same id but different
     * counts or image urls are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is PostCreator) {
            return updatedAt == other.updatedAt &&
                    createdAt == other.createdAt &&
                    email == other.email &&
                    fullName == other.fullName &&
                    location == other.location &&
                    network == other.network &&
                    isOrganizationOwner == other.isOrganizationOwner &&
                    postsCount == other.postsCount &&
                    likesCount == other.likesCount &&
                    isRegistered == other.isRegistered &&
                    id == other.id &&
                    profileImageUrl == other.profileImageUrl &&
                    profileImageUrl2x == other.profileImageUrl2x &&
                    status == other.status
        }
        return false
    }

    override fun hashCode(): Int {
        // Combines fields in the same order as equals with the factor 31. Nulls count as 0 and
        // booleans as 1 or 0, and the two counts are added directly.
        var result = updatedAt?.hashCode() ?: 0
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (fullName?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (network?.hashCode() ?: 0)
        result = 31 * result + (if (isOrganizationOwner) 1 else 0)
        result = 31 * result + postsCount
        result = 31 * result + likesCount
        result = 31 * result + (if (isRegistered) 1 else 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (profileImageUrl?.hashCode() ?: 0)
        result = 31 * result + (profileImageUrl2x?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Prints under the prefix Creator, with network labelled organization and profileImageUrl
        // labelled icon.
        return "Creator(" +
                "updatedAt=$updatedAt, " +
                "createdAt=$createdAt, " +
                "email=$email, " +
                "fullName=$fullName, " +
                "location=$location, " +
                "organization=$network, " +
                "isOrganizationOwner=$isOrganizationOwner, " +
                "postsCount=$postsCount, " +
                "likesCount=$likesCount, " +
                "isRegistered=$isRegistered, " +
                "id=$id, " +
                "icon=$profileImageUrl, " +
                "profileImageUrl2x=$profileImageUrl2x, " +
                "status=$status" +
                ")"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(updatedAt)
        parcel.writeString(createdAt)
        parcel.writeString(email)
        parcel.writeString(fullName)
        parcel.writeParcelable(location, flags)
        parcel.writeString(network)
        parcel.writeByte(if (isOrganizationOwner) 1 else 0)
        parcel.writeInt(postsCount)
        parcel.writeInt(likesCount)
        parcel.writeByte(if (isRegistered) 1 else 0)
        parcel.writeString(id)
        parcel.writeString(profileImageUrl)
        parcel.writeString(profileImageUrl2x)
        // A null status is written as -1, which the Parcel constructor maps back to null.
        parcel.writeInt(status?.ordinal ?: -1)
    }

    /**
     * Named CREATOR as the Parcelable contract requires. createFromParcel delegates to the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<PostCreator> {
        override fun createFromParcel(parcel: Parcel): PostCreator {
            return PostCreator(parcel)
        }

        override fun newArray(size: Int): Array<PostCreator?> {
            return arrayOfNulls(size)
        }
    }

}
