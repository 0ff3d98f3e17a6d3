/*
 * Models one notification read from JSON and lets it be written to and rebuilt from an Android
 * Parcel. writeToParcel and the Parcel constructor handle the same ten fields in the same order,
 * so adding, removing or reordering a field means changing both together. CREATOR is the factory
 * Android uses to turn a Parcel back into an instance.
 */
package gl.quest.model2

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import gl.quest.model.Profile
import gl.quest.model.QuestNotificationResponse

data class Notification2(
    @SerializedName("id") var id: String?,
    @SerializedName("post") var post: String?,
    @SerializedName("updatedAt") var updatedAt: String?,
    @SerializedName("createdAt") var createdAt: String?,
    @SerializedName("type") var type: String?,
    @SerializedName("to") var to: Profile?,
    @SerializedName("quest") var quest: QuestNotificationResponse?,
    @SerializedName("triggeredBy") var triggeredBy: Profile?,
    @SerializedName("seenAt") var seenAt: String?,
    @SerializedName("isGrouped") var isGrouped: Boolean
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Each nested Profile or quest
     * object is found through its own class's loader.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readParcelable(Profile::class.java.classLoader),
        source.readParcelable(QuestNotificationResponse::class.java.classLoader),
        source.readParcelable(Profile::class.java.classLoader),
        source.readString(),
        source.readByte() != 0.toByte()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(post)
        writeString(updatedAt)
        writeString(createdAt)
        writeString(type)
        writeParcelable(to, flags)
        writeParcelable(quest, flags)
        writeParcelable(triggeredBy, flags)
        writeString(seenAt)
        // isGrouped is stored as byte 1 or 0, and the constructor reads any nonzero byte back as
        // true.
        writeByte((if (isGrouped) 1 else 0).toByte())
    }

    override fun toString(): String {
        return "Notification(id=$id, post=$post, updatedAt=$updatedAt, createdAt=$createdAt, type=$type" +
                ", to=$to, quest=$quest, triggeredBy=$triggeredBy, seenAt=$seenAt, isGrouped=$isGrouped)"
    }

    companion object {
        @JvmField
        val CREATOR = NotificationCreator()
    }

    class NotificationCreator : Parcelable.Creator<Notification2> {
        override fun createFromParcel(source: Parcel): Notification2 = Notification2(source)

        override fun newArray(size: Int): Array<Notification2?> = arrayOfNulls(size)
    }
}
