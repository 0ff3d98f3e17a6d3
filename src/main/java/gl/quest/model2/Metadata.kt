package gl.quest.model2

import com.google.gson.annotations.SerializedName

/**
 * Paging info; all counts default to 0 when absent.
 */
data class Metadata(
    @SerializedName("limit") var limit: Int = 0,
    @SerializedName("offset") var offset: Int = 0,
    @SerializedName("totalCount") var totalCount: Int = 0,
    @SerializedName("hitsTotal") var hitsTotal: Int = 0
)
