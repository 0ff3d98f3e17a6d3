/*
 * Sends a finish request for a quest and passes the resulting QuestRunModel to its listener on
 * success. On a plain failure it shows a toast and closes the hosting activity.
 */
package gl.quest.presenter

import android.widget.Toast
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.model.QuestRunModel
import gl.quest.view.activity.BaseActivity

class DeleteQuestPresenter2(private val activity: BaseActivity, private val listener: DeleteQuestListener) : RequestPresenter(activity) {

    interface DeleteQuestListener {
        fun onQuestDeleted(responseModel: QuestRunModel)
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        // The cast assumes the response for this request is a QuestRunModel.
        val responseModel = response as QuestRunModel
        listener.onQuestDeleted(responseModel)
    }

    fun deleteQuest(questId: String) {
        // Uses the finishQuest call but tags the request as DELETE_QUEST.
        val call = QuestApiClient.getInstance().finishQuest(questId)
        sendRequest(call, ApiEndpoint.DELETE_QUEST)
    }

    override fun onRequestFailed(error: Throwable, requestType: ApiEndpoint) {
        super.onRequestFailed(error, requestType)
        Toast.makeText(activity, "Some problem with finish quest. Check your internet connection", Toast.LENGTH_SHORT).show()
        // Closing the activity means the user leaves the screen after a failure.
        activity.finish()
    }

}
