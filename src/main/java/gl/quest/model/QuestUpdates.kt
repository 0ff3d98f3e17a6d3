/*
 * Carries three counts, for new posts, new tags and new users, and can be written into and rebuilt
 * from an Android Parcel.
 */
package gl.quest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QuestUpdates (
    @SerializedName("newPosts")
    var newPosts: Int,
    @SerializedName("newTags")
    var newTags: Int, @SerializedName("newUsers")
    var newUsers: Int
) : Parcelable {

    /**
     * Reads the ints in the same order writeToParcel writes them; reordering either side would
     * swap the counts.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(newPosts)
        parcel.writeInt(newTags)
        parcel.writeInt(newUsers)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this creator to rebuild instances, and newArray returns an array of nulls to be
     * filled.
     */
    companion object CREATOR : Parcelable.Creator<QuestUpdates> {
        override fun createFromParcel(parcel: Parcel): QuestUpdates {
            return QuestUpdates(parcel)
        }

        override fun newArray(size: Int): Array<QuestUpdates?> {
            return arrayOfNulls(size)
        }
    }
}
