/*
 * Models a post mapped from JSON by Gson field names, with its creator, likes, tags, mentions,
 * links and attached files, and checks it against the signed-in profile in UserSession. It also
 * travels between Android components as a Parcelable, so the parcel constructor must read fields
 * in exactly the order writeToParcel writes them, or values shift into the wrong fields.
 */
package gl.quest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import gl.quest.profile.UserSession

data class Post(
    @SerializedName("id")
    val id: String,
    @SerializedName("message")
    val message: String?,
    @SerializedName("quest")
    val quest: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("likes")
    val likes: MutableList<String>,
    @SerializedName("tags")
    val tags: List<String>,
    @SerializedName("mentionedUsers")
    val mentionedUsers: List<User>?,
    @SerializedName("links")
    val links: List<String>?,
    @SerializedName("files")
    val files: List<AttachementFile>?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
    @SerializedName("createdBy")
    val createdBy: PostCreator
) : Parcelable {
    fun isCreatedByCurrentUser(): Boolean {
        // Compares the creator's id with the session profile's id, so it is true only for the
        // current user's own posts.
        return createdBy.id == UserSession.profile.id
    }

    fun isLikedByCurrentUser(): Boolean {
        // likes holds user ids, so the post counts as liked when the current profile id appears in
        // that list.
        return likes.contains(UserSession.profile.id)
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createTypedArrayList(User.CREATOR),
        parcel.createStringArrayList(),
        parcel.createTypedArrayList(AttachementFile.CREATOR),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(PostCreator::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(message)
        parcel.writeString(quest)
        parcel.writeString(status)
        parcel.writeStringList(likes)
        parcel.writeStringList(tags)
        // writeTypedList writes a marker for a null list, which createTypedArrayList reads back as
        // null, keeping the nullable lists nullable.
        parcel.writeTypedList(mentionedUsers)
        parcel.writeStringList(links)
        parcel.writeTypedList(files)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        // createdBy is written with its class name so readParcelable can rebuild the PostCreator
        // with that class's loader.
        parcel.writeParcelable(createdBy, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Post> {
            override fun createFromParcel(parcel: Parcel): Post {
                return Post(parcel)
            }

            override fun newArray(size: Int): Array<Post?> {
                return arrayOfNulls(size)
            }
        }
    }
}
