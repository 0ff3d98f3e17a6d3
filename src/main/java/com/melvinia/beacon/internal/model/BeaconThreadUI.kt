/*
 * UI models for the conversation screen. BeaconThreadUI writes itself to a Parcel, and CREATOR
 * reads it back field by field in the same order, so both sides must change together. The author
 * becomes an int tag and the attachments a flat string list.
 */
package com.melvinia.beacon.internal.model

import android.os.Parcel
import android.os.Parcelable

internal data class BeaconAttachment(
    val id: String,
    val filename: String
)

/**
 * One entry of the conversation screen, kept across restarts in a Bundle.
 */
internal data class BeaconThreadUI(
    val body: String,
    val author: BeaconThreadAuthor,
    val createdAt: String,
    val attachments: List<BeaconAttachment>
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(body)
        // Tags are 0 for Self, 1 for Unknown, and 2 for Customer followed by initials, name and
        // image. The when is exhaustive over the sealed class, so a new author type won't compile
        // until it gets a tag here.
        when (author) {
            is BeaconThreadAuthor.Self -> dest.writeInt(0)
            is BeaconThreadAuthor.Unknown -> dest.writeInt(1)
            is BeaconThreadAuthor.Customer -> {
                dest.writeInt(2)
                dest.writeString(author.initials)
                dest.writeString(author.name)
                dest.writeString(author.image)
            }
        }
        dest.writeString(createdAt)
        // Flattened as id, filename pairs: [a, x.png] and [b, y.pdf] become [a, x.png, b, y.pdf].
        dest.writeStringList(attachments.flatMap { listOf(it.id, it.filename) })
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BeaconThreadUI> {
            override fun createFromParcel(source: Parcel): BeaconThreadUI {
                val body = source.readString()!!
                // Any tag other than 0 or 1 reads as Customer and consumes three more strings;
                // only initials must be non-null.
                val author = when (source.readInt()) {
                    0 -> BeaconThreadAuthor.Self
                    1 -> BeaconThreadAuthor.Unknown
                    else -> BeaconThreadAuthor.Customer(source.readString()!!, source.readString(), source.readString())
                }
                val createdAt = source.readString()!!
                // chunked(2) rebuilds the pairs written by writeToParcel, so four strings give two
                // attachments and an empty list gives none.
                val attachments = ArrayList<String>().also { source.readStringList(it) }
                    .chunked(2) { BeaconAttachment(it[0], it[1]) }
                return BeaconThreadUI(body, author, createdAt, attachments)
            }

            override fun newArray(size: Int) = arrayOfNulls<BeaconThreadUI>(size)
        }
    }
}

/**
 * Self and Unknown are singletons, so reading one back from a Parcel yields the same object.
 */
internal sealed class BeaconThreadAuthor {
    object Self : BeaconThreadAuthor()
    object Unknown : BeaconThreadAuthor()
    data class Customer(val initials: String, val name: String?, val image: String?) : BeaconThreadAuthor()
}

internal data class BeaconThreadInfo(
    val id: String,
    val formattedDate: String
)

internal data class BeaconConversationUI(
    val subject: String,
    val threadInfo: BeaconThreadInfo,
    val threads: List<BeaconThreadUI>,
    val hasDraft: Boolean,
    val hasMoreThreads: Boolean
)
