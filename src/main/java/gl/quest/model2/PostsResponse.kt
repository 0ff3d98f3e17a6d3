/*
 * One page of posts plus its paging metadata; the posts list is mutable, and both fields may be
 * null.
 */
package gl.quest.model2

import com.google.gson.annotations.SerializedName
import gl.quest.model.Post

data class PostsResponse(
    @SerializedName("metadata") var metadata: Metadata? = null,
    @SerializedName("posts") var posts: MutableList<Post>? = null
) {
    override fun toString(): String {
        return "PostsResponse(metadata=$metadata, posts=$posts)"
    }
}
