/*
 * Carries a quest between screens as a Parcelable built from one of four sources: a blank draft, a
 * QuestDetails, a QuestResponse, or a Parcel written by writeToParcel. The detail and response
 * constructors rename fields on the way in, for example organization into network and cover into
 * coverUrl. The response path also fills the counts with zeros and the user lists with empties.
 * writeToParcel and the Parcel constructor share one field order, and that order is the only
 * contract between them. equals and hashCode use every field, so copies built from different
 * sources differ whenever any defaulted field differs.
 */
package gl.quest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import gl.quest.model2.UserMetadata
import gl.quest.util.AppUtils

/**
 * Gson fills each field by its SerializedName key. tags, userMetadata and updates are non-null in
 * the type, while most text fields, createdBy, status, closed and both user lists may be null.
 */
class QuestParcel(
    @SerializedName("id") val id: String,
    @SerializedName("updatedAt") val updatedAt: String?,
    @SerializedName("createdAt") val createdAt: String?,
    @SerializedName("postsCount") val postsCount: Int,
    @SerializedName("title") val title: String,
    @SerializedName("deadline") val deadline: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("network") val network: String?,
    @SerializedName("createdBy") val createdBy: PostCreator?,

    @SerializedName("recommendedUsers") val recommendedUsers: List<String>?,
    @SerializedName("interestedUsers") val interestedUsers: List<String>?,
    @SerializedName("tags") val tags: ArrayList<String>,
    @SerializedName("coverUrl") val coverUrl: String?,
    @SerializedName("coverUrl2x") val coverUrl2x: String?,
    @SerializedName("closed") val closed: Boolean?,

    @SerializedName("status") val status: QuestStatus?,
    @SerializedName("kickoffMessage") val kickoffMessage: String?,

    @SerializedName("userMetadata") val userMetadata: UserMetadata,
    @SerializedName("interestedUsersCount") val interestedUsersCount: Int,
    @SerializedName("invitedUsersCount") val invitedUsersCount: Int,
    @SerializedName("membersCount") val membersCount: Int,
    @SerializedName("updates") val updates: QuestUpdates,
) : Parcelable {
    // Blank quest in drafted state
    constructor() : this(
        "", "", "",
        0,
        "",
        "",
        "",
        "",
        null,
        listOf(),
        listOf(),
        arrayListOf(),
        "",
        "",
        false,
        QuestStatus.drafted,
        "",
        UserMetadata(
            false,
            false,
            listOf(),
            listOf(),
            false,
            false
        ),
        0,
        0,
        0,
        QuestUpdates(0,0,0)
    )

    /**
     * Each interested user is reduced to fullName with !!, so one user with a null fullName
     * throws. The tag names are cast to ArrayList, which relies on map returning an ArrayList; any
     * other list type throws ClassCastException.
     */
    constructor(parcel: QuestDetails) : this(
        parcel.id,
        parcel.updatedAt,
        parcel.createdAt,
        parcel.postsCount,
        parcel.title,
        parcel.deadline,
        parcel.description,
        parcel.organization,
        parcel.createdBy,
        parcel.recommendedUsers,
        parcel.followers.map { it.user.fullName!! },
        parcel.tags.map { it.name } as ArrayList,
        parcel.cover,
        parcel.cover2x,
        parcel.closed,
        parcel.status,
        parcel.kickoffMessage,
        userMetadata = parcel.userMetadata,
        parcel.interestedUsersCount,
        parcel.invitedUsersCount,
        parcel.membersCount,
        parcel.updates
    )

    /**
     * Builds a quest from a QuestResponse with postsCount, the three user counts and QuestUpdates
     * all set to 0, and with both user lists empty. Deadline, description and organization pass
     * through AppUtils.emptyIfNull. Tag names are cast to ArrayList just as in the QuestDetails
     * constructor, so a map result of another list type throws ClassCastException. The kickoff
     * message starts as an empty string.
     */
    constructor(quest: QuestResponse) : this(
        quest.id,
        quest.updatedAt,
        quest.createdAt,
        0,
        quest.title,
        with(AppUtils) { quest.deadline.emptyIfNull() },
        with(AppUtils) { quest.description.emptyIfNull() },
        with(AppUtils) { quest.organization.emptyIfNull() },
        quest.createdBy,
        listOf(),
        listOf(),
        quest.tags.map { it.name } as ArrayList,
        quest.cover,
        quest.cover2x,
        quest.closed,
        quest.status,
        "",
        UserMetadata(
            true,
            false,
            listOf(),
            listOf(),
            true,
            false
        ),
        0,
        0,
        0,
        QuestUpdates(0,0,0)
    )

    /**
     * Reads in exactly the order writeToParcel writes. id, title, tags, userMetadata and updates
     * are dereferenced with !!. The nullable string lists come back null when null was written,
     * because writeStringList records null as a length of -1 and createStringArrayList returns
     * null for it. createdBy, userMetadata and updates are each read with their own class's
     * loader, so readParcelable can locate their creators.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(PostCreator::class.java.classLoader),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        // A negative ordinal marks a missing status
        parcel.readInt().let { if (it >= 0) QuestStatus.values()[it] else null },
        parcel.readString(),
        parcel.readParcelable(UserMetadata::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(QuestUpdates::class.java.classLoader)!!
    ) {

    }

    /**
     * Compares all 22 fields. closed and status are nullable, so a null value and false, or a null
     * status and any constant, count as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is QuestParcel) {
            return false
        }

        return this.id == other.id &&
                this.updatedAt == other.updatedAt &&
                this.createdAt == other.createdAt &&
                this.postsCount == other.postsCount &&
                this.title == other.title &&
                this.deadline == other.deadline &&
                this.description == other.description &&
                this.network == other.network &&
                this.createdBy == other.createdBy &&
                this.recommendedUsers == other.recommendedUsers &&
                this.interestedUsers == other.interestedUsers &&
                this.tags == other.tags &&
                this.coverUrl == other.coverUrl &&
                this.coverUrl2x == other.coverUrl2x &&
                this.closed == other.closed &&
                this.status == other.status &&
                this.kickoffMessage == other.kickoffMessage &&
                this.userMetadata == other.userMetadata &&
                this.interestedUsersCount == other.interestedUsersCount &&
                this.invitedUsersCount == other.invitedUsersCount &&
                this.membersCount == other.membersCount &&
                this.updates == other.updates
    }

    /**
     * Uses the same fold as equals, multiplying by 31 at each step, and every nullable field adds
     * 0 when null. closed uses Boolean.hashCode, so null adds 0, false adds 1237 and true adds
     * 1231, unlike the 1/0 encoding in QuestNotificationResponse.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + postsCount
        result = 31 * result + title.hashCode()
        result = 31 * result + (deadline?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (network?.hashCode() ?: 0)
        result = 31 * result + (createdBy?.hashCode() ?: 0)
        result = 31 * result + (recommendedUsers?.hashCode() ?: 0)
        result = 31 * result + (interestedUsers?.hashCode() ?: 0)
        result = 31 * result + tags.hashCode()
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        result = 31 * result + (coverUrl2x?.hashCode() ?: 0)
        result = 31 * result + (closed?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (kickoffMessage?.hashCode() ?: 0)
        result = 31 * result + userMetadata.hashCode()
        result = 31 * result + interestedUsersCount
        result = 31 * result + invitedUsersCount
        result = 31 * result + membersCount
        result = 31 * result + updates.hashCode()
        return result
    }

    /**
     * Like the notification class, this labels network as organization and interestedUsers as
     * followers. createdBy, userMetadata and updates print through their own toString.
     */
    override fun toString(): String {
        return "QuestParcel(" +
                "id=$id, " +
                "updatedAt=$updatedAt, " +
                "createdAt=$createdAt, " +
                "postsCount=$postsCount, " +
                "title=$title, " +
                "deadline=$deadline, " +
                "description=$description, " +
                "organization=$network, " +
                "createdBy=$createdBy, " +
                "recommendedUsers=$recommendedUsers, " +
                "followers=$interestedUsers, " +
                "tags=$tags, " +
                "cover=$coverUrl, " +
                "cover2x=$coverUrl2x, " +
                "closed=$closed, " +
                "status=$status, " +
                "kickoffMessage=$kickoffMessage, " +
                "userMetadata=$userMetadata, " +
                "interestedUsersCount=$interestedUsersCount, " +
                "invitedUsersCount=$invitedUsersCount, " +
                "membersCount=$membersCount, " +
                "updates=$updates" +
                ")"
    }

    /**
     * Must stay in step with the Parcel constructor. Nested objects go through writeParcelable
     * with the same flags, so their own writeToParcel runs inside this parcel.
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
        parcel.writeParcelable(createdBy, flags)
        parcel.writeStringList(recommendedUsers)
        parcel.writeStringList(interestedUsers)
        parcel.writeStringList(tags)
        parcel.writeString(coverUrl)
        parcel.writeString(coverUrl2x)
        // Only true is written as 1, so a null closed is restored as false rather than null.
        parcel.writeByte(if (closed == true) 1 else 0)
        // Stores the enum's position, so the reader depends on QuestStatus keeping its constant
        // order. A status at index 2 is written as 2 and read back as values()[2], and null is
        // written as -1.
        parcel.writeInt(status?.ordinal ?: -1)
        parcel.writeString(kickoffMessage)
        parcel.writeParcelable(userMetadata, flags)
        parcel.writeInt(interestedUsersCount)
        parcel.writeInt(invitedUsersCount)
        parcel.writeInt(membersCount)
        parcel.writeParcelable(updates, flags)
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * newArray returns a null-filled array of the requested size for the framework to fill when
     * reading arrays of quests.
     */
    companion object CREATOR : Parcelable.Creator<QuestParcel> {
        override fun createFromParcel(parcel: Parcel): QuestParcel {
            return QuestParcel(parcel)
        }

        override fun newArray(size: Int): Array<QuestParcel?> {
            return arrayOfNulls(size)
        }
    }
}
