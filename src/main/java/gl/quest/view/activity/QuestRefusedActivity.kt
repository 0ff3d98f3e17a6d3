/*
 * Tells the user that a quest was refused, naming its creator. Launcher.start passes the name in
 * the "creatorName" extra and, needing an Activity context, starts the screen for result with
 * request code 13. Only the continue button sets RESULT_OK; this class sets no result for a back
 * press.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import gl.quest.R

class QuestRefusedActivity : BaseActivity() {

    companion object Launcher {
        fun start(context: Context, creatorQuestName: String) {
            val intent = Intent(context, QuestRefusedActivity::class.java)
            intent.putExtra("creatorName", creatorQuestName)
            (context as Activity).startActivityForResult(intent, 13)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quest_refused)

        // The name is read under the same "creatorName" key that Launcher.start writes.
        val creatorQuestName = intent.getStringExtra("creatorName")

        val subTitleView = findViewById<TextView>(R.id.questRefusedSubTitleTextView)
        // The creator name fills the argument of the refused_quest_text format string, which is
        // read through the application context.
        subTitleView.text = applicationContext.getString(R.string.refused_quest_text, creatorQuestName)

        findViewById<Button>(R.id.questRefusedContinueButton).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

}
