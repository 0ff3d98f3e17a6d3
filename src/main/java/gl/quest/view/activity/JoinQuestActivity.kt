/*
 * Lets the user choose tags to join a quest, showing matching tags apart from the others. The
 * launcher sends the quest id, name and tags as TagParcel objects. onCreate turns them back into
 * Tag objects, hands them to JoinQuestPresenter and binds it to the layout. The presenter reports
 * tags through onAccepted and onDeclined, which fill two flow layouts whose toggles call back into
 * it.
 */
package gl.quest.view.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.JoinQuestBaseBinding
import gl.quest.model.HashTag
import gl.quest.model.Tag
import gl.quest.model.TagParcel
import gl.quest.presenter.JoinQuestPresenter
import gl.quest.util.TagViews
import kotlinx.android.synthetic.main.activity_join_quest.*

class JoinQuestActivity : BaseActivity(), JoinQuestPresenter.JoinListener {

    // Readable by others, but assigned only in onCreate.
    var presenter: JoinQuestPresenter? = null
        private set

    override fun onDeclined(other: ArrayList<HashTag>) {
        // Every toggle, on or off, makes the presenter update the selection; the Boolean it passes
        // is not used.
        TagViews.addSelectableTags(this@JoinQuestActivity, joinQuestOtherFlowLayout, other, object : ItemListener<Boolean> {
            override fun onItemSelected(item: Boolean) {
                presenter?.updateSelection()
            }
        })
    }

    override fun onAccepted(matched: ArrayList<HashTag>) {
        // Same wiring as onDeclined, but into the matching-tags layout.
        TagViews.addSelectableTags(this@JoinQuestActivity, joinQuestMatchingFlowLayout, matched, object : ItemListener<Boolean> {
            override fun onItemSelected(item: Boolean) {
                presenter?.updateSelection()
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<JoinQuestBaseBinding>(this, R.layout.activity_join_quest, BaseBindingAdapter())
        val questId = intent.getStringExtra("id")
        val questName = intent.getStringExtra("name")
        val tags = ArrayList<Tag>()
        // Throws if the "data" extra is missing, and each entry must be a TagParcel or the cast
        // fails.
        for (tag in intent.getParcelableArrayListExtra<Parcelable>("data")!!) {
            tags.add(Tag(tag as TagParcel))
        }
        val isAccept = intent.getBooleanExtra("is_accept_action", false)
        presenter = JoinQuestPresenter(this, this, questId, questName, tags)
        binding.setViewModel(presenter)
        presenter?.loadTags()
        // The accept flag is stored in isLoading, so an accept launch starts in the loading
        // state.
        presenter?.isLoading = isAccept
    }

    companion object {
        /**
         * Tags are wrapped as TagParcel so they can travel in the intent. Starting through the
         * fragment sends the result back to that fragment under the given request code.
         */
        fun start(fragment: Fragment, questId: String, questName: String, tags: ArrayList<Tag>, requestCode: Int, isAcceptAction: Boolean) {
            val intent = Intent(fragment.context, JoinQuestActivity::class.java)
            intent.putExtra("id", questId)
            intent.putExtra("is_accept_action", isAcceptAction)
            val parcels = ArrayList<TagParcel>()
            for (tag in tags) {
                parcels.add(TagParcel(tag))
            }
            intent.putExtra("data", parcels)
            intent.putExtra("name", questName)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
