/*
 * Notice screen that gets the owner's name from start as the "owner" extra and formats it into the
 * first text view; its button finishes the activity. The extra key must match between start and
 * onCreate.
 */
package gl.quest.view.activity

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.QuestAcceptedBinding

/**
 * Shown after an invitation to a quest was accepted; names the quest's owner, continue closes it.
 */
class QuestAcceptedActivity : BaseActivity() {

    companion object {
        fun start(context: Context, owner: String) {
            val intent = Intent(context, QuestAcceptedActivity::class.java)
            intent.putExtra("owner", owner)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<QuestAcceptedBinding>(this, R.layout.activity_quest_accepted, BaseBindingAdapter())
        // The owner's name fills the format argument of accepted_quest_text.
        binding.textView1.text = getString(R.string.accepted_quest_text, intent.getStringExtra("owner"))
        binding.button1.setOnClickListener { finish() }
        setTransparentStatusBar()
    }
}
