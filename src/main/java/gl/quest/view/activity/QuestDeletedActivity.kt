/*
 * Final screen shown after a quest is deleted. Both the continue button and a back press set
 * RESULT_OK and post DeleteEvent(true) on EventBus before finishing. A subscribed
 * QuestDetailsActivity then finishes itself with its own delete result. The screen is launched for
 * a result with request code 101, and the context must be an Activity because of the cast.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import gl.quest.R
import gl.quest.data.DeleteEvent
import gl.quest.data.EventBus

class QuestDeletedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quest_deleted)
        findViewById<Button>(R.id.questDeletedContinueButton).setOnClickListener {
            val data = Intent()
            setResult(Activity.RESULT_OK, data)
            // Posting the event lets screens further back in the stack react, not only the direct
            // caller that receives the result.
            EventBus.instance.post(DeleteEvent(true))
            finish()
        }
    }

    override fun onBackPressed() {
        val data = Intent()
        setResult(Activity.RESULT_OK, data)
        EventBus.instance.post(DeleteEvent(true))
        finish()
        super.onBackPressed()
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, QuestDeletedActivity::class.java)
            (context as Activity).startActivityForResult(starter, 101)
        }
    }

}
