/*
 * Lists a user's quests page by page through UserQuestsPresenter, which uses this fragment as its
 * listener, and shows them with QuestAdapter2. onCreateView builds the adapter over an emptied
 * list, wires two tap handlers and passes the user id to the presenter, taking it from the saved
 * state when one exists. The presenter's callbacks append loaded quests, rebuild paging and show
 * or hide the empty-state layout. A quest returned by a started activity is appended as well.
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
import com.paginate.Paginate
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.adapter.QuestAdapter2
import gl.quest.databinding.UserQuestsFragmentBinding
import gl.quest.model.QuestDetails
import gl.quest.model.QuestParcel
import gl.quest.presenter.UserQuestsPresenter
import gl.quest.profile.UserSession
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.QuestDetailsActivity
import gl.quest.view.activity.UserProfileActivity
import kotlinx.android.synthetic.main.fragment_user_quests.view.*

class UserQuestsFragment : BaseFragment(), UserQuestsPresenter.QuestsListener {
    lateinit var recyclerView: RecyclerView
    lateinit var noQuestsLinearLayout: LinearLayout
    private var adapter: QuestAdapter2? = null
    private var presenter: UserQuestsPresenter? = null
    private var quests = arrayListOf<QuestDetails>()
    // Set by newInstance and also written to the saved state, because a fragment that the system
    // recreates loses fields set after construction.
    var userId: String = ""
    var isCurrentUser = false

    companion object {
        fun newInstance(id: String, isCurrentUser: Boolean): UserQuestsFragment {
            val fragment = UserQuestsFragment()
            fragment.userId = id
            fragment.isCurrentUser = isCurrentUser

            return fragment
        }
    }

    override fun onQuestsLoaded(quests: List<QuestDetails>) {
        adapter?.addItems(quests)
    }

    override fun onRefresh() {
        // Rebuilds paging with the presenter as its callbacks, loading more when the list is
        // within five items of its end, with no loading row.
        Paginate
                .with(recyclerView, presenter)
                .setLoadingTriggerThreshold(5)
                .addLoadingListItem(false)
                .build()
    }

    override fun onTotalCountChanged(totalCount: Int) {
        noQuestsLinearLayout.visibility = if (totalCount == 0) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code is accepted, but only an OK result that carries a "quest" parcel adds
        // an item, wrapped as QuestDetails.
        if (resultCode == Activity.RESULT_OK) {
            val quest = data?.getParcelableExtra<QuestParcel>("quest")
            if (quest != null) {
                adapter?.addItems(listOf(QuestDetails(quest)))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_user_quests, container, false)
        UserQuestsFragmentBinding.bind(view)
        presenter = UserQuestsPresenter((activity as BaseActivity), this)
        recyclerView = view.findViewById(R.id.userQuestsRecyclerView)
        noQuestsLinearLayout = view.findViewById(R.id.noQuestsLinearLayout)

        // A rebuilt view loads from the first page again, so the kept list starts empty.
        quests.clear()
        adapter = QuestAdapter2(quests, isCurrentUser)
        adapter?.setOnItemClickListener(object : QuestAdapter2.OnItemClickListener<QuestDetails> {
            override fun onItemClick(position: Int, item: QuestDetails) {
                val intent = Intent(context, QuestDetailsActivity::class.java)
                intent.putExtra("id", item.id)
                intent.putExtra("from_user_profile", true)
                startActivityForResult(intent, 1)
            }
        })
        adapter?.setItemListener(object : ItemListener<QuestDetails> {
            override fun onItemSelected(item: QuestDetails) {
                // A tap on a quest with no creator does nothing. Another user's quest opens that
                // user's profile, and a quest made by UserSession.profile opens its details
                // without the from_user_profile flag.
                item.createdBy?.let { user ->
                    if (user.id != UserSession.profile.id) {
                        UserProfileActivity.start(activity!!, user.id)
                    } else {
                        val intent = Intent(context, QuestDetailsActivity::class.java)
                        intent.putExtra("id", item.id)
                        startActivityForResult(intent, 1)
                    }
                }
            }
        })

        view.userQuestsRecyclerView.itemAnimator = DefaultItemAnimator()
        view.userQuestsRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        view.userQuestsRecyclerView.adapter = adapter
        if (savedInstanceState != null) {
            // Keeps the field's current value when the bundle lacks the key, and both branches end
            // by passing the id to the presenter.
            userId = savedInstanceState.getString("userId") ?: userId
            presenter?.setUserId(userId)
        } else {
            presenter?.setUserId(userId)
        }

        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved so that a recreated fragment asks the presenter for the same user.
        outState.putString("userId", userId)
        super.onSaveInstanceState(outState)
    }
}
