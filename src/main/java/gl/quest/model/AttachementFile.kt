/*
 * Describes one attached file by URL, thumbnail URL and media type, mapped from JSON through Gson
 * field names and passed between Android components as a Parcelable.
 */
package gl.quest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AttachementFile(
    @SerializedName("url")
    var url: String?,
    @SerializedName("thumbnailUrl")
    var thumbnailUrl: String?,
    @SerializedName("type")
    var type: MediaType?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        MediaType.values().let { values ->
            val index = parcel.readInt()
            // A negative index means the type was null when written; any other value is read as a
            // MediaType ordinal.
            if (index >= 0) values[index] else null
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(thumbnailUrl)
        // A null type is stored as -1, which the parcel constructor maps back to null.
        parcel.writeInt(type?.ordinal ?: -1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AttachementFile> {
            override fun createFromParcel(parcel: Parcel): AttachementFile {
                return AttachementFile(parcel)
            }

            override fun newArray(size: Int): Array<AttachementFile?> {
                return arrayOfNulls(size)
            }
        }
    }
}
