/*
 * Loads a quest's members and removes a member by tags, sending each call through the
 * RequestPresenter base and reporting back through MembersListener. loadMembers stores the quest
 * id that removeMember later reuses, so it must run first. Both successes and failures tell the
 * listener the request finished. Failures also show the server's error message as a toast.
 */
package gl.quest.presenter

import android.app.Activity
import android.view.View
import android.widget.Toast
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.onboarding.request.RemoveMemberBody
import gl.quest.model2.QuestMembersResponse
import retrofit2.Response

class MembersViewModel(private val activity: Activity, private val listener: MembersListener) : RequestPresenter(activity) {

    private val tag: String = ""
    private var questId: String = ""

    /**
     * Every success, including a member removal, first signals onRequestFinished. Only
     * QUEST_MEMBERS results are passed on, as a list.
     */
    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        listener?.onRequestFinished()
        when (requestType) {
            ApiEndpoint.QUEST_MEMBERS -> {
                // body() is asserted non-null, so an empty body in a members response throws here.
                val membersResponse = response as Response<List<QuestMembersResponse>>
                listener?.onMembersLoaded(membersResponse.body()!!)
            }
            else -> {}
        }
    }

    fun loadMembers(questId: String) {
        this.questId = questId
        sendRequest(QuestApiClient.getInstance().getQuestMembers(questId), ApiEndpoint.QUEST_MEMBERS)
    }

    /**
     * Uses the questId saved by loadMembers. With an empty tag list no request is sent and a toast
     * is shown instead.
     */
    fun removeMember(userId: String, selectedTags: java.util.ArrayList<String>) {
         if(selectedTags.isNotEmpty()) {
           sendRequest(QuestApiClient.getInstance().removeMember(questId, RemoveMemberBody(userId, selectedTags)), ApiEndpoint.REMOVE_MEMBER)
        }  else Toast.makeText(activity, "No tags to remove this user", Toast.LENGTH_SHORT).show()
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, errorResponse: ErrorResponse) {
        super.onRequestFailed(e, requestType, errorResponse)
        listener?.onRequestFinished()
        Toast.makeText(activity, errorResponse.message, Toast.LENGTH_SHORT).show()
    }

    fun getTag(): String {
        return tag
    }

    /**
     * The returned listener only forwards the click to onRemoveRequested; it sends no request
     * itself.
     */
    fun getRemoveClickListener(): View.OnClickListener {
        return View.OnClickListener { getListener().onRemoveRequested() }
    }

    fun getListener(): MembersListener {
        return listener
    }

    interface MembersListener {
        fun onMembersLoaded(members: List<QuestMembersResponse>)
        fun onRequestFinished()
        fun onRemoveRequested()
    }


}
