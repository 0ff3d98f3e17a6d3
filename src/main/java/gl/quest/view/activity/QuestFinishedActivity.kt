/*
 * Shows the screen that follows a finished quest; it reads no extras, and its continue button only
 * closes it, returning to whatever screen lies beneath.
 */
package gl.quest.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import gl.quest.R

class QuestFinishedActivity : BaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, QuestFinishedActivity::class.java)
            // Started with plain startActivity, so the caller never reads a result from it.
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quest_finished)

        findViewById<Button>(R.id.questFinishedContinueButton).setOnClickListener {
            finish()
        }
    }

}
