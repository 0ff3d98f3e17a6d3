/*
 * Holds a quest as it arrives in a notification payload, filled by Gson through the SerializedName
 * keys and handed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor form a pair: the writer emits fields in a fixed order, the reader takes them back in
 * that same order, and tags are skipped on both sides. equals, hashCode and toString cover the
 * full field set, so two instances are equal only when every field, tags included, matches.
 */
package gl.quest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Most fields are private, so outside code can read only id, title and the two cover URLs; the
 * rest serve equality, logging and parceling.
 */
class QuestNotificationResponse(
    @SerializedName("id") val id: String,
    @SerializedName("updatedAt") private val updatedAt: String,
    @SerializedName("createdAt") private val createdAt: String,
    @SerializedName("postsCount") private val postsCount: Int,
    @SerializedName("title") val title: String,
    @SerializedName("deadline") private val deadline: String,
    @SerializedName("description") private val description: String,
    @SerializedName("network") private val network: String,
    @SerializedName("createdBy") private val createdBy: String,
    @SerializedName("interestedUsersa") private val followers: MutableList<String>,
    @SerializedName("tags") private val tags: ArrayList<Tag>,
    @SerializedName("coverUrl") val coverUrl: String?,
    @SerializedName("coverUrl2x") val coverUrl2x: String?,
    @SerializedName("closed") private val closed: Boolean
) : Parcelable {

    // Tags are not written to the parcel, so they come back empty
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        ArrayList<Tag>(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is QuestNotificationResponse) {
            return false
        }

        // Both covers are compared as nullable strings, so two null covers match. Followers
        // compare as lists, so the same users in a different order are unequal.
        return this.id == other.id &&
                this.updatedAt == other.updatedAt &&
                this.createdAt == other.createdAt &&
                this.postsCount == other.postsCount &&
                this.title == other.title &&
                this.deadline == other.deadline &&
                this.description == other.description &&
                this.network == other.network &&
                this.createdBy == other.createdBy &&
                this.followers == other.followers &&
                this.tags == other.tags &&
                this.coverUrl == other.coverUrl &&
                this.coverUrl2x == other.coverUrl2x &&
                this.closed == other.closed
    }

    /**
     * Folds in the fields in the same order that equals checks them, multiplying by 31 at each
     * step, so equal objects hash alike. Null covers add 0 and closed adds 1 or 0, so two quests
     * that differ only in closed have hashes exactly one apart.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + postsCount
        result = 31 * result + title.hashCode()
        result = 31 * result + deadline.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + network.hashCode()
        result = 31 * result + createdBy.hashCode()
        result = 31 * result + followers.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        result = 31 * result + (coverUrl2x?.hashCode() ?: 0)
        result = 31 * result + (if (closed) 1 else 0)
        return result
    }

    /**
     * The network value is printed under the label organization, and the covers as cover and
     * cover2x, so log searches must use those labels.
     */
    override fun toString(): String {
        return "QuestNotificationResponse(" +
                "id=$id, " +
                "updatedAt=$updatedAt, " +
                "createdAt=$createdAt, " +
                "postsCount=$postsCount, " +
                "title=$title, " +
                "deadline=$deadline, " +
                "description=$description, " +
                "organization=$network, " +
                "createdBy=$createdBy, " +
                "followers=$followers, " +
                "tags=$tags, " +
                "cover=$coverUrl, " +
                "cover2x=$coverUrl2x, " +
                "closed=$closed)"
    }

    /**
     * Must match the Parcel constructor read for read; inserting or reordering a write shifts
     * every later read. The nullable covers go through writeString, which accepts null, and closed
     * is stored as a single byte.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(updatedAt)
        parcel.writeString(createdAt)
        parcel.writeInt(postsCount)
        parcel.writeString(title)
        parcel.writeString(deadline)
        parcel.writeString(description)
        parcel.writeString(network)
        parcel.writeString(createdBy)
        parcel.writeStringList(followers)
        parcel.writeString(coverUrl)
        parcel.writeString(coverUrl2x)
        parcel.writeByte(if (closed) 1 else 0)
    }

    /**
     * Android finds this through the static CREATOR field that a companion object of this name
     * produces. newArray returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<QuestNotificationResponse> {
        override fun createFromParcel(parcel: Parcel): QuestNotificationResponse {
            return QuestNotificationResponse(parcel)
        }

        override fun newArray(size: Int): Array<QuestNotificationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
