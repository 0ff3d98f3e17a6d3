/*
 * Fetches one page of the user's interested quests from a given offset and passes the outcome to
 * an InterestedQuestsListener. loadInterestedQuests raises the loading flag and hands the request
 * to RequestPresenter.sendRequest. The success callback and both failure callbacks clear that flag
 * and call onLoadingFinished. On success, the metadata total is kept for getTotalCount and the
 * quest list goes to the listener.
 */
package gl.quest.presenter

import gl.quest.api.ApiEndpoint
import gl.quest.api.sockets.ErrorResponse
import gl.quest.api.QuestApiClient
import gl.quest.model.QuestDetails
import gl.quest.model2.QuestsResponse
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity

class InterestedQuestsPresenter(
    private var activity: BaseActivity,
    private val listener: InterestedQuestsListener
) : RequestPresenter(activity) {

    /**
     * Last total reported by the server; it stays 0 until a request succeeds and keeps its old
     * value after a failure.
     */
    private var totalCount = 0
    private var loading = false

    fun getTotalCount(): Int {
        return totalCount
    }

    fun loadInterestedQuests(offset: Int) {
        // Cleared when the request succeeds or fails.
        loading = true
        val request = QuestApiClient.getInstance().getInterestedQuests(offset)
        sendRequest(request, ApiEndpoint.GET_MY_QUESTS_INTERESTED, null)
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        (response as QuestsResponse).apply {
            loading = false
            listener.onLoadingFinished()
            // The listener hears the total only when it is zero; any other total is available only
            // through getTotalCount.
            if (metadata!!.totalCount == 0)
                listener.onTotalCount(0)

            totalCount = metadata!!.totalCount

            // totalCount is already updated at this point, so getTotalCount called from inside
            // onQuestsLoaded returns the new total.
            listener.onQuestsLoaded(quests!!)
        }
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint) {
        super.onRequestFailed(e, requestType)
        loading = false
        listener.onLoadingFinished()
        AppUtils.logMessage("onRequestFailed")
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType, response)
        loading = false
        listener.onLoadingFinished()
    }

    fun isLoading(): Boolean {
        return loading
    }

    /**
     * Restarts from the first item by requesting offset 0.
     */
    fun reload() {
        loadInterestedQuests(0)
    }


    interface InterestedQuestsListener {

        fun onQuestsLoaded(items: List<QuestDetails>)

        fun onTotalCount(count: Int)

        fun onLoadingFinished()
    }
}
