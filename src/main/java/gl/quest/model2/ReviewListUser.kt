/*
 * Carries one user entry with a profile, flags and tag names, filled by Gson from JSON keys and
 * passed between Android components as a Parcelable. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and CREATOR rebuilds instances through that
 * constructor.
 */
package gl.quest.model2

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import gl.quest.model.Profile

data class ReviewListUser(
    @SerializedName("user") val user: Profile,
    @SerializedName("teamMember") val teamMember: Boolean,
    @SerializedName("assignedToSkill") var assignedToSkill: Boolean,
    @SerializedName("otherSelectedTags") val otherSelectedTags: ArrayList<String>,
    @SerializedName("isInvited") val invited: Boolean?
) : Parcelable {
    /**
     * The read order must stay profile, teamMember, assignedToSkill, tags, invited; a null profile
     * or tag list throws at the !! checks.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Profile::class.java.classLoader)!!,
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.createStringArrayList()!!,
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(user, flags)
        parcel.writeByte(if (teamMember) 1 else 0)
        parcel.writeByte(if (assignedToSkill) 1 else 0)
        parcel.writeStringList(otherSelectedTags)
        // A null invited is written as 0, so after a round trip it comes back as false rather than
        // null.
        parcel.writeByte(if (invited == true) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReviewListUser> {
        override fun createFromParcel(parcel: Parcel): ReviewListUser {
            return ReviewListUser(parcel)
        }

        override fun newArray(size: Int): Array<ReviewListUser?> {
            return arrayOfNulls(size)
        }
    }
}
