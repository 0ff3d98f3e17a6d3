/*
 * Carries a list of skill strings read from JSON and lets it travel in an Android Parcel, rebuilt
 * through CREATOR.
 */
package gl.quest.model2

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ParseLIResponse(
    @SerializedName("skills") var skills: List<String>?
) : Parcelable {
    /**
     * createStringArrayList reads back exactly what writeStringList wrote, including a null list,
     * so skills keeps its nullability across the round trip.
     */
    constructor(source: Parcel) : this(
        source.createStringArrayList()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeStringList(skills)
    }

    override fun toString(): String {
        return "ParseLIResponse(skills=$skills)"
    }

    companion object {
        @JvmField
        val CREATOR = ParseLICreator()
    }

    class ParseLICreator : Parcelable.Creator<ParseLIResponse> {
        override fun createFromParcel(source: Parcel): ParseLIResponse = ParseLIResponse(source)

        override fun newArray(size: Int): Array<ParseLIResponse?> = arrayOfNulls(size)
    }

}
