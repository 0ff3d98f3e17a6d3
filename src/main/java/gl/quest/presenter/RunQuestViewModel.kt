/*
 * Starts a quest once the kick-off message is entered. The field callback sends a run request for
 * the fixed questId; any success tells RunQuestListener the quest started, and a failure shows the
 * error message.
 */
package gl.quest.presenter

import android.app.Activity
import android.widget.Toast
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.QuestRun

class RunQuestViewModel(private val activity: Activity, private val listener: RunQuestListener, private val questId: String) : RequestPresenter(activity), FieldInputCallback {

    /**
     * Only KICK_OFF_MESSAGE triggers a request. The text is trimmed first, so "  Let's go " is
     * sent as "Let's go".
     */
    override fun onFieldInput(inputType: EditField, message: String) {
        when (inputType) {
            EditField.KICK_OFF_MESSAGE -> {
                val text = message.trim()
                sendRequest(QuestApiClient.getInstance().runQuest(questId, QuestRun(text)), ApiEndpoint.RUN_QUEST, null)
            }
            else -> { }
        }
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        listener?.onQuestStarted()
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, errorResponse: ErrorResponse) {
        super.onRequestFailed(e, requestType)
        Toast.makeText(activity, errorResponse.message, Toast.LENGTH_SHORT).show()
    }


    interface RunQuestListener {
        fun onQuestStarted()
    }
}
