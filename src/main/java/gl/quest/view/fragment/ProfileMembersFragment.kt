/*
 * Shows a paged, scrollable list of quests filled by InterestedQuestsPresenter and drawn by
 * InterestedQuestAdapter. onCreateView builds the list, wires the click and scroll listeners, then
 * calls reload(). The presenter answers through the listener callbacks, which append quests,
 * toggle the empty-state layout and hide the progress bar. Tapping a quest opens
 * QuestDetailsActivity for a result, and onActivityResult then removes or refreshes that quest.
 */
package gl.quest.view.fragment

import android.annotation.SuppressLint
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
import gl.quest.adapter.InterestedQuestAdapter
import gl.quest.adapter.ItemListener
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.FragmentMyInterestedQuestsBinding
import gl.quest.model.PostCreator
import gl.quest.model.QuestDetails
import gl.quest.model.QuestParcel
import gl.quest.presenter.InterestedQuestsPresenter
import gl.quest.profile.UserSession
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.QuestDetailsActivity
import gl.quest.view.activity.UserProfileActivity

@SuppressLint("ValidFragment")
class ProfileMembersFragment : BaseFragment(), InterestedQuestsPresenter.InterestedQuestsListener {

    lateinit var recyclerView: RecyclerView
    lateinit var noQuestLinearLayout: LinearLayout
    /**
     * A new presenter is created in each onCreateView. The scroll listener dereferences it with
     * !!, so it has to be set before any scroll event arrives.
     */
    var presenter: InterestedQuestsPresenter? = null
    private val quests = arrayListOf<QuestDetails>()
    /**
     * The adapter is built once per fragment instance over the quests list, so it outlives
     * recreated views and is cleared in onCreateView.
     */
    private val adapter = InterestedQuestAdapter(quests)

    override fun onQuestsLoaded(quests: List<QuestDetails>) {
        adapter.addItems(quests)
    }

    override fun onTotalCount(totalCount: Int) {
        // Shows the empty-state layout only when the count is zero. It is also called with the
        // adapter's own item count after a quest is removed.
        noQuestLinearLayout.visibility = if (totalCount == 0) View.VISIBLE else View.GONE
    }

    override fun onLoadingFinished() {
        view?.findViewById<ProgressBar>(R.id.interestedQuestsProgressBar)?.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result is handled, whatever the request code. A "leave" extra holds the id of a
        // quest to drop; otherwise a "quest" parcel is rebuilt into QuestDetails and replaces the
        // matching item.
        if (resultCode == Activity.RESULT_OK) {
            if (data!!.hasExtra("leave")) {
                val id = data.getStringExtra("leave")!!
                adapter.removeItem(id)
                onTotalCount(adapter.itemCount)
            } else {
                val questParcel = data.getParcelableExtra<QuestParcel>("quest")
                val quest = QuestDetails(questParcel)
                adapter.updateItem(quest)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_interested_quests, container, false)
        // Empties items kept from an earlier view, so they are not shown again alongside the
        // reloaded ones.
        adapter.clearItems()
        presenter = InterestedQuestsPresenter(activity as BaseActivity, this)
        FragmentMyInterestedQuestsBinding.bindWithComponent(view, BaseBindingAdapter())
        adapter.setOnItemClickListener(object : InterestedQuestAdapter.InterestedItemClickListener<QuestDetails> {
            override fun onItemClick(position: Int, item: QuestDetails) {
                val intent = Intent(context, QuestDetailsActivity::class.java)
                intent.putExtra("id", item.id)
                startActivityForResult(intent, 1)
            }
        })
        adapter.setItemListener(object : ItemListener<PostCreator> {
            override fun onItemSelected(item: PostCreator) {
                // Opens the creator's profile only when the creator is not the signed-in user in
                // UserSession.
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

                // Worked example: 20 items are loaded out of a total of 45, the first visible item
                // is at 15 and 5 items are visible. Since 5 + 15 >= 20, loadInterestedQuests(20)
                // asks for the page starting at the current count. Lists under 20 items never
                // request more, and no request is made while isLoading() is true.
                if (!presenter!!.isLoading() && totalItemCount < presenter!!.getTotalCount()) {
                    if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                        if (pastVisibleItems >= 0 && totalItemCount >= 20) {
                            presenter?.loadInterestedQuests(totalItemCount)
                        }
                    }
                }
            }
        })

        // Assigned before reload() because onTotalCount reads this lateinit field when the
        // presenter reports the count.
        noQuestLinearLayout = view.findViewById(R.id.noQuestsLinearLayout)
        recyclerView = view.findViewById(R.id.myQuestsRecyclerView)
        presenter!!.reload()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
