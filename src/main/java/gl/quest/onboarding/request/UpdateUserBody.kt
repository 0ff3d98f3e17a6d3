/*
 * Builds the JSON body for a user profile update. Every field starts null and changes only through
 * its setter. The fields are private, so Gson reads them by reflection under their SerializedName
 * keys.
 */
package gl.quest.onboarding.request

import com.google.gson.annotations.SerializedName
import gl.quest.model.Tag

class UpdateUserBody {
    @SerializedName("fullName")
    private var fullName: String? = null

    @SerializedName("phone")
    private var phone: String? = null

    @SerializedName("shortDescription")
    private var shortDescription: String? = null

    @SerializedName("location")
    private var location: UpdateLocation? = null

    @SerializedName("tags")
    private var tags: List<Tag>? = null

    @SerializedName("position")
    private var position: String? = null

    fun setLocation(location: UpdateLocation?) {
        this.location = location
    }

    fun setFullName(name: String?) {
        this.fullName = name
    }

    fun setTags(tags: List<Tag>?) {
        this.tags = tags
    }

    fun setPhone(phone: String?) {
        this.phone = phone
    }

    fun setShortDescription(shortDescription: String?) {
        this.shortDescription = shortDescription
    }

    fun setPosition(position: String?) {
        this.position = position
    }

    /**
     * Only fullName and location are printed; phone, tags, short description and position never
     * reach this string.
     */
    override fun toString(): String {
        return "UpdateUserBody(fullName=$fullName, location=$location)"
    }

    /**
     * Coordinates are whole numbers here because longitude and latitude are Int, and both default
     * to 0 when omitted; name must be given.
     */
    data class UpdateLocation(
        @SerializedName("name")
        private var name: String,
        @SerializedName("longitude")
        private var longitude: Int = 0,
        @SerializedName("latitude")
        private var latitude: Int = 0
    )
}
