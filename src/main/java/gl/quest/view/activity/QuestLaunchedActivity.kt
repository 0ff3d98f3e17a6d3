/*
 * Shows the screen that follows launching a quest; it takes no extras, and its continue button
 * only closes it.
 */
package gl.quest.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import gl.quest.R

class QuestLaunchedActivity : BaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, QuestLaunchedActivity::class.java)
            // Started with plain startActivity, so no result goes back to the caller.
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launched)

        findViewById<Button>(R.id.questLaunchedContinueButton).setOnClickListener {
            finish()
        }
    }

}
