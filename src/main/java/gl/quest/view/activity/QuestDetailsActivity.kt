package gl.quest.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.data.DeleteEvent
import gl.quest.data.EventBus
import gl.quest.data.FinishQuestEvent
import gl.quest.databinding.QuestBaseBinding
import gl.quest.model.Post
import gl.quest.model.QuestDetails
import gl.quest.model.QuestParcel
import gl.quest.model.ShortPostResponse
import gl.quest.presenter.QuestViewModel
import gl.quest.util.AppUtils
import gl.quest.view.fragment.QuestFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Shows a single quest. onCreate reads the id and launch flags, binds a QuestViewModel and asks it
 * to load the quest, and onQuestLoaded builds a QuestFragment into the container. The view model's
 * post created, deleted and updated callbacks reach the fragment only when the post belongs to
 * this quest. While started, the screen listens on EventBus, and a DeleteEvent ends it with result
 * code 2 and the id under "delete". Back and toolbar navigation first close any open fragment
 * overlay (search, then an open post, then the post editor) before leaving.
 */
class QuestDetailsActivity : BaseActivity(), QuestViewModel.QuestListener {
    /**
     * Set in onCreate before loading starts, and compared against each post's quest field in the
     * post callbacks.
     */
    lateinit var questId: String
    private var disposable: Disposable? = null
    var presenter: QuestViewModel? = null
        private set

    /**
     * Becomes true once a child screen returns RESULT_OK, and from then on every loaded quest is
     * returned to the caller as a QuestParcel.
     */
    private var refreshOnResult: Boolean = false
    private var fromInterested: Boolean = false
    /**
     * Passed to the fragment as canDelete. It is false unless the launch intent sets
     * "from_user_profile".
     */
    private var fromUserProfile: Boolean = false

    /**
     * A new fragment is created on every load, so after a reload it points at the latest instance.
     */
    private var fragment: QuestFragment? = null
    private val fragmentTag = "quest_fragment"

    /**
     * Mirrors the fragment's loading state into the view model's reloading flag.
     */
    private val fragmentListener = object : QuestFragment.OnChangeListener {
        override fun onChanged(isLoading: Boolean) {
            presenter?.setReloading(isLoading)
        }
    }

    override fun onPostCreated(obj: gl.quest.model.Post) {
        if (questId == obj.quest) {
            fragment?.addPost(obj)
        }
    }

    override fun onPostDeleted(obj: gl.quest.model.ShortPostResponse) {
        if (questId == obj.quest) {
            fragment?.deletePost(obj.id)
        }
    }

    override fun onPostUpdated(obj: gl.quest.model.Post) {
        if (questId == obj.quest) {
            fragment?.updatePost(obj)
        }
    }

    override fun onQuestLoaded(quest: QuestDetails?) {
        // Asserts that the quest is non-null, so a null load throws here and later lines can use
        // quest without safe calls.
        quest!!
        if (refreshOnResult) {
            val data = Intent()
            // If createdBy and location exist, a null or empty name is set to ""; when either of
            // them is null, the safe calls skip the assignment.
            if (TextUtils.isEmpty(quest.createdBy?.location?.name)) {
                quest.createdBy?.location?.name = ""
            }
            AppUtils.instance.logMessage(quest.createdBy.toString())
            data.putExtra("quest", QuestParcel(quest))
            setResult(Activity.RESULT_OK, data)
        }
        // Runs on the first load and again after fetchQuest, so each reload rebuilds the quest
        // view from the new data.
        fragment = QuestFragment.createWithListener(quest, fragmentListener)
        fragment?.canDelete = fromUserProfile
        replaceFragment(R.id.questContainer, fragment!!, fragmentTag)
        // Only for a launch through startInterested. The joined screen opens only when the
        // creator's full name is known.
        if (fromInterested) {
            val username = quest.createdBy?.fullName
            if (username != null) {
                JoinedToQuestActivity.start(this, username)
                setResult(Activity.RESULT_OK)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<QuestBaseBinding>(this, R.layout.activity_quest_details, BaseBindingAdapter())
        presenter = QuestViewModel(this, this)
        binding.setQuest(presenter)
        questId = intent.getStringExtra("id")
        fromInterested = intent.getBooleanExtra("from_interested", false)
        fromUserProfile = intent.getBooleanExtra("from_user_profile", false)
        presenter!!.loadQuest(questId)
        setupToolbar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The subscription made in onStart stays active while stopped and is disposed here; each
        // onStart call disposes the previous one before subscribing again.
        if (disposable != null) {
            disposable!!.dispose()
        }
    }

    override fun onStart() {
        super.onStart()
        // Disposing any earlier subscription first means repeated onStart calls never leave two
        // listeners finishing the screen.
        disposable?.dispose()
        disposable = EventBus.instance.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any> {
                    override fun accept(event: Any) {
                        if (event is DeleteEvent) {
                            val data = Intent()
                            data.putExtra("delete", questId)
                            // Result code 2 is neither RESULT_OK nor RESULT_CANCELED, so callers
                            // can tell a deletion from an edit. QuestEditActivity uses the same
                            // code and extra.
                            setResult(2, data)
                            finish()
                        } else if (event is FinishQuestEvent) {
                            finish()
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // A child screen changed the quest, so reload it and pass the result on
                1, 101, 102 -> {
                    refreshOnResult = true
                    presenter!!.fetchQuest(questId)
                }
            }
        }
    }


    override fun onBackPressed() {
        // Each helper closes at most one overlay, and || stops at the first that reports handled,
        // so one press closes only one layer.
        if (handleFragmentBack() || handleFragmentCollapse() || handleFragmentExpand()) {
            return
        }
        // Clears the reloading flag before the screen goes away.
        if (presenter != null && presenter!!.isReloading()) {
            presenter?.setReloading(false)
        }
        super.onBackPressed()
    }

    private fun handleFragmentBack(): Boolean {
        // A null fragment, before the quest has loaded, counts as nothing to close.
        val handled = fragment?.isSearchVisible() ?: false
        if (handled) {
            fragment?.closeSearch()
        }

        return handled
    }

    private fun handleFragmentCollapse(): Boolean {
        // Because of the short-circuit above, this runs only when search was not open, and it
        // hides the keyboard even when no post is open.
        AppUtils.instance.hideKeyboard(this)
        val handled = fragment?.isPostVisible() ?: false
        if (handled) {
            fragment?.closePost()
        }

        return handled
    }

    private fun handleFragmentExpand(): Boolean {
        AppUtils.instance.hideKeyboard(this)
        val handled = fragment?.isEditPostVisible() ?: false
        if (handled) {
            fragment?.closeEditPost()
        }

        return handled
    }

    fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Uses the same overlay order as onBackPressed, but then calls finish directly, so it
        // skips the reloading reset done there.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            if (handleFragmentBack() || handleFragmentCollapse() || handleFragmentExpand()) {
                return@setNavigationOnClickListener
            }
            finish()
        }
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    companion object {
        /**
         * Request code 10 with from_interested false, so loading does not open the joined screen.
         */
        fun startForResult(context: Activity, id: String) {
            val starter = Intent(context, QuestDetailsActivity::class.java)
            starter.putExtra("id", id)
            starter.putExtra("from_interested", false)
            context.startActivityForResult(starter, 10)
        }

        /**
         * Plain start with no result. from_interested and from_user_profile fall back to false in
         * onCreate.
         */
        fun start(context: Context, id: String) {
            val starter = Intent(context, QuestDetailsActivity::class.java)
            starter.putExtra("id", id)
            context.startActivity(starter)
        }

        fun startInterested(context: Activity, id: String) {
            val starter = Intent(context, QuestDetailsActivity::class.java)
            // Opens the screen in a new task that returns to home when it ends. After loading, the
            // joined screen is shown.
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
            starter.putExtra("id", id)
            starter.putExtra("from_interested", true)
            context.startActivityForResult(starter, 10)
        }
    }
}
