/*
 * Gson fills a tag name plus lists of related and top tag names; any of the three may be null.
 */
package gl.quest.model

import com.google.gson.annotations.SerializedName

data class SearchTag(
        @SerializedName("name")
        var name: String?,
        @SerializedName("relatedTags")
        var relatedTags: List<String>?,
        @SerializedName("topTags")
        var topTags: List<String>?
)
