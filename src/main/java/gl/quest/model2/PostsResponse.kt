package gl.quest.model2

import com.google.gson.annotations.SerializedName
import gl.quest.model.Post

/**
 * posts is a MutableList returned as is, so changes through getPosts() alter this response; may be
 * null.
 */
data class PostsResponse(
    @SerializedName("metadata") private var metadata: Metadata? = null,
    @SerializedName("posts") private var posts: MutableList<Post>? = null
) {
    fun getMetadata(): Metadata? = metadata

    fun getPosts(): MutableList<Post>? = posts

    override fun toString(): String {
        return "PostsResponse(metadata=$metadata, posts=$posts)"
    }
}
