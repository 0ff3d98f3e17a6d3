/*
 * Follows the same flow for MemberQuestsPresenter and MemberQuestAdapter. onCreateView wires the
 * adapter, clicks and paging scroll listener, clears old items and calls reload(). The presenter's
 * callbacks then fill the list and update the empty state and progress bar. Results from
 * QuestDetailsActivity remove or refresh one quest.
 */
package gl.quest.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.adapter.MemberQuestAdapter
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.FragmentMyMemberQuestsBinding
import gl.quest.model.PostCreator
import gl.quest.model.QuestDetails
import gl.quest.model.QuestParcel
import gl.quest.presenter.MemberQuestsPresenter
import gl.quest.profile.UserSession
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.QuestDetailsActivity
import gl.quest.view.activity.UserProfileActivity

class ProfileQuestsFragment : BaseFragment(), MemberQuestsPresenter.MemberQuestsListener {

    lateinit var recyclerView: RecyclerView
    lateinit var memberQuestsProgressBar: ProgressBar
    var presenter: MemberQuestsPresenter? = null
    private val quests = arrayListOf<QuestDetails>()
    /**
     * The adapter is created once per fragment over quests, which onCreateView clears before each
     * reload.
     */
    private val adapter = MemberQuestAdapter(quests)

    override fun onQuestsLoaded(quests: List<QuestDetails>) {
        // Empty pages are skipped, so the adapter is not touched when nothing arrived.
        if (!quests.isEmpty()) {
            adapter.addItems(quests)
        }
    }

    override fun onTotalCount(totalCount: Int) {
        // The layout is looked up through view? each time, so the call does nothing when the
        // fragment has no view. This differs from memberQuestsProgressBar, which is a lateinit
        // field.
        view?.findViewById<LinearLayout>(R.id.noQuestsLinearLayout)?.visibility = if (totalCount == 0) View.VISIBLE else View.GONE
    }

    override fun onLoadingFinished() {
        memberQuestsProgressBar.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // A non-null "leave" string is the id of a quest to remove, after which the empty
            // state is recomputed from the adapter's count. Otherwise the "quest" parcel is
            // rebuilt into QuestDetails and updates the matching item. Any OK result takes this
            // path, whatever the request code.
            val id = data?.getStringExtra("leave")
            if (id == null) {
                val questParcel = data?.getParcelableExtra<QuestParcel>("quest")
                val quest = QuestDetails(questParcel)
                adapter.updateItem(quest)
            } else {
                adapter.removeItem(id)
                onTotalCount(adapter.itemCount)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_member_quests, container, false)
        presenter = MemberQuestsPresenter(activity as BaseActivity, this)
        FragmentMyMemberQuestsBinding.bindWithComponent(view, BaseBindingAdapter())
        adapter.setOnItemClickListener(object : MemberQuestAdapter.MemberItemClickListener<QuestDetails>{
            override fun onItemClick(position: Int, item: QuestDetails) {
                val intent = Intent(context, QuestDetailsActivity::class.java)
                intent.putExtra("id", item.id)
                startActivityForResult(intent, 1)
            }
        })
        adapter.setItemListener(object : ItemListener<PostCreator>{
            override fun onItemSelected(item: PostCreator) {
                // Only another user's profile is opened; tapping the signed-in user's own creator
                // entry does nothing.
                if (item.id != UserSession.profile.id)
                    UserProfileActivity.start(activity!!, item.id)
            }
        })
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.myQuestsRecyclerView).itemAnimator = DefaultItemAnimator()
        view.findViewById<RecyclerView>(R.id.myQuestsRecyclerView).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.myQuestsRecyclerView).adapter = adapter

        // Loads the next page once the list is scrolled to its end
        view.findViewById<RecyclerView>(R.id.myQuestsRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                // Requests the next page only when four conditions hold: no load is running, fewer
                // items are shown than getTotalCount() reports, the end of the list is reached and
                // at least 20 items are loaded. For example, 40 items with the first visible at 34
                // and 6 visible gives 40 >= 40, so loadMemberQuests(40) uses the current count as
                // the offset.
                if (!presenter!!.isLoading() && totalItemCount < presenter!!.getTotalCount()) {
                    if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                        if (pastVisibleItems >= 0 && totalItemCount >= 20) {
                            presenter?.loadMemberQuests(totalItemCount)
                        }
                    }
                }
            }
        })
        recyclerView = view.findViewById(R.id.myQuestsRecyclerView)
        // Must be set before reload(), since onLoadingFinished reads this lateinit field.
        memberQuestsProgressBar = view.findViewById(R.id.memberQuestsProgressBar)
        // Empties the list handed to the adapter's constructor and notifies the adapter, so a
        // recreated view does not show items from the previous one before the reload.
        quests.clear()
        adapter.notifyDataSetChanged()
        presenter!!.reload()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
