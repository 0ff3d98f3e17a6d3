/*
 * Shows a quest's tag groups in a RecyclerView through SelectMembersAdapter, and opens
 * InviteMembersActivity with the skill of the group that is tapped. newInstance sets the quest id,
 * the selection mode and the groups. onCreateView builds the list from those values, and
 * updateTags later swaps in new groups. onPause saves the list's scroll state, which updateTags
 * reapplies after the items change.
 */
package gl.quest.view.fragment

import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.analytics.HitBuilders
import gl.quest.App
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.adapter.SelectMembersAdapter
import gl.quest.model2.ReviewListModel
import gl.quest.util.AppUtils
import gl.quest.view.activity.reviewTeam.InviteMembersActivity
import kotlinx.android.synthetic.main.fragment_select_members_tags.view.*

class SelectMembersTagsFragment : BaseFragment() {
    var questId: String = ""
    var multiSelect: Boolean = false
    private var adapter: SelectMembersAdapter? = null
    // Stored without the empty padding entries, which are added only to the list that the adapter
    // receives.
    var tagGroups = arrayListOf<ReviewListModel>()
    // Captured in onPause and reapplied only in updateTags, not when the view is first created.
    private var savedLayoutState: Parcelable? = null

	private var rootView: View? = null

    companion object {
        fun newInstance(questId: String, multiSelect: Boolean, tags: ArrayList<ReviewListModel>): SelectMembersTagsFragment {
            val fragment = SelectMembersTagsFragment()
            fragment.tagGroups = tags
            fragment.questId = questId
            fragment.multiSelect = multiSelect

            return fragment
        }
    }

    private fun setupRecycler(view: View) {
        val layoutManager = LinearLayoutManager(activity)
        // empty entries appended to the list for the adapter
        val items = ArrayList(tagGroups)
        items.add(ReviewListModel("", arrayListOf()))
        items.add(ReviewListModel("", arrayListOf()))

        AppUtils.logMessage("SelectTeam: $items")

        // In single-select mode one more empty entry goes in front, so three tags give six items:
        // empty, the three tags, then two empty.
        if (!multiSelect)
            items.add(0, ReviewListModel("", arrayListOf()))

        adapter = SelectMembersAdapter(multiSelect, items, object : ItemListener<ReviewListModel> {
            override fun onItemSelected(item: ReviewListModel) {
                // Opens the invite screen for the chosen group's skill, then sends the tap as an
                // analytics event.
                InviteMembersActivity.start(activity!!, questId, item.skill)
                App.instance!!.tracker.send(HitBuilders.EventBuilder()
                        .setCategory("rewievTeam")
                        .setAction("seeApplicants")
                        .build())
            }
        })

        view.selectMembersTagsRecyclerView.layoutManager = layoutManager
        view.selectMembersTagsRecyclerView.itemAnimator = DefaultItemAnimator()
        view.selectMembersTagsRecyclerView.adapter = adapter
    }

    fun updateTags(list: ArrayList<ReviewListModel>) {
        // Kept unpadded, so a rebuilt view pads the latest tags once.
        tagGroups = ArrayList(list)
        // The padding goes onto the caller's own list, so the passed list grows by two entries, or
        // by three when multiSelect is false.
        list.add(ReviewListModel("", arrayListOf()))
        list.add(ReviewListModel("", arrayListOf()))
        if (!multiSelect) list.add(0, ReviewListModel("", arrayListOf()))
        // Before onCreateView the adapter is null and this call changes nothing on screen, but the
        // view built later still shows the new groups from tagGroups.
        adapter?.updateItems(list)
        // Restoring the state from the last onPause keeps the scroll position after the items are
        // replaced.
        rootView?.let { view ->
            savedLayoutState?.let {
                view.selectMembersTagsRecyclerView?.layoutManager?.onRestoreInstanceState(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_select_members_tags, container, false)

        setupRecycler(rootView!!)

        return rootView
    }

    override fun onPause() {
        super.onPause()
        // Stays null if the view was never created, and updateTags then skips the restore.
        savedLayoutState = rootView?.selectMembersTagsRecyclerView?.layoutManager?.onSaveInstanceState()
    }
}
