/*
 * Loads a quest's posts a page at a time and sends like, unlike and comment-removal requests. It
 * also opens profile and image screens. Every request goes through sendRequest tagged with an
 * ApiEndpoint, and onRequestSuccess and onRequestFailed branch on that tag. loadPosts must run
 * first because it stores the questId that reloadPosts and loadMorePosts reuse. GET_POSTS carries
 * both the first page and later pages, while UPDATE_POSTS reloads the first page and checks it for
 * mentions. The isLoading setter notifies bound observers, and loadingMore tracks paging
 * separately.
 */
package gl.quest.presenter

import android.util.Log
import android.widget.Toast
import com.google.android.gms.analytics.HitBuilders
import gl.quest.App
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.Post
import gl.quest.model2.PostsResponse
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.ImageActivity
import gl.quest.view.activity.MyProfileActivity
import gl.quest.view.activity.UserProfileActivity

class PostsPresenter(private val activity: BaseActivity, private val listener: PostsListener) :
    RequestPresenter(activity) {

    private var loading = false
    private var loadingMore = false
    /**
     * Set from the metadata of each GET_POSTS response; callers can read it but not change it.
     */
    var totalCount = 0
        private set
    /**
     * Id of the post last liked or unliked. It is cleared only after an error on LIKE or UNLIKE
     * has been reported.
     */
    private var pendingCommentId: String? = null
    /**
     * Empty until loadPosts is called; reload and paging requests send this value.
     */
    private var questId = ""
    /**
     * Every posts request asks for 7 items. After a first page of 7, a caller would pass offset 7
     * to loadMorePosts.
     */
    private val pageSize = 7
    private val fragmentTag = "image_fragment"

    interface PostsListener {
        fun onPostsLoaded(posts: List<Post>?)
        fun onPostsUpdated(posts: List<Post>?)

        fun onLiked()

        fun onUnliked()

        fun onCommentDeleted(commentId: String?)
    }

    fun loadPosts(questId: String) {
        this.questId = questId
        // Goes through the property setter, so observers are notified before the request is sent.
        isLoading = true
        sendRequest(QuestApiClient.getInstance().getPosts(questId, 0, pageSize), ApiEndpoint.GET_POSTS, null)
    }

    /**
     * Refreshes posts.
     */
    fun reloadPosts() {
        isLoading = true
        // Sends the same request as loadPosts, but the UPDATE_POSTS tag routes its result to
        // onPostsUpdated and the mention check instead of onPostsLoaded.
        sendRequest(QuestApiClient.getInstance().getPosts(questId, 0, pageSize), ApiEndpoint.UPDATE_POSTS, null)
    }

    fun removeComment(id: String) {
        // REMOVE_COMMENT falls into the else branch on success, so the listener gets no callback;
        // only isLoading is cleared.
        sendRequest(QuestApiClient.getInstance().removeComment(id), ApiEndpoint.REMOVE_COMMENT)
    }

    fun openProfile(item: Post) {
        // Your own post opens your own profile; any other post opens its author's profile by id.
        if (item.isCreatedByCurrentUser()) {
            MyProfileActivity.start(activity)
        } else {
            UserProfileActivity.start(activity, item.createdBy.id)
        }
    }

    fun openImage(imageUrl: String?) {
        ImageActivity.launch(activity, imageUrl)
    }

    fun loadMorePosts(offset: Int) {
        // Sets loadingMore rather than isLoading. The result still arrives as GET_POSTS and goes
        // to onPostsLoaded, like the first page.
        loadingMore = true
        sendRequest(
            QuestApiClient.getInstance().getPosts(questId, offset, pageSize),
            ApiEndpoint.GET_POSTS,
            null
        )
    }

    fun likeComment(position: Int, item: Post) {
        // The id is recorded before sending so that a failed like can name the affected post.
        pendingCommentId = item.id
        sendRequest(QuestApiClient.getInstance().likePost(item.id), ApiEndpoint.LIKE, null)
    }

    fun unlikeComment(position: Int, item: Post) {
        pendingCommentId = item.id
        sendRequest(QuestApiClient.getInstance().unlikePost(item.id), ApiEndpoint.UNLIKE, null)
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        when (requestType) {
            ApiEndpoint.GET_POSTS -> {
                val questPost = response as PostsResponse
                listener.onPostsLoaded(questPost.posts)
                // Metadata must be non-null, or !! throws before either loading flag is cleared.
                totalCount = questPost.metadata!!.totalCount
                loadingMore = false
            }
            ApiEndpoint.UPDATE_POSTS -> {
                val newPosts = response as PostsResponse
                listener.onPostsUpdated(newPosts.posts)
                // An empty page or null mentionedUsers counts as no mention, so the
                // mention event is sent only when the newest post names users.
                val isNewComment = newPosts.posts?.firstOrNull()?.mentionedUsers?.isNotEmpty() == true
                if (isNewComment) {
                    Log.i("Comments ", "mentioned user")
                    val app = App.getInstance()
                    // The app instance must exist, or !! throws and isLoading stays true.
                    app!!.tracker.send(
                        HitBuilders.EventBuilder()
                            .setCategory("main")
                            .setAction("comment")
                            .setLabel("mention")
                            .build()
                    )
                }
            }
            ApiEndpoint.LIKE -> listener.onLiked()
            ApiEndpoint.UNLIKE -> listener.onUnliked()
            else -> {}
        }
        // Runs after every endpoint, including like, unlike and removal, so each success fires a
        // change notification.
        isLoading = false
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint) {
        super.onRequestFailed(e, requestType)
        isLoading = false
        // Only GET_POSTS requests set loadingMore, so only they reset it here.
        if (requestType == ApiEndpoint.GET_POSTS) loadingMore = false
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType, response)
        isLoading = false
        if (requestType == ApiEndpoint.GET_POSTS) loadingMore = false
        when (requestType) {
            ApiEndpoint.LIKE, ApiEndpoint.UNLIKE -> {
                // An error on like or unlike is reported as the post being deleted. The listener
                // drops the id, and clearing it makes a second error without a new like do
                // nothing.
                if (pendingCommentId != null) {
                    listener.onCommentDeleted(pendingCommentId)
                    Toast.makeText(activity, "Comment was deleted.", Toast.LENGTH_SHORT).show()
                    pendingCommentId = null
                }
            }
            else -> {
                // Errors from other endpoints show the server's message as it stands.
                Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    var isLoading: Boolean
        get() = loading
        set(value) {
            loading = value
            // Each assignment notifies observers, even when the value does not change.
            notifyPropertyChanged(40)
        }
    /**
     * Read-only view of loadingMore for binding or paging checks.
     */
    val isLoadingMore: Boolean
        get() = loadingMore
}
