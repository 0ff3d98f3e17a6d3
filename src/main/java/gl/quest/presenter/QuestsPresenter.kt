/*
 * Pages through a tag's quests for a list driven by the Paginate library. onLoadMore requests 20
 * quests from the current offset, and each reply updates the total and the more-items flag before
 * the listener receives the page. The loading flag is set when a request goes out and cleared on
 * success or on either failure path. While it is set, Paginate does not start another load. setTag
 * resets the offset and more-items state and clears the listener's list.
 */
package gl.quest.presenter

import android.widget.Toast
import com.paginate.Paginate
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.QuestDetails
import gl.quest.model2.QuestsResponse
import gl.quest.view.activity.BaseActivity

/**
 * Pages through a tag's quests 20 at a time through the Paginate callbacks.
 */
class QuestsPresenter(private val activity: BaseActivity,
                      private val listener: QuestsListener) : RequestPresenter(activity), Paginate.Callbacks {

    /**
     * Sent with every "#" removed, so "#kotlin" and "kotlin" query the same tag.
     */
    private var tag: String = ""
    /**
     * Offset of the next page. It moves forward by 20 as soon as a request is sent, not when the
     * reply arrives.
     */
    private var offset: Int = 0
    private var loading: Boolean = false
    /**
     * Starts true, so the first onLoadMore goes out before any total is known.
     */
    private var hasMore: Boolean = true

    private fun loadQuests(limit: Int, offset: Int) {
        loading = true

        sendRequest(QuestApiClient
                .instance
                .getSkillQuests(offset, limit, tag.replace("#", "")),
                ApiEndpoint.GET_USER_QUESTS
        )

        // Because the offset moves here, hasMore on the reply compares the end of the requested
        // page with the total. With 45 quests, the offset after each load is 20, 40 and then 60.
        // Only 60 < 45 fails, which ends paging.
        this.offset += 20
    }

    override fun onLoadMore() {
        loadQuests(20, this.offset)
    }

    override fun isLoading() = loading

    override fun hasLoadedAllItems() = !hasMore

    /**
     * Changing the tag clears the list and resets the offset, so the next load starts from the
     * beginning.
     */
    fun setTag(hashTag: String) {
        tag = hashTag
        offset = 0
        hasMore = true
        listener.clearQuests()
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        val userQuests = response as QuestsResponse
        listener.setQuestCount(userQuests.metadata!!.totalCount)
        hasMore = offset < userQuests.metadata!!.totalCount
        loading = false
        listener.showQuests(userQuests.quests!!)
    }

    /**
     * Both failure overloads clear loading, so Paginate may call onLoadMore again. The offset
     * stays where loadQuests moved it.
     */
    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType)
        loading = false
        Toast.makeText(this.activity, response.message, Toast.LENGTH_SHORT).show()
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint) {
        super.onRequestFailed(e, requestType)
        loading = false
    }

    interface QuestsListener {
        fun showQuests(quests: List<QuestDetails>)
        fun clearQuests()
        fun setQuestCount(count: Int)
    }
}
