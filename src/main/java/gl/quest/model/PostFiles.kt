/*
 * Mutable file entry mapped by Gson, with type and url null unless set.
 */
package gl.quest.model

import com.google.gson.annotations.SerializedName

data class PostFiles(
    @SerializedName("type")
    var type: PostFileType? = null,
    @SerializedName("url")
    var url: String? = null
)
