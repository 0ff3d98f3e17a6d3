/*
 * Lists the quests that carry one skill tag, loading them page by page through QuestsPresenter,
 * which uses this fragment as its listener. onCreateView wires QuestAdapter to the list, keeps the
 * RecyclerView and then hands the tag to the presenter. The presenter's callbacks add quests,
 * rebuild paging and show or hide the empty-state layout. Tapping a quest opens
 * QuestDetailsActivity with the quest's id.
 */
package gl.quest.view.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.paginate.Paginate
import gl.quest.R
import gl.quest.adapter.QuestAdapter
import gl.quest.databinding.SkillDetailsQuestsFragmentBinding
import gl.quest.model.QuestDetails
import gl.quest.presenter.QuestsPresenter
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.QuestDetailsActivity
import kotlinx.android.synthetic.main.fragment_skill_details_quests.*
import kotlinx.android.synthetic.main.fragment_skill_details_quests.view.*

class SkillQuestsFragment : BaseFragment(), QuestsPresenter.QuestsListener {
	var skillTag: String? = null
	lateinit var viewModel: QuestsPresenter
	lateinit var recyclerView: RecyclerView
	private var quests = arrayListOf<QuestDetails>()
	private var adapter: QuestAdapter? = null

	companion object {
		fun newInstance(tag: String): SkillQuestsFragment {
			val fragment = SkillQuestsFragment()
			// Removes a leading "# " and then trims surrounding blanks, so "# kotlin " becomes
			// "kotlin"; a tag without that prefix is only trimmed.
			fragment.skillTag = tag.removePrefix("# ").trim()
			return fragment
		}
	}

	override fun showQuests(quests: List<QuestDetails>) {
		adapter?.addQuests(quests)
	}

	override fun clearQuests() {
		// Rebuilds paging on the stored RecyclerView with the presenter as its callbacks, starting
		// a load within ten items of the list's end, with no loading row.
		Paginate
				.with(recyclerView, viewModel)
				.setLoadingTriggerThreshold(10)
				.addLoadingListItem(false)
				.build()
	}

	override fun setQuestCount(count: Int) {
		noQuestsLinearLayout.visibility = if (count == 0) View.VISIBLE else View.GONE
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.fragment_skill_details_quests, container, false)
		SkillDetailsQuestsFragmentBinding.bind(view)
		viewModel = QuestsPresenter((activity as BaseActivity), this)

		adapter = QuestAdapter(quests)
		adapter?.setOnItemClickListener(object : QuestAdapter.OnItemClickListener<QuestDetails> {
			override fun onItemClick(position: Int, item: QuestDetails) {
				val intent = Intent(context, QuestDetailsActivity::class.java)
				intent.putExtra("id", item.id)
				startActivityForResult(intent, 1)
			}
		})

		view.userQuestsRecyclerView.itemAnimator = DefaultItemAnimator()
		view.userQuestsRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
		view.userQuestsRecyclerView.adapter = adapter

		// Stored because clearQuests needs it, and set before setTag is called.
		recyclerView = view.findViewById(R.id.userQuestsRecyclerView)
		// Throws if the fragment was not made through newInstance, because skillTag is then null.
		viewModel.setTag(skillTag!!)
		return view
	}
}
