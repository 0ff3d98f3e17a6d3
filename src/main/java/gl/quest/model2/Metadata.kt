package gl.quest.model2

import com.google.gson.annotations.SerializedName

/**
 * Paging info; all counts default to 0 when absent. limit has no getter.
 */
data class Metadata(
    @SerializedName("limit") private var limit: Int = 0,
    @SerializedName("offset") private var offset: Int = 0,
    @SerializedName("totalCount") private var totalCount: Int = 0,
    @SerializedName("hitsTotal") private var hitsTotal: Int = 0
) {

    fun getOffset(): Int = offset

    fun getTotalCount(): Int = totalCount

    fun getHitsTotal(): Int = hitsTotal
}
