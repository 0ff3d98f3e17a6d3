/*
 * Pages through one user's quests for the Paginate library. onLoadMore requests the next offset,
 * and the reply or failure resets the loading and canLoadMore flags that Paginate polls through
 * isLoading and hasLoadedAllItems. setUserId must run before the first load.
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
import retrofit2.Response

class UserQuestsPresenter(private val activity: BaseActivity, private val listener: QuestsListener) : RequestPresenter(activity), Paginate.Callbacks {

    interface QuestsListener {

        fun onQuestsLoaded(quests: List<QuestDetails>)

        fun onRefresh()

        fun onTotalCountChanged(total: Int)
    }

    private var userId: String? = null
    private var loading = false
    private var canLoadMore: Boolean = true
    private var offset: Int = 0

    /**
     * More loading stays blocked while a request is in flight; the reply tells whether more pages
     * are left.
     */
    private fun loadQuests(offset: Int) {
        canLoadMore = false
        val getUserQuestsCall = QuestApiClient.instance.getUserQuests(userId!!, offset)
        sendRequest(getUserQuestsCall, ApiEndpoint.GET_USER_QUESTS, null)
        loading = true
        // The offset advances before the reply arrives, so both failure handlers step it back by
        // 10 and the same page is retried.
        this.offset += 10
    }

    override fun onLoadMore() {
        loadQuests(offset)
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        // A null body, null quests or null metadata throws here.
        val questsResponse = (response as Response<*>).body() as QuestsResponse?
        listener.onQuestsLoaded(questsResponse?.quests!!)
        listener.onTotalCountChanged(questsResponse.metadata!!.totalCount)
        // For example, with a total of 25, requests at offsets 0, 10 and 20 leave offset at 30.
        // Since 30 < 25 is false, hasLoadedAllItems turns true.
        canLoadMore = offset < questsResponse.metadata!!.totalCount
        loading = false
    }

    fun setUserId(id: String) {
        userId = id
        listener.onRefresh()
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        // super reaches the base class directly rather than the override below, so the offset is
        // stepped back only once.
        super.onRequestFailed(e, requestType)
        this.offset -= 10
        canLoadMore = true
        loading = false
        Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint) {
        super.onRequestFailed(e, requestType)
        this.offset -= 10
        canLoadMore = true
        loading = false
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun hasLoadedAllItems(): Boolean {
        return !canLoadMore
    }
}
