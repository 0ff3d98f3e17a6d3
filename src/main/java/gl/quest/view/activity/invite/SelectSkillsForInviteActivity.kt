/*
 * Lets the user choose which of a quest's skills to use before searching for members to invite.
 * onCreate turns each skill passed to start into a HashTag and shows them as selectable tags. The
 * done button stays enabled only while at least one tag is chosen. Done passes the chosen skill
 * texts, with the quest id and member ids, to InviteSearchActivity and then finishes; cancel only
 * finishes.
 */
package gl.quest.view.activity.invite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.model.HashTag
import gl.quest.util.TagViews
import gl.quest.view.activity.BaseActivity
import org.apmem.tools.layouts.FlowLayout

class SelectSkillsForInviteActivity : BaseActivity() {
    companion object {
        fun start(activity: Activity, questId: String, skills: ArrayList<String>, memberIds: ArrayList<String>) {
            val intent = Intent(activity, SelectSkillsForInviteActivity::class.java)
            intent.putExtra("skills", skills)
            intent.putExtra("member_ids", memberIds)
            // This quest id key is not the one InviteSearchActivity uses, so onCreate reads this
            // exact key back.
            intent.putExtra("EXTRA_KEY_QUEST_ID", questId)
            activity.startActivity(intent)
        }
    }

    /**
     * The tag views switch each tag's chosen flag, and the text of the chosen tags is what done
     * passes on.
     */
    val selectedSkills : ArrayList<HashTag> = ArrayList()

    var questId: String = ""
        private set

    val memberIds: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_skills_for_invite)

        questId = intent.getStringExtra("EXTRA_KEY_QUEST_ID")
        selectedSkills.addAll(intent.getStringArrayListExtra("skills").map { HashTag(it) })
        memberIds.addAll(intent.getStringArrayListExtra("member_ids"))

        val flowLayout = findViewById<FlowLayout>(R.id.selectSkillsForInviteMatchingFlowLayout)
        TagViews.addSelectableTags(this, flowLayout, selectedSkills,
        object : ItemListener<Boolean> {
            override fun onItemSelected(param: Boolean) {
                val button = findViewById<Button>(R.id.selectSkillsForInviteDoneButton)
                // This is checked again after every tag change; for example, deselecting the last
                // chosen tag disables done.
                button.isEnabled = selectedSkills.any { skill -> skill.chosen }
            }
        })

        findViewById<View>(R.id.selectSkillsForInviteDoneButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only the chosen tags are kept, in their original order, and each is reduced to
                // its text.
                val chosen = selectedSkills.filter { t -> t.chosen }.map { t -> t.text }
                InviteSearchActivity.start(this@SelectSkillsForInviteActivity, questId, chosen as ArrayList<String>, memberIds)
                finish()
            }
        })

        findViewById<View>(R.id.selectSkillsForInviteCancelButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }
}
