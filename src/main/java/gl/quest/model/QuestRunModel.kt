/*
 * Carries one quest run parsed from JSON and lets it be sent between Android components as a
 * Parcelable. The parcel holds values without keys, so writeToParcel and the Parcel constructor
 * must handle the same fields in the same order. CREATOR is the entry point the framework calls to
 * rebuild an instance. Followers are never written, so a rebuilt instance always has an empty
 * followers list.
 */
package gl.quest.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * This class describes a quest run with quest ID, run title and end date.
 */
@SuppressLint("ParcelCreator")
data class QuestRunModel(
    @SerializedName("id") val id: String,
    @SerializedName("updatedAt") val updatedAt: String,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("postsCount") val postsCount: Int,
    @SerializedName("title") val title: String,
    @SerializedName("deadline") val deadline: String,
    @SerializedName("description") val description: String,
    @SerializedName("network") val organization: String,
    @SerializedName("createdBy") val createdBy: String,
    @SerializedName("recommendedUsers") val recommendedUsers: List<String>?,
    @SerializedName("interestedUsers") val followers: List<Any>,
    @SerializedName("tags") val tags: ArrayList<Tag>,
    @SerializedName("coverUrl") val cover: String,
    @SerializedName("closed") val closed: Boolean,
    @SerializedName("status") val status: QuestStatus,
    @SerializedName("kickoffMessage") val kickoffMessage: String
) : Parcelable {

    /**
     * Reads fields back in the exact write order. Tags arrive as TagParcel objects and are mapped
     * back to Tag. A non-negative status index selects an enum constant, so 2 gives
     * QuestStatus.values()[2]. A negative index becomes null, and the !! then throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        mutableListOf<Any>(),
        (parcel.readArrayList(TagParcel::class.java.classLoader) as ArrayList<TagParcel>)
            .map { Tag(it) } as ArrayList<Tag>,
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt().let { readInt ->
            if (readInt >= 0) QuestStatus.values()[readInt] else null
        }!!,
        parcel.readString()
    )

    companion object CREATOR : Parcelable.Creator<QuestRunModel> {

        override fun createFromParcel(parcel: Parcel): QuestRunModel {
            return QuestRunModel(parcel)
        }

        override fun newArray(size: Int): Array<QuestRunModel?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int = 0

    /**
     * These writes define the layout the Parcel constructor reads, so adding or reordering a field
     * means changing both.
     */
    override fun writeToParcel(parcel: Parcel, dest: Int) {
        parcel.writeString(id)
        parcel.writeString(updatedAt)
        parcel.writeString(createdAt)
        parcel.writeInt(postsCount)
        parcel.writeString(title)
        parcel.writeString(deadline)
        parcel.writeString(description)
        parcel.writeString(organization)
        parcel.writeString(createdBy)
        parcel.writeStringList(recommendedUsers)
        parcel.writeList(tags.map { TagParcel(it) })
        parcel.writeString(cover)
        parcel.writeByte(if (closed) 1 else 0)
        // Writes the ordinal, so the enum order must be the same when the value is read back.
        parcel.writeInt(status.ordinal)
        parcel.writeString(kickoffMessage)
    }

}
