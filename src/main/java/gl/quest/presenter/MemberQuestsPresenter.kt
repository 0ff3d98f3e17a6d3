/*
 * Loads one page of quests the user is a member of, starting at a given offset, and reports
 * results to a MemberQuestsListener. loadMemberQuests sets the loading flag before passing the
 * request to sendRequest. Each success or failure callback clears the flag and calls
 * onLoadingFinished. A success also delivers the quest list and the metadata total, which is
 * cached for getTotalCount.
 */
package gl.quest.presenter

import gl.quest.api.ApiEndpoint
import gl.quest.api.sockets.ErrorResponse
import gl.quest.api.QuestApiClient
import gl.quest.model.QuestDetails
import gl.quest.model2.QuestsResponse
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity

class MemberQuestsPresenter(
    private var activity: BaseActivity,
    private val listener: MemberQuestsListener
) : RequestPresenter(activity) {

    /**
     * Last server total; 0 until the first successful load, unchanged by failures.
     */
    private var total = 0
    private var loading = false

    fun getTotalCount(): Int {
        return total
    }

    fun loadMemberQuests(offset: Int) {
        // Cleared when the request succeeds or fails.
        loading = true
        val request = QuestApiClient.getInstance().getMemberQuests(offset)
        sendRequest(request, ApiEndpoint.GET_MY_QUESTS_MEMBER, null)
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        (response as QuestsResponse).apply {
            loading = false
            listener.onLoadingFinished()
            // Quests are delivered before total is updated, so getTotalCount called inside
            // onQuestsLoaded still returns the previous total, which is 0 on the first load.
            listener.onQuestsLoaded(quests!!)
            total = metadata!!.totalCount

            // Every successful load reports its total here, including 0.
            listener.onTotalCount(metadata!!.totalCount)
        }
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint) {
        super.onRequestFailed(e, requestType)
        AppUtils.logMessage("onRequestFailed")
        loading = false
        listener.onLoadingFinished()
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
        loadMemberQuests(0)
    }

    interface MemberQuestsListener {

        fun onQuestsLoaded(items: List<QuestDetails>)

        fun onTotalCount(count: Int)

        fun onLoadingFinished()
    }
}
