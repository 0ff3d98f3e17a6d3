/*
 * Shows the review team for one quest: a tags fragment for the team's groups and a horizontal
 * strip of member avatars, capped at eight plus a "+N" item. The presenter is bound to the layout
 * through data binding. It loads the team in onResume and calls back showTeam, showMembers,
 * hideProgress and openTeamReview. While the screen is resumed it registers a review listener with
 * the notification receiver, so pushed review updates reload the team; onPause clears that
 * listener. A RESULT_OK from a child started with code 101 is passed upward, and this screen
 * closes too.
 */
package gl.quest.view.activity.reviewTeam

import android.app.Activity
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ProgressBar

import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.adapter.TeamMembersAdapter
import gl.quest.api.sockets.NotificationBroadcastReceiver
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.SelectTeamMembersBaseBinding
import gl.quest.model.ReviewTeamMemberModel
import gl.quest.model2.QuestMembersResponse
import gl.quest.model2.ReviewListModel
import gl.quest.presenter.TeamPresenter
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity
import gl.quest.view.fragment.SelectMembersTagsFragment

class SelectTeamMembersActivity : BaseActivity(), TeamPresenter.TeamListener {

    private var presenter: TeamPresenter? = null
    private var adapter: TeamMembersAdapter? = null
    private val fragmentTag = "tag_fragment"
    private var questId = ""
    // Members shown before the "+N" item
    private val maxVisibleMembers = 8

    companion object {
        /**
         * Uses request code 101, the same code that onActivityResult checks and that
         * RunQuestActivity.start uses.
         */
        fun start(context: Activity, questId: String) {
            val intent = Intent(context, SelectTeamMembersActivity::class.java)
            intent.putExtra("quest_id", questId)
            context.startActivityForResult(intent, 101)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any child launched with code 101 that returns RESULT_OK makes this screen finish with
        // the same data, so the whole launch chain closes back to its caller.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Expects the quest_id extra that start puts into the intent.
        questId = intent.extras.getString("quest_id")
        val dataBinding: SelectTeamMembersBaseBinding = DataBindingUtil.setContentView(this,
                R.layout.activity_select_team_members, BaseBindingAdapter())
        presenter = TeamPresenter(this, this)
        dataBinding.setViewModel(presenter)
        setupToolbar()
    }

    override fun onPause() {
        super.onPause()
        unregisterNotifications()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the team after returning from child screens.
        // Registering here and clearing in onPause keeps the listener tied to the visible screen.
        presenter?.loadTeam(questId)
        registerNotifications()
    }

    fun getQuestId(): String {
        return questId
    }

    fun getPresenter(): TeamPresenter? {
        return presenter
    }

    override fun hideProgress() {
        val progressBar = findViewById<ProgressBar>(R.id.selectTeamMembersProgressBar)
        progressBar.visibility = View.GONE
    }

    override fun showTeam(body: List<ReviewListModel>) {

        // Groups with no users are dropped only to decide isAddMembers, which is true when at
        // least one group has users. The tags fragment still receives the full list.
        val memberModels = body.filter { model ->
            model.users.isNotEmpty()
        }

        // The cast requires the presenter to deliver an ArrayList.
        showTagsFragment(memberModels.isNotEmpty(), body as ArrayList<ReviewListModel>)
    }

    override fun showMembers(body: List<QuestMembersResponse>) {

        // Each member becomes one image URL picked by screen density, or an empty string when the
        // member has no user, so the list size matches the member count.
        var items = ArrayList(body.map { member ->
            member.user?.let { user ->
                AppUtils.pickStringByDensity(user.profileImageUrl, user.profileImageUrl2x)
            } ?: ""
        })

        // The first response builds the adapter and sets up the RecyclerView; later responses only
        // replace the items. For example, 11 members give 8 avatars and a "+3" item.
        if (adapter == null) {
            showMembers(items)
        } else {

            var memberModels = ArrayList(items.map { s ->
                ReviewTeamMemberModel(url = s)
            })

            if (items.size > maxVisibleMembers) {
                memberModels = ArrayList(memberModels.take(maxVisibleMembers))
                memberModels.add(ReviewTeamMemberModel(isMore = true,
                        moreCount = "+${items.size - maxVisibleMembers}"))
            }

            adapter?.setItems(memberModels)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun showMembers(items: ArrayList<String>) {

        val horizontalLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false)

        var memberModels = ArrayList(items.map { s ->
            ReviewTeamMemberModel(url = s)
        })

        if (items.size > maxVisibleMembers) {
            memberModels = ArrayList(memberModels.take(maxVisibleMembers))
            memberModels.add(ReviewTeamMemberModel(isMore = true,
                    moreCount = "+${items.size - maxVisibleMembers}"))
        }

        adapter?.setItems(memberModels)

        // Tapping any item, whether an avatar or the "+N" entry, opens the member list through the
        // presenter.
        adapter = TeamMembersAdapter(memberModels, object : ItemListener<ReviewTeamMemberModel> {
            override fun onItemSelected(item: ReviewTeamMemberModel) {
                presenter?.openMembers()
            }
        })

        findViewById<RecyclerView>(R.id.selectTeamMembersRecyclerView).layoutManager = horizontalLayoutManager
        findViewById<RecyclerView>(R.id.selectTeamMembersRecyclerView).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.selectTeamMembersRecyclerView).adapter = adapter
    }

    private fun showTagsFragment(isAddMembers: Boolean, items: ArrayList<ReviewListModel>) {
        // An existing tags fragment is updated in place with the new groups. Otherwise a new one
        // is created with the quest id and the isAddMembers flag.
        if (hasFragment(fragmentTag)) {
            val fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as SelectMembersTagsFragment
            fragment.updateTags(items)
        } else {
            replaceFragment(R.id.selectTeamMembersTagsContainer,
                    SelectMembersTagsFragment.newInstance(questId, isAddMembers, items),
                    fragmentTag)
        }
    }

    override fun openTeamReview() {
        ReviewTeamActivity.start(this, questId)
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    private fun registerNotifications() {
        // Each review update pushed through the receiver reloads this quest's team while the
        // screen is resumed.
        NotificationBroadcastReceiver.setReviewListener(object : NotificationBroadcastReceiver.ReviewListener {
            override fun onReviewUpdated() {
                AppUtils.logMessage("initNotificationsListener onUpdate")
                presenter?.loadTeam(questId)
            }
        })
    }

    private fun unregisterNotifications() {
        NotificationBroadcastReceiver.setReviewListener(null)
    }
}
