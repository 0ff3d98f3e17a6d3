/*
 * Gson-mapped pair of a skill string and its list of users.
 */
package gl.quest.model2

import com.google.gson.annotations.SerializedName

data class ReviewListModel(
    @SerializedName("skill") val skill: String,
    @SerializedName("users") val users: ArrayList<ReviewListUser>
)
