/*
 * Shows a confirmation screen for finishing the quest whose id arrives in the "finish" extra. The
 * finish button asks DeleteQuestPresenter2 to delete that quest, and cancel only closes the
 * screen. When the presenter reports success through onQuestDeleted, the activity logs a
 * "quest"/"finish" analytics event, posts a FinishQuestEvent with the deleted quest's details on
 * the EventBus, opens QuestFinishedActivity and closes itself.
 */
package gl.quest.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import com.google.android.gms.analytics.HitBuilders
import gl.quest.App
import gl.quest.R
import gl.quest.data.EventBus
import gl.quest.data.FinishQuestEvent
import gl.quest.model.QuestRunModel
import gl.quest.presenter.DeleteQuestPresenter2

class QuestFinishActivity : BaseActivity(), DeleteQuestPresenter2.DeleteQuestListener {
    companion object Launcher {
        fun start(context: Context, questId: String) {
            val intent = Intent(context, QuestFinishActivity::class.java)
            // The "finish" key must match the one onCreate reads the quest id from.
            intent.putExtra("finish", questId)
            context.startActivity(intent)
        }
    }

    var presenter: DeleteQuestPresenter2? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quest_finish)

        // The presenter is created before the click listeners are set, so the non-null assertion
        // in the finish handler holds.
        presenter = DeleteQuestPresenter2(this, this)

        val questId = intent.extras.getString("finish")
        findViewById<Button>(R.id.finishQuestButton).setOnClickListener {
            presenter!!.deleteQuest(questId)
        }
        findViewById<Button>(R.id.cancelFinishButton).setOnClickListener {
            finish()
        }
    }

    override fun onQuestDeleted(questDetails: QuestRunModel) {
        Log.i("FinishActivity", "finish quest")
        val app = App.getInstance()!!
        app.tracker.send(HitBuilders.EventBuilder()
                .setCategory("quest")
                .setAction("finish")
                .build())
        EventBus.post(FinishQuestEvent(questDetails))
        // The next screen is started before this one finishes, so going back from
        // QuestFinishedActivity skips this confirmation.
        QuestFinishedActivity.start(this)
        finish()
    }
}
