/*
 * Describes one image offered by a picker, by uri and optional assets path, with a chosen flag,
 * and can be passed through an Android Parcel. writeToParcel and the Parcel constructor handle
 * uri, chosen and assetsPath in the same order. photoMode is not written, so every copy rebuilt
 * from a parcel has photoMode false.
 */
package gl.quest.model

import android.os.Parcel
import android.os.Parcelable

class ImagePickerModel(
    val uri: String,
    var chosen: Boolean = false,
    val assetsPath: String? = null,
    private val photoMode: Boolean = false
) :
    Parcelable {

    /**
     * Reads in the order writeToParcel writes. uri is read with !!, so a parcel holding a null
     * string there throws NullPointerException, and any nonzero byte counts as chosen.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        false
    )

    val isPhotoMode: Boolean
        get() = photoMode

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ImagePickerModel) {
            return uri == other.uri &&
                    chosen == other.chosen &&
                    assetsPath == other.assetsPath &&
                    photoMode == other.photoMode
        }
        return false
    }

    override fun hashCode(): Int {
        var result = uri?.hashCode() ?: 0
        result = 31 * result + (if (chosen) 1 else 0)
        result = 31 * result + (assetsPath?.hashCode() ?: 0)
        result = 31 * result + (if (photoMode) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ImagePickerModel(uri=$uri, chosen=$chosen, assetsPath=$assetsPath, photoMode=$photoMode)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uri)
        parcel.writeByte(if (chosen) 1 else 0)
        parcel.writeString(assetsPath)
    }

    /**
     * Named CREATOR as the Parcelable contract requires. newArray returns an array of nulls of the
     * requested size.
     */
    companion object CREATOR : Parcelable.Creator<ImagePickerModel> {
        override fun createFromParcel(parcel: Parcel): ImagePickerModel {
            return ImagePickerModel(parcel)
        }

        override fun newArray(size: Int): Array<ImagePickerModel?> {
            return arrayOfNulls(size)
        }
    }

}
