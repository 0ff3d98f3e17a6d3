/*
 * Bundles ownership, interest, team and invite flags, two optional tag lists and a seen marker,
 * mapped by Gson from JSON and passed across Android components as a Parcelable. The parcel
 * constructor and writeToParcel must keep the same field order, and CREATOR rebuilds instances
 * through that constructor.
 */
package gl.quest.model2

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserMetadata(
    @SerializedName("isOwner") val owner: Boolean,
    @SerializedName("isInterestedUser") var interestedUser: Boolean,
    @SerializedName("helpWithTags") val helpWithTags: List<String>?,
    @SerializedName("invitedForTags") val invitedForTags: List<String>?,
    @SerializedName("isTeamMember") val teamMember: Boolean,
    @SerializedName("isInvited") var invited: Boolean,
    @SerializedName("seen") var seen:Boolean? = false
) : Parcelable {
    /**
     * Reads two flag bytes, then the two lists, then three flag bytes; a list written as null
     * reads back as null from createStringArrayList.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (owner) 1 else 0)
        parcel.writeByte(if (interestedUser) 1 else 0)
        parcel.writeStringList(helpWithTags)
        parcel.writeStringList(invitedForTags)
        parcel.writeByte(if (teamMember) 1 else 0)
        parcel.writeByte(if (invited) 1 else 0)
        // Seen is nullable but only one byte is stored, so a null seen becomes false after
        // unparcelling.
        parcel.writeByte(if (seen == true) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserMetadata> {
        override fun createFromParcel(parcel: Parcel): UserMetadata {
            return UserMetadata(parcel)
        }

        override fun newArray(size: Int): Array<UserMetadata?> {
            return arrayOfNulls(size)
        }
    }
}
