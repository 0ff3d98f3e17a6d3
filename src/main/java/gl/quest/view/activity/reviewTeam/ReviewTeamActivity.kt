/*
 * Lists the members of a quest's review team with the current user inserted first as "Me". Members
 * can be removed after a confirmation, and the user can go on to run the quest. A MembersViewModel
 * loads members for the "id" extra and calls back through MembersListener. Each load builds a new
 * adapter. A result with code 101 and RESULT_OK is passed up to the caller with a running flag,
 * and then the screen closes. While resumed, review notifications are received but do nothing.
 */
package gl.quest.view.activity.reviewTeam

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import com.google.android.gms.analytics.HitBuilders
import gl.quest.App
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.adapter.ReviewTeamMemberAdapter
import gl.quest.api.sockets.NotificationBroadcastReceiver
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.ReviewTeamLayoutBinding
import gl.quest.model2.QuestMembersResponse
import gl.quest.presenter.MembersViewModel
import gl.quest.profile.UserSession
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.UserProfileActivity
import kotlinx.android.synthetic.main.activity_review_team.*

class ReviewTeamActivity : BaseActivity(), MembersViewModel.MembersListener {

    private var questId: String = ""
    var presenter: MembersViewModel? = null
        private set
    var adapter: ReviewTeamMemberAdapter? = null
        private set

    // Confirming asks the presenter to remove the user along with their selectedTags and drops the
    // row from the adapter right away. If the adapter then reports exactly one item, continue is
    // disabled; for example, with "Me" plus one member, removing that member leaves 1. Cancelling
    // flips checked and has the adapter toggle the row back.
    private fun showRemoveDialog(member: QuestMembersResponse) {
        val builder = AlertDialog.Builder(this@ReviewTeamActivity)
        builder.setTitle(getString(R.string.remove))
        builder.setMessage(getString(R.string.remove_from_team, member.user.fullName))

        builder.setCancelable(false)
        builder.setPositiveButton(R.string.remove) { dialog, _ ->
            presenter?.removeMember(member.user.id!!, member.selectedTags)
            adapter?.removeMember(member)
            if (adapter !=null && adapter?.itemCount == 1) {
                reviewTeamContinueButton.isEnabled = false
            }

            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            member.checked = !member.checked
            adapter?.toggleMember(member)
            dialog.dismiss()

        }
        builder.show()
    }

    // Mutates the given list by inserting the current user at index 0 with an empty tag list. Each
    // call inserts another such entry and builds a fresh adapter.
    private fun setupMembers(members: ArrayList<QuestMembersResponse>) {

        val me = UserSession.getProfile()
        // Sets fullName on the profile object that getProfile returns.
        me.fullName = "Me"

        val tempList: ArrayList<String> = ArrayList()
        members.add(0, (QuestMembersResponse(me, tempList)))

        adapter = ReviewTeamMemberAdapter(members,
                object : ItemListener<QuestMembersResponse> {
                    override fun onItemSelected(item: QuestMembersResponse) {
                        showRemoveDialog(item)
                    }
                },
                object : ItemListener<QuestMembersResponse> {
                    override fun onItemSelected(item: QuestMembersResponse) {
                        // A member without an id is ignored instead of opening a profile.
                        UserProfileActivity.start(this@ReviewTeamActivity, item.user.id ?: return)
                    }
                }
        )

        reviewTeamRecyclerView.layoutManager = LinearLayoutManager(this@ReviewTeamActivity)
        reviewTeamRecyclerView.itemAnimator = DefaultItemAnimator()
        reviewTeamRecyclerView.adapter = adapter

    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    // Replaces the review listener with a no-op while resumed; onPause sets it to null.
    private fun setNotificationListener() {
        NotificationBroadcastReceiver.setReviewListener(object : NotificationBroadcastReceiver.ReviewListener {
            override fun onReviewUpdated() {
                // Updates are ignored on this screen
            }
        })
    }

    private fun clearNotificationListener() {
        NotificationBroadcastReceiver.setReviewListener(null)
    }

    // The cast throws unless the presenter passes an ArrayList, which setupMembers needs because
    // it inserts into the list.
    override fun onMembersLoaded(body: List<QuestMembersResponse>) {

        setupMembers(body as ArrayList<QuestMembersResponse>)
    }

    override fun onRequestFinished() {
        reviewTeamProgressBar.visibility = View.GONE
    }

    // This callback starts RunQuestActivity for the current quest and logs a confirm-team
    // analytics event.
    override fun onRemoveRequested() {
        RunQuestActivity.start(this, questId)
        Log.i("Rewiev Team", "confirm team")
        App.instance!!.getTracker().send(HitBuilders.EventBuilder()
                .setCategory("rewievTeam")
                .setAction("confirmTeam").build())
    }

    // Discards the returned data and sends a new intent with tag_quest_running set to true before
    // finishing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            val intent = Intent().apply { putExtra("tag_quest_running", true) }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ReviewTeamLayoutBinding>(this, R.layout.activity_review_team, BaseBindingAdapter())
        presenter = MembersViewModel(this, this)
        binding.setViewModel(presenter)
        // The quest id comes from start under "id". Missing extras, or a missing value, throw
        // here.
        questId = intent.extras.getString("id")!!
        presenter?.loadMembers(questId)
        setupToolbar()
    }

    override fun onPause() {
        super.onPause()
        clearNotificationListener()
    }

    override fun onResume() {
        super.onResume()
        setNotificationListener()
    }

    companion object {
        /**
         * Launched for a result with code 101, so the caller gets back RESULT_OK with the running
         * flag that onActivityResult sets.
         */
        fun start(context: Activity, id: String) {
            val intent = Intent(context, ReviewTeamActivity::class.java)
            intent.putExtra("id", id)
            context.startActivityForResult(intent, 101)
        }

    }
}
