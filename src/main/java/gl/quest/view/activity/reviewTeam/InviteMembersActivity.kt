/*
 * Lets the user invite people to a review team chosen by a tag and quest id, remove them from it,
 * and search for new members. onCreate binds the layout to a TeamInvitePresenter and selects the
 * team. The presenter then calls back through TeamInviteListener to fill or refresh the member
 * list, report invites and removals, and toggle the empty and progress views. Row taps either
 * invite a member or ask to confirm a removal. A search fragment made once in onCreate is attached
 * under the "search" tag when a search runs and is detached when the search is cleared. While the
 * screen is resumed, review notifications reload the teams.
 */
package gl.quest.view.activity.reviewTeam

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.google.android.gms.analytics.HitBuilders
import gl.quest.App
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.adapter.MembersAdapter
import gl.quest.api.sockets.NotificationBroadcastReceiver
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.OnboardingFragmentBinding
import gl.quest.model.SearchItem
import gl.quest.model2.ReviewListUser
import gl.quest.presenter.TeamInvitePresenter
import gl.quest.util.AppUtils
import gl.quest.util.TagViews
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.UserProfileActivity
import gl.quest.view.activity.invite.InviteSentActivity
import gl.quest.view.fragment.MemberSearchFragment
import kotlinx.android.synthetic.main.activity_invite_members.*

class InviteMembersActivity : BaseActivity(), TeamInvitePresenter.TeamInviteListener {

    // Fragment tag used to attach the search fragment, to check whether it is present, and to
    // remove it.
    private val searchTag = "search"
    private var tag = ""
    private var questId = ""
    // Created once in onCreate and reused each time it is attached, so the same instance and
    // listener serve every search.
    private var searchFragment: MemberSearchFragment? = null

    var presenter: TeamInvitePresenter? = null
        private set
    var adapter: MembersAdapter? = null
        private set

    private var bottomSheetDialog: BottomSheetDialog? = null
    private var bottomSheetView: View? = null

    // The !! throws if the member's user has no id.
    private fun invite(member: ReviewListUser) {
        presenter?.inviteMember(member.user.id!!)
    }

    // Confirming asks the presenter to remove the user and logs an analytics event. Cancelling
    // flips assignedToSkill, which is false when this is reached from a row tap, back to true and
    // has the adapter redraw that row.
    private fun showRemoveDialog(member: ReviewListUser) {
        val builder = AlertDialog.Builder(this@InviteMembersActivity)
        builder.setTitle(getString(R.string.remove))
        builder.setMessage(getString(R.string.remove_from_team, member.user.fullName))
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.remove) { dialog, _ ->
            presenter?.removeMember(member.user.id!!)
            Log.i("Rewiev Team", "remove person")
            App.instance!!.getTracker().send(HitBuilders.EventBuilder()
                    .setCategory("rewievTeam")
                    .setAction("remove person").build())
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            member.assignedToSkill = !member.assignedToSkill
            adapter?.notifyMemberChanged(member)
            dialog.dismiss()

        }
        builder.show()
    }

    // Runs only on the first load. The cast throws ClassCastException unless the presenter passes
    // an ArrayList, and the adapter keeps that same list.
    private fun setupRecyclerView(members: List<ReviewListUser>) {
        adapter = MembersAdapter(
                members as ArrayList<ReviewListUser>,
                object : ItemListener<ReviewListUser> {
                    // Branches on the member's current assignedToSkill: true invites, false opens
                    // the removal confirmation.
                    override fun onItemSelected(item: ReviewListUser) {
                        if (item.assignedToSkill) invite(item)
                        else showRemoveDialog(item)
                    }
                },
                object : ItemListener<ReviewListUser> {
                    override fun onItemSelected(item: ReviewListUser) {
                        // A member without an id is ignored instead of opening a profile.
                        UserProfileActivity.start(this@InviteMembersActivity, item.user.id ?: return)
                    }
                }
        )
        inviteMemberRecyclerView.layoutManager = LinearLayoutManager(this@InviteMembersActivity)
        inviteMemberRecyclerView.itemAnimator = DefaultItemAnimator()
        inviteMemberRecyclerView.adapter = adapter

        // The bottom sheet content is inflated with no parent and set on a new dialog once, at the
        // same time the list is first built.
        bottomSheetView = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_invite_member, null)
        bottomSheetDialog = BottomSheetDialog(this@InviteMembersActivity)
        bottomSheetDialog?.setContentView(bottomSheetView)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    // Registers through NotificationBroadcastReceiver's static setter. onResume calls this and
    // onPause clears it, so review updates reload the teams only while this screen is resumed.
    private fun setNotificationListener() {
        NotificationBroadcastReceiver.setReviewListener(object : NotificationBroadcastReceiver.ReviewListener {
            override fun onReviewUpdated() {
                presenter?.loadTeams()
            }
        })
    }

    private fun clearNotificationListener() {
        NotificationBroadcastReceiver.setReviewListener(null)
    }

    // Shows the empty layout for an empty list. The first call builds the adapter, and later calls
    // hand it the new list.
    override fun onMembersLoaded(members: List<ReviewListUser>) {
        inviteMemberEmptyLay.visibility = if (members.isEmpty()) View.VISIBLE else View.GONE
        if (adapter == null) setupRecyclerView(members)
        else adapter?.setMembers(members)
    }

    // Refreshes the team and opens the sent screen with every "@" stripped from the name, so
    // "@user" becomes "user".
    override fun onInvited(searchName: String) {
        TagViews.hideKeyboard(this, inviteMemberEditText)
        presenter?.loadTeams()
        InviteSentActivity.start(this, searchName.replace("@", ""))
    }

    // Runs a member search for the query. If the fragment is not attached under searchTag, it is
    // first put into the search container and then queried.
    override fun onRemoved(query: String) {
        if (hasFragment(searchTag)) searchFragment?.searchMembers(query)
        else {
            replaceFragment(R.id.inviteMemberSearchContainer, searchFragment, searchTag)
            searchFragment?.searchMembers(query)
        }
    }

    fun setInviteMemberBottomSheet(view: View?) {
        bottomSheetView = view
    }

    override fun onRequestStarted() {
        inviteMemberProgressBar.visibility = View.GONE
    }

    override fun onNoResults() {
        inviteMemberEmptyLay.visibility = View.VISIBLE
    }

    // Only detaches the fragment; the instance in searchFragment is kept for the next search.
    override fun onSearchCleared() {
        removeFragmentIfPresent(searchTag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses BaseBindingAdapter as the binding component and sets the presenter as the view
        // model, so layout expressions reach it.
        val binding = DataBindingUtil.setContentView<OnboardingFragmentBinding>(this, R.layout.activity_invite_members, BaseBindingAdapter())
        presenter = TeamInvitePresenter(this, this)
        binding.setViewModel(presenter)

        // Both extras are set by start. If one is missing, getStringExtra returns null, and
        // assigning that to these non-null String fields throws here.
        tag = intent.getStringExtra("tag")
        questId = intent.getStringExtra("quest_id")
        presenter?.selectTeam(tag, questId)
        setupToolbar()

        // Made before any search so that onRemoved can attach it. The listener is an inner class,
        // so it reaches this activity's presenter and edit text.
        searchFragment = MemberSearchFragment.newInstance(questId, tag, InviteMembersSearchListener())
    }

    override fun onPause() {
        super.onPause()
        clearNotificationListener()
    }

    override fun onResume() {
        super.onResume()
        setNotificationListener()
    }

    inner class InviteMembersSearchListener : MemberSearchFragment.MemberSelectListener {
        /**
         * After handing the item to the presenter, this moves the cursor to the end of the text
         * read here, 100 ms later.
         */
        override fun onMemberSelected(item: SearchItem) {
            presenter?.selectItem(item)
            val text = inviteMemberEditText.text
            if (text != null) {
                inviteMemberEditText.postDelayed({ inviteMemberEditText.setSelection(text.length) }, 100)
            }
        }

    }

    companion object {
        /**
         * Starts with no request code, so no result comes back. Both values must be present
         * because onCreate treats them as non-null.
         */
        fun start(activity: Activity, questId: String, tag: String) {
            val intent = Intent(activity, InviteMembersActivity::class.java)
            AppUtils.instance.logMessage("questId: $questId; tag: $tag")
            intent.putExtra("tag", tag)
            intent.putExtra("quest_id", questId)
            activity.startActivity(intent)
        }
    }
}
