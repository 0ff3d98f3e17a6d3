/*
 * Shows the confirmation after a quest is published. start gives the caller no result, while
 * startForResult needs an Activity context and uses request code 102. Both the continue button and
 * a back press set RESULT_OK before closing, so a caller using startForResult sees RESULT_OK
 * either way.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import gl.quest.R

class QuestPublishedActivity : BaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, QuestPublishedActivity::class.java)
            context.startActivity(intent)
        }

        fun startForResult(context: Context) {
            val intent = Intent(context, QuestPublishedActivity::class.java)
            (context as Activity).startActivityForResult(intent, 102)
        }
    }

    override fun onBackPressed() {
        // Setting the result before super.onBackPressed makes back report the same outcome as the
        // continue button.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quest_published)

        findViewById<Button>(R.id.questPublishedContinueButton).setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
    }

}
