/*
 * Drives endless scrolling of the user's quests through the Paginate library's callbacks. Paginate
 * checks isLoading and hasLoadedAllItems before calling onLoadMore, which requests a page of 20 at
 * the current offset and advances the offset. A success hands the page and total to the listener
 * and marks the end when the page is short. Both failure paths only clear loading and notify the
 * listener.
 */
package gl.quest.presenter

import com.paginate.Paginate
import gl.quest.api.ApiEndpoint
import gl.quest.api.sockets.ErrorResponse
import gl.quest.api.QuestApiClient
import gl.quest.model.QuestDetails
import gl.quest.model2.QuestsResponse
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity

class PaginatedQuestsPresenter(
    private var activity: BaseActivity,
    private val listener: PaginatedQuestsListener
) : RequestPresenter(activity), Paginate.Callbacks {

    /**
     * Start of the next page to request; it moves up by 20 with each request, e.g. 0, then 20,
     * then 40.
     */
    private var offset = 0
    private var reachedEnd = false
    private var loading = false

    private fun fetchQuests(offset: Int, limit: Int) {
        // Cleared on each new request; only a short page in onRequestSuccess sets it again.
        reachedEnd = false

        val request = QuestApiClient.getInstance().fetchMyQuests(offset, limit)
        sendRequest(request, ApiEndpoint.GET_MY_QUESTS, null)
        // Set after the request is handed off, so Paginate sees a load in progress until one of
        // the callbacks clears it.
        loading = true
        this.offset += 20
    }

    override fun onLoadMore() {
        fetchQuests(offset, 20)
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        val res = response as QuestsResponse

        listener.onLoadingFinished()
        AppUtils.logMessage("onRequestSuccess")
        AppUtils.logMessage(res.toString())


        // A page smaller than the requested 20, e.g. 7 quests, means no more data, so
        // hasLoadedAllItems turns true and Paginate stops calling onLoadMore.
        if (res.quests!!.size < 20) {
            reachedEnd = true
        }

        listener.onQuestsLoaded(res.quests!!)
        listener.onTotalCount(res.metadata!!.totalCount)
        loading = false
    }

    /**
     * loading is cleared after a failure, so Paginate can ask for more pages again.
     */
    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint) {
        super.onRequestFailed(e, requestType)
        AppUtils.logMessage("onRequestFailed")
        listener.onLoadingFinished()
        loading = false
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType, response)
        listener.onLoadingFinished()
        loading = false
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun hasLoadedAllItems(): Boolean {
        return reachedEnd
    }

    /**
     * Only forwards to listener.onReset; offset and reachedEnd are left as they are here.
     */
    fun refresh() {
        listener.onReset()
    }

    interface PaginatedQuestsListener {

        fun onQuestsLoaded(items: List<QuestDetails>)

        fun onTotalCount(count: Int)

        fun onLoadingFinished()

        fun onReset()
    }
}
