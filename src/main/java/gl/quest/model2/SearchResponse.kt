/*
 * Holds a Gson-parsed search reply: optional metadata plus a nullable list of
 * UniversalSearchResponse hits, compared by value.
 */
package gl.quest.model2

import com.google.gson.annotations.SerializedName

class SearchResponse {

    @SerializedName("metadata")
    var metadata: Metadata? = null

    @SerializedName("results")
    var results: List<UniversalSearchResponse>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchResponse) return false

        if (metadata != other.metadata) return false
        if (results != other.results) return false

        return true
    }

    /**
     * Computes 31 times the metadata hash plus the results hash, counting null as 0, so two
     * responses with both fields null hash to 0 and compare equal.
     */
    override fun hashCode(): Int {
        var result = metadata?.hashCode() ?: 0
        result = 31 * result + (results?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SearchResponse(metadata=$metadata, results=$results)"
    }
}
