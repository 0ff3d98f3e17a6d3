/*
 * Shows a greeting built from the signed-in user's full name, and a button that opens team member
 * selection for the quest id this screen was started with. start launches it for a result with
 * request code 101. When a result with code 101 and RESULT_OK comes back, it passes that result
 * and its data on to its own caller and closes.
 */
package gl.quest.view.activity.reviewTeam

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import gl.quest.R
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_first_review_team.*

class FirstReviewTeamActivity : BaseActivity() {
    // Relays the returned data unchanged, so a successful outcome further down the chain also
    // closes this screen for whoever launched it.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_review_team)

        // A space goes between the "okay" string and the name, but nothing goes between the name
        // and the second string, so any spacing there must come from that resource.
        val message: String = AppUtils.instance.getString(R.string.okay) + " " + UserSession.getProfile().fullName + AppUtils.instance.getString(R.string.lets_create_your_first_team)
        letsCreateTeamTextView.text = message

        firstReviewTeamButton.setOnClickListener {
            // The extra is read at click time and is the id that start put in under "quest_id".
            val questId: String = intent.extras.getString("quest_id")
            SelectTeamMembersActivity.start(this, questId)
        }
    }

    companion object {
        /**
         * The context must be an Activity, because it is cast to one to launch for a result with
         * code 101, the code that onActivityResult checks.
         */
        fun start(context: Context, questId: String) {
            val intent = Intent(context, FirstReviewTeamActivity::class.java)
            intent.putExtra("quest_id", questId)

            (context as Activity).startActivityForResult(intent, 101)
        }
    }
}
