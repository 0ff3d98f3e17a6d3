/*
 * Lists the user's quests in a RecyclerView fed by PaginatedQuestsPresenter. onCreateView clears
 * the adapter, wires click handlers and calls refresh. The presenter then calls back with loaded
 * pages, the total count (which toggles the empty-state layout), the end of loading, and onReset,
 * which attaches Paginate for further pages. Results from opened screens remove or add quests in
 * the adapter. From onStart the fragment also listens on EventBus for a non-empty
 * UpdateProfileImage and passes its URL to the adapter.
 */
package gl.quest.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.google.android.gms.analytics.HitBuilders
import com.paginate.Paginate

import gl.quest.App
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.adapter.QuestAdapter2
import gl.quest.binder.BaseBindingAdapter
import gl.quest.data.EventBus
import gl.quest.data.UpdateProfileImage
import gl.quest.databinding.FragmentMyQuestsBinding
import gl.quest.model.QuestDetails
import gl.quest.model.QuestParcel
import gl.quest.model.QuestStatus
import gl.quest.presenter.PaginatedQuestsPresenter
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.NewNewQuestActivity
import gl.quest.view.activity.QuestDetailsActivity
import gl.quest.view.activity.UserProfileActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate

class MyQuestsFragment : BaseFragment(), PaginatedQuestsPresenter.PaginatedQuestsListener {

    /**
     * Both are assigned in onCreateView, and onReset uses both, so presenter callbacks must not
     * arrive before the view is created.
     */
    lateinit var viewModel: PaginatedQuestsPresenter
    lateinit var recyclerView: RecyclerView

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        AppUtils.logMessage("onActivityResult MyQuestsFragment 11111")
        // Result codes 10 and 2 both carry the id of a quest to remove under "delete"; RESULT_OK
        // carries a new or edited quest under "quest".
        when (resultCode) {
            10 -> {
                AppUtils.logMessage("onActivityResult MyQuestsFragment 3333")
                // Throws if the result has no intent or no "delete" extra.
                adapter.removeItem(intent?.getStringExtra("delete")!!)
            }

            2 -> {
                adapter.removeItem(intent?.getStringExtra("delete")!!)
            }

            Activity.RESULT_OK -> {
                AppUtils.logMessage("onActivityResult MyQuestsFragment 22222 RESULT_OK")
                val questParcel: QuestParcel? = intent?.getParcelableExtra("quest")
                if (questParcel != null) {
                    AppUtils.logMessage("MyQuestsFragment: " + questParcel.tags)
                    adapter.addItems(listOf(QuestDetails(questParcel)))
                } else {
                    AppUtils.logMessage("onActivityResult MyQuestsFragment PARCEL NULL")
                }
            }
        }
        // Removals and added quests refresh the empty-state view.
        if (resultCode == 2 || resultCode == 10 || resultCode == Activity.RESULT_OK) {
            // Passes the size of the list handed to the adapter at construction, so a size of 0
            // shows the empty layout.
            onTotalCount(quests.size)
        }
    }

    var subscription: Disposable? = null
        private set

    private val quests = ArrayList<QuestDetails>()
    /**
     * Built with the fragment instance, so the adapter and its list outlive each created view.
     */
    private val adapter = QuestAdapter2(quests, false)

    /**
     * A quest with null status does nothing. A drafted quest goes to details or the editor and
     * returns before the analytics event. Any other status opens details (request 4) and sends the
     * browseQuests event.
     */
    private fun openQuest(quest: QuestDetails) {
        if (quest.status != null) {
            when (quest.status) {
                QuestStatus.drafted -> {
                    // Example: a draft with a deadline and tags but an empty description fails
                    // this check and opens NewNewQuestActivity with request 101.
                    if (!TextUtils.isEmpty(quest.description) && !TextUtils.isEmpty(quest.deadline) && !quest.tags.isEmpty()) {
                        val intent = Intent(context, QuestDetailsActivity::class.java)
                        intent.putExtra("id", quest.id)
                        startActivityForResult(intent, 4)
                        return
                    }
                    // a drafted quest with missing fields opens the edit screen
                    val intent = Intent(context, NewNewQuestActivity::class.java)
                    intent.putExtra("quest_id", quest.id)
                    startActivityForResult(intent, 101)
                    return
                }

                else -> {

                }
            }

            val intent = Intent(context, QuestDetailsActivity::class.java)
            intent.putExtra("id", quest.id)
            startActivityForResult(intent, 4)

            Log.i(" My Profile ", "browse my Quest")
            App.instance!!.tracker.send(HitBuilders.EventBuilder()
                    .setCategory("myProfile")
                    .setAction("browseQuests")
                    .build())
        }
    }

    /**
     * Only forwards the new image URL to the adapter.
     */
    private fun onQuestDeleted(imageUrl: String) {
        adapter.updateImageUrl(imageUrl)
    }

    /**
     * Lets only UpdateProfileImage events through, so the cast in onStart's subscriber only sees
     * that type.
     */
    object UpdateProfileFilter : Predicate<Any> {
        override fun test(it: Any) = it is UpdateProfileImage

    }

    override fun onStart() {
        super.onStart()

        // The previous subscription is disposed first, so repeated onStart calls do not stack
        // subscribers.
        subscription?.dispose()
        subscription = EventBus.asObservable().filter(UpdateProfileFilter).observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                if ((event as UpdateProfileImage).imageUrl.isNotEmpty()) {
                    onQuestDeleted(event.imageUrl)
                    // After the first event with a non-empty URL the subscription ends. Empty URLs
                    // keep it listening, and later updates need the next onStart.
                    subscription?.dispose()
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.dispose()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_my_quests, container, false)
        // The adapter outlives the view, so without this clear a recreated view would show old
        // items plus the reloaded ones.
        adapter.clearItems()
        FragmentMyQuestsBinding.bind(rootView, BaseBindingAdapter())
        val baseActivity = activity as BaseActivity
        viewModel = PaginatedQuestsPresenter(baseActivity, this)

        adapter.setOnItemClickListener(object : QuestAdapter2.OnItemClickListener<QuestDetails> {
            override fun onItemClick(position: Int, item: QuestDetails) {
                openQuest(item)
            }
        })
        adapter.setItemListener(object : ItemListener<QuestDetails> {
            override fun onItemSelected(item: QuestDetails) {
                // A quest with no creator ignores the tap. Another user's quest opens their
                // profile, and the user's own quest goes through openQuest.
                item.createdBy?.let {
                    if (!it.id.equals(UserSession.profile.id)) {
                        UserProfileActivity.start(activity!!, it.id)
                    } else {
                        openQuest(item)
                    }
                }
            }
        })

        rootView.findViewById<RecyclerView>(R.id.myQuestsRecyclerView).itemAnimator = DefaultItemAnimator()
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        rootView.findViewById<RecyclerView>(R.id.myQuestsRecyclerView).layoutManager = LinearLayoutManager(activity, 1, false)
        rootView.findViewById<RecyclerView>(R.id.myQuestsRecyclerView).adapter = adapter
        recyclerView = rootView.findViewById(R.id.myQuestsRecyclerView)
        // refresh comes after recyclerView is assigned, because onReset builds Paginate on that
        // field.
        viewModel.refresh()
        return rootView
    }

    override fun onQuestsLoaded(quests: List<QuestDetails>) {
        adapter.addItems(quests)
    }

    override fun onTotalCount(count: Int) {
        // A null view, before creation or after destruction, makes this a no-op.
        view?.findViewById<LinearLayout>(R.id.noQuestsLinearLayout)?.visibility = if (count == 0) View.VISIBLE else View.GONE
    }

    override fun onLoadingFinished() {
        view?.findViewById<ProgressBar>(R.id.myQuestsProgressBar)?.visibility = View.GONE
    }

    override fun onReset() {
        // Paginate asks viewModel for more when one item remains before the end, with no extra
        // loading row added.
        Paginate.with(recyclerView, viewModel)
                .setLoadingTriggerThreshold(1)
                .addLoadingListItem(false)
                .build()
    }

}
