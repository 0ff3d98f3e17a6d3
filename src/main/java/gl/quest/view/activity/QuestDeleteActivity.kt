/*
 * Shows a confirmation screen for deleting the quest whose id arrives in the "delete" extra, and
 * hands the delete itself to DeleteQuestPresenter. The prompt puts the signed-in profile's full
 * name between two string resources. Cancel only finishes the screen. The companion start launches
 * the screen for a result and casts the given context to Activity.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import gl.quest.R
import gl.quest.presenter.DeleteQuestPresenter
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils

class QuestDeleteActivity : BaseActivity() {
    private var presenter: DeleteQuestPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_quest)
        presenter = DeleteQuestPresenter(this)

        // The extras bundle is force-unwrapped, so launching this screen without any extras throws
        // here.
        val questId = intent.extras!!.getString("delete")
        val confirmTextView = findViewById<TextView>(R.id.deleteQuestTextView)
        // The second resource part is joined straight after the name with no space, so any
        // separator must be part of that string.
        val confirmText = "${AppUtils.instance.getString(R.string.deleting_quest_part_one)} ${UserSession.profile.fullName}${AppUtils.instance.getString(R.string.deleting_quest_part_two)}"
        confirmTextView.setText(confirmText)
        // questId is only unwrapped when the button is tapped, so a missing "delete" value fails
        // at click time rather than in onCreate.
        findViewById<Button>(R.id.deleteQuestButton).setOnClickListener { presenter!!.deleteQuest(questId!!) }
        findViewById<Button>(R.id.cancelButton).setOnClickListener { finish() }

    }

    companion object {
        fun start(context: Context, string: String) {
            val starter = Intent(context, QuestDeleteActivity::class.java)
            // Request code 101 is one of the codes QuestDetailsActivity and QuestEditActivity
            // handle in onActivityResult.
            starter.putExtra("delete", string)
            (context as Activity).startActivityForResult(starter, 101)
        }
    }

    fun getPresenter(): DeleteQuestPresenter? {
        return presenter
    }

}
