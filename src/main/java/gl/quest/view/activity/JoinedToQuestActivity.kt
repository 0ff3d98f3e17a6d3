/*
 * Shows a confirmation screen after the user joins a quest. It passes the quest name from the
 * launch intent to QuestSubmittedPresenter, which is bound as the view model.
 */
package gl.quest.view.activity

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.ItemBaseBinding
import gl.quest.presenter.QuestSubmittedPresenter

class JoinedToQuestActivity : BaseActivity(), QuestSubmittedPresenter.QuestListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<ItemBaseBinding>(this, R.layout.activity_joined_to_quest, BaseBindingAdapter())
        val presenter = QuestSubmittedPresenter(this, this)
        binding.setViewModel(presenter)
        val questName = intent.getStringExtra("name")
        // The name is null if the activity was started without a "name" extra.
        presenter.showConfirmation(questName)
        setTransparentStatusBar()
    }

    companion object {
        /**
         * Started with startActivity, so no result comes back to the caller.
         */
        fun start(context: Context, name: String) {
            val intent = Intent(context, JoinedToQuestActivity::class.java)
            intent.putExtra("name", name)
            context.startActivity(intent)
        }
    }

}
