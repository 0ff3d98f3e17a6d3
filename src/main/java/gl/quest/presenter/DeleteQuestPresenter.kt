/*
 * Sends a quest deletion request and reports the outcome through the hosting activity. On success
 * it records an analytics event, opens the deleted-quest screen and closes the host with
 * RESULT_OK. On failure it shows a connectivity toast and closes the host.
 */
package gl.quest.presenter

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.google.android.gms.analytics.HitBuilders
import gl.quest.App
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.QuestDeletedActivity

class DeleteQuestPresenter(private var activity: BaseActivity) : RequestPresenter(activity) {

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        Log.i("DeleteQuest", "delete quest")

        App.instance!!.tracker.send(HitBuilders.EventBuilder()
                .setCategory("quest")
                .setAction("delete")
                .build())
        // The deleted-quest screen is started from the host before the host sets its result and
        // finishes.
        QuestDeletedActivity.start(activity)
        activity.setResult(RESULT_OK, Intent())
        activity.finish()
    }

    fun deleteQuest(questId: String) {
        val call = QuestApiClient.instance.deleteQuest(questId)
        sendRequest(call, ApiEndpoint.DELETE_QUEST)
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint) {
        super.onRequestFailed(e, requestType)
        Toast.makeText(activity, "Some problem with delete quest. Check your internet connection", Toast.LENGTH_SHORT).show()
        // The host closes on failure too, but no result is set here.
        activity.finish()
    }
}
