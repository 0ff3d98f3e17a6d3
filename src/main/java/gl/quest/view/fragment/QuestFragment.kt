/*
 * Shows one quest's details screen. onCreateView inflates the layout, builds a QuestInfoViewModel
 * presenter over it, binds it through QuestFragmentBinding, and lays the quest's tags out in a
 * FlowLayout, with a "+N" counter that reveals the rest on click. The presenter calls back through
 * the Navigator methods below to open activities, dialogs and child fragments, which are found and
 * replaced by tag strings. An EventBus subscription from onStart updates tag matching or the
 * pending-invite flag, and a two-second timer set in onResume marks the quest seen. A factory must
 * set quest before the view is created, because onCreateView dereferences its tags with !!.
 */
package gl.quest.view.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.transition.TransitionManager
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.binder.UrlImageLoader
import gl.quest.custom.TagView
import gl.quest.data.EmptyEvent
import gl.quest.data.EventBus
import gl.quest.data.UpdatePeopleSkillDetails
import gl.quest.databinding.QuestFragmentBinding
import gl.quest.model.HashTag
import gl.quest.model.Post
import gl.quest.model.QuestDetails
import gl.quest.model.SearchItem
import gl.quest.model.SearchItemType
import gl.quest.model.Tag
import gl.quest.presenter.FeedView
import gl.quest.presenter.QuestInfoViewModel
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.JoinQuestActivity
import gl.quest.view.activity.QuestFinishActivity
import gl.quest.view.activity.SkillDetailsActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import org.apmem.tools.layouts.FlowLayout

class QuestFragment : BaseFragment(), QuestInfoViewModel.Navigator {

    /**
     * Stays null until a factory or updateQuest sets it. onCreateView, applySkillUpdate, onLeave,
     * onExpanded and updateQuest all dereference it with !!.
     */
    var quest: QuestDetails? = null
    /**
     * offset and limit go to presenter.bind unchanged. adjustCounts shifts both by the same delta,
     * so delta -1 turns offset 5 and limit 10 into 4 and 9.
     */
    var offset: Int = 0
    var limit: Int = 0
    /**
     * Only create sets this, from its fetch argument. It gates the seen-marking timer in onResume
     * and onPause, and it is forwarded to bind, openDetails and reopenQuestDetails.
     */
    var refreshEnabled: Boolean = false
    /**
     * canEdit is set only by createWithListener. Both flags are passed straight through to
     * presenter.bind.
     */
    var canEdit: Boolean = false
    var canDelete: Boolean = false

    var presenter: QuestInfoViewModel? = null
    private var rootView: View? = null
    var hostActivity: FragmentActivity? = null
    /**
     * Holds the single EventBus subscription opened in onStart, which onDestroy disposes.
     */
    private var disposable: Disposable? = null
    /**
     * Becomes true once delayedTask has run, so later onResume calls stop rescheduling markSeen
     * even when quest.userMetadata.seen still reads false.
     */
    private var suppressRefresh: Boolean = false
    /**
     * Assigned only in refresh. onScrollBottom, onCollapsed, the showPost listener, updatePost and
     * deletePost use it unchecked, so refresh must run first; only addPost tests isInitialized.
     */
    lateinit var postFragment: PostsFragment
    var listener: OnChangeListener? = null
    /**
     * Defaults to QuestNavigator, which only logs; create replaces it with the caller's listener.
     */
    var navigation: NavigationListener = QuestNavigator()

    /**
     * openTeamBuilder starts JoinQuestActivity with joinRequestCode and openInviteFlow with
     * editRequestCode. onActivityResult branches on these two and on the literal 12.
     */
    private val joinRequestCode = 11
    private val editRequestCode = 10

    /**
     * Child fragment tags used with find, replace and remove. postFragmentTag names the
     * SearchFragment that onExpanded puts in questContainer, while postsFragmentTag names the
     * PostsFragment list from refresh.
     */
    val postFragmentTag = "post_fragment"
    val editPostFragmentTag = "edit_post_fragment"
    private val postsFragmentTag = "posts_fragment"
    val searchFragmentTag = "search_fragment"

    companion object {
        private const val LEFT_QUEST_ID = "LEFT_QUEST_ID"

        /**
         * Used when the caller pages through quests: it supplies navigation, and fetch becomes
         * refreshEnabled, which enables the seen timer and is passed on to the presenter.
         */
        fun create(quest: QuestDetails, offset: Int, limit: Int,
                   navigation: NavigationListener, listener: OnChangeListener, fetch: Boolean): QuestFragment {
            val fragment = QuestFragment()
            fragment.quest = quest
            fragment.offset = offset
            fragment.limit = limit
            fragment.navigation = navigation
            fragment.listener = listener
            fragment.refreshEnabled = fetch
            return fragment
        }

        /**
         * Leaves offset and limit at 0, refreshEnabled false and navigation at the logging
         * default, so the seen timer never runs for fragments made this way.
         */
        fun createWithListener(quest: QuestDetails, listener: OnChangeListener, canEdit: Boolean = false): QuestFragment {
            val fragment = QuestFragment()
            fragment.quest = quest
            fragment.canEdit = canEdit
            fragment.listener = listener
            return fragment
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * delayedTask runs there.
     */
    private val handler = Handler()

    /**
     * Sets suppressRefresh before calling markSeen, so a resume after this point does not schedule
     * a second call.
     */
    private val delayedTask = object : Runnable {
        override fun run() {
            suppressRefresh = true
            presenter?.markSeen()
        }
    }

    /**
     * Opens SkillDetailsActivity for the tapped tag's text within this quest. Every
     * HashTagClickListener routes through here.
     */
    val hashTagListener = object : ItemListener<HashTag> {
        override fun onItemSelected(item: HashTag) {
            SkillDetailsActivity.start(context!!, item.text, quest!!.id);
        }
    }

    interface NavigationListener {
        fun onNextClick(position: Int)
        fun onPrevClick(position: Int)
        fun onRemove(questId: String)
    }

    interface OnChangeListener {
        fun onChanged(changed: Boolean)
    }

    /**
     * Order matters here: the presenter needs rootView, and hostActivity must be set before
     * populateHashTags, which uses it for screen width and to build TagViews. A null tag list or
     * null matching throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_quest, container, false)

        // The cast requires the host activity to be a BaseActivity.
        presenter = QuestInfoViewModel(activity as BaseActivity, rootView!!, this)
        presenter!!.setFragment(listener)

        hostActivity = activity!!

        val binding = QuestFragmentBinding.bind(rootView!!, UrlImageLoader())
        binding.setQuest(presenter)

        val tags = quest?.tags
        val hashTagList = tags!!.map {
            HashTag(it.name, chosen = it.matching!!)
        }
        populateHashTags(rootView!!, hashTagList)
        quest?.let { presenter?.bind(it, offset, limit, refreshEnabled, hostActivity!!, canEdit, canDelete) }
        return rootView
    }

    /**
     * Lets through only the two event types the subscriber in onStart handles; every other bus
     * event is dropped.
     */
    private object UpdateEventFilter : Predicate<Any> {
        override fun test(event: Any): Boolean {
            return event is UpdatePeopleSkillDetails || event is EmptyEvent
        }
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Cancels a pending markSeen, so leaving within two seconds of resuming does not mark the
     * quest seen. onResume schedules it again.
     */
    override fun onPause() {
        super.onPause()
        if (refreshEnabled) {
            handler.removeCallbacks(delayedTask)
        }
    }

    override fun onResume() {
        super.onResume()
        val isSeen = quest?.userMetadata?.seen ?: false
        // The timer is scheduled only when all three hold. For example, with refreshEnabled true,
        // seen false and suppressRefresh false, markSeen fires 2000 ms after resume unless onPause
        // comes first.
        if (refreshEnabled && !isSeen && !suppressRefresh) {
            handler.postDelayed(delayedTask, 2000)
        }
    }

    override fun onStart() {
        super.onStart()
        // The subscription made here is disposed in onDestroy, not in onStop. Each onStart
        // disposes the previous subscription before replacing it, so only one is held.
        disposable?.dispose()
        disposable = EventBus.instance
                .asObservable()
                .filter(UpdateEventFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it is UpdatePeopleSkillDetails) {
                        applySkillUpdate(it)
                    } else if (it is EmptyEvent) {
                        // An EmptyEvent carries no data; it only raises the presenter's
                        // pending-invite flag.
                        presenter?.hasPendingInvite?.set(true)
                    }
                }
    }

    /**
     * DismissClickListener and CancelClickListener behave the same: each only dismisses the
     * dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            di.dismiss()
        }
    }

    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            di.dismiss()
        }
    }

    /**
     * First measures tags until the running width reaches 4/3 of (screen width minus 80dp),
     * starting from the width of a counter tag. For example, 1080px minus 240px gives 840, plus
     * 280 gives 1120. Measured views are never attached.
     */
    private fun populateHashTags(rootView: View, hashtags: List<HashTag>) {
        var itemCount = 0
        val optimalTextWidth = (AppUtils.instance.getScreenWidth(hostActivity!!) - AppUtils.instance.dpToPx(80f))
        val optimalTextWidthOneHalf = optimalTextWidth + (AppUtils.instance.getScreenWidth(hostActivity!!) - AppUtils.instance.dpToPx(80f)) / 3

        var currentTotalWidth = 0

        // Reserve room for the counter tag
        val moreItem = TagView(hostActivity!!)
        moreItem.highlighted = true
        // itemCount is still 0 here, so this measuring counter reads "+" followed by the full tag
        // count.
        moreItem.bind("+" + (hashtags.size - itemCount), false)
        currentTotalWidth += moreItem.tagWidth

        // Count how many tags fit into the available width
        for (i in 0 until hashtags.size) {
            // The width check comes before a tag is added, so the last counted tag may overrun.
            // With a limit of 1120, a counter of 100 and 300px tags, the totals run 100, 400, 700,
            // 1000, then 1300, so four tags are counted.
            if (currentTotalWidth < optimalTextWidthOneHalf) {
                itemCount += 1
                val hashTag = hashtags[i]
                val hashTagView = TagView(hostActivity!!, hashTag)
                hashTagView.bind(hashTag.text, hashTag.chosen)
                currentTotalWidth += hashTagView.tagWidth
            } else {
                break
            }
        }

        // The counter appears only when some tags were not counted; otherwise the else branch
        // attaches every tag.
        if (hashtags.size > itemCount) {
            // Show up to itemCount items then expand the list on more.

            for (i in 0 until itemCount) {
                val hashTag = hashtags[i]
                val hashTagView = TagView(hostActivity!!, hashTag)
                hashTagView.bind(hashTag.text, hashTag.chosen)
                hashTagView.setOnClickListener(HashTagClickListener(hashTagView, this@QuestFragment, rootView))
                rootView.findViewById<FlowLayout>(R.id.mainFlowLayout).addView(hashTagView)
            }

            // Display count of remaining tags
            val moreItem = TagView(hostActivity!!)
            moreItem.highlighted = true
            // Shows how many tags are hidden, for example "+6" when 10 tags exist and 4 are shown.
            moreItem.bind("+" + (hashtags.size - itemCount), false)
            moreItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Animate items
                    val transition = android.support.transition.AutoTransition()
                    // The click adds tags itemCount through the end, each animated by
                    // AutoTransition on the FlowLayout, and then removes the counter, so expanding
                    // happens only once.
                    for (i in itemCount until hashtags.size) {
                        val hashTag = hashtags[i]
                        val hashTagView = TagView(hostActivity!!, hashTag)
                        val params = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT)
                        hashTagView.bind(hashTag.text, hashTag.chosen)
                        hashTagView.layoutParams = params
                        TransitionManager.beginDelayedTransition(rootView.findViewById<FlowLayout>(R.id.mainFlowLayout), transition)
                        hashTagView.setOnClickListener(HashTagClickListener(hashTagView, this@QuestFragment, rootView))
                        rootView.findViewById<FlowLayout>(R.id.mainFlowLayout).addView(hashTagView)
                    }
                    // Remove the counter tag
                    rootView.findViewById<FlowLayout>(R.id.mainFlowLayout).removeView(moreItem)
                }
            })
            rootView.findViewById<FlowLayout>(R.id.mainFlowLayout).addView(moreItem)
        } else {
            // Show all
            hashtags.forEach {
                val hashTagView = TagView(hostActivity!!, it)
                hashTagView.bind(it.text, it.chosen)
                hashTagView.setOnClickListener(HashTagClickListener(hashTagView, this@QuestFragment, rootView))
                rootView.findViewById<FlowLayout>(R.id.mainFlowLayout).addView(hashTagView)
            }
        }
    }

    private class HashTagClickListener(private val tagView: TagView, private val fragment: QuestFragment, private val view: View) : View.OnClickListener {
        override fun onClick(v: View) {
            fragment.hashTagListener.onItemSelected(tagView.hashTag)
        }
    }

    /**
     * Ignores updates for other quests. It mutates the matching tag in place, then rebuilds the
     * whole tag row from quest.tags, since showHashTags clears the FlowLayout first.
     */
    private fun applySkillUpdate(i: UpdatePeopleSkillDetails) {
        if (i.questId == quest!!.id) {
            quest!!.tags.forEach {
                if (it.name == i.tagName) {
                    it.matching = i.matching
                }
            }
            val newList = quest!!.tags.map { HashTag(it.name, chosen = it.matching!!) }
            showHashTags(ArrayList(newList))
        }
    }

    /**
     * Default navigation that only logs each call; it does no paging and removes nothing.
     */
    private class QuestNavigator : NavigationListener {
        override fun onNextClick(position: Int) {
            AppUtils.instance.logMessage("onNextClick click $position")
        }

        override fun onPrevClick(position: Int) {
            AppUtils.instance.logMessage("onPrevClick click $position")
        }

        override fun onRemove(questId: String) {
            AppUtils.instance.logMessage("onRemove click $questId")
        }
    }

    //-----------CALLBACKS-------------------------

    override fun openQuestPublish(id: String) {
        QuestFinishActivity.start(context!!, id)
    }

    override fun openTeamBuilder(id: String, fullName: String, tags: ArrayList<Tag>) {
        // Both calls open JoinQuestActivity; this one uses joinRequestCode with the last flag
        // false, and openInviteFlow uses editRequestCode with it true.
        JoinQuestActivity.start(this, id, fullName, tags, joinRequestCode, false)
    }

    override fun openInviteFlow(id: String, fullName: String, tags: ArrayList<Tag>) {
        JoinQuestActivity.start(this, id, fullName, tags, editRequestCode, true)
    }

    override fun openSeenList() {
        // Asks for confirmation to leave the quest; only the positive button calls
        // presenter.leaveQuest.
        AlertDialog.Builder(hostActivity!!)
                .setTitle(R.string.leave_quest)
                .setMessage(getString(R.string.are_you_sure_leave_quest))
                .setCancelable(true)
                .setPositiveButton(R.string.leave) { di, i ->
                    presenter?.leaveQuest()
                    di.dismiss()
                }
                .setNegativeButton(R.string.cancel, CancelClickListener)
                .create()
                .show()
    }

    override fun showMessageDialog(text: String) {
        AlertDialog.Builder(activity!!)
                .setTitle(presenter?.quest?.title)
                .setMessage(text)
                .setPositiveButton(R.string.ok, DismissClickListener)
                .create()
                .show()
    }

    override fun onScrollBottom() {
        // Delegates to the posts list, which must already exist from refresh.
        postFragment.syncPresenterCount()
    }

    override fun onDeleted() {
        // The dialog cannot be cancelled, and OK finishes the host activity, since the quest no
        // longer exists.
        AlertDialog.Builder(hostActivity!!)
                .setTitle(quest?.title)
                .setMessage(getString(R.string.quest_has_been_deleted))
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    activity?.finish()
                    dialog.dismiss()
                }
                .create()
                .show()
    }

    override fun onLeave() {
        // Clears the user's invite and interest flags. It then drops the first follower whose user
        // id contains the profile id, a substring match rather than equality, and rebinds the
        // presenter to refresh the view.
        presenter?.hidePendingInvite()
        quest?.userMetadata!!.invited = false
        quest?.userMetadata!!.interestedUser = false

        val interestedUser = quest
                ?.followers
                ?.firstOrNull {
                    it.user.id.orEmpty()
                            .contains(UserSession.profile.id!!)
                }

        quest?.followers?.remove(interestedUser)
        // Reload this
        presenter?.bind(quest!!, offset, limit, refreshEnabled, hostActivity!!, canEdit, canDelete)
    }

    override fun onExpanded() {
        // Places a SearchFragment under postFragmentTag; the presenter must also implement
        // FeedView, or the cast throws.
        replaceChildFragment(R.id.questContainer, SearchFragment().newInstance(quest!!.id, presenter!! as FeedView), postFragmentTag)
    }

    override fun onCollapsed() {
        // Reloads the posts list, closes any search overlay, then removes the expanded fragment.
        postFragment.loadMore()
        onBack()
        removeChildFragment(postFragmentTag)
    }

    /**
     * Each check is false when no child with that tag exists.
     */
    fun isSearchVisible() = findChildFragment(searchFragmentTag)?.isVisible ?: false

    fun isPostVisible() = findChildFragment(postFragmentTag)?.isVisible ?: false

    fun isEditPostVisible() = findChildFragment(editPostFragmentTag)?.isVisible ?: false

    fun closePost() {
        // Clears the presenter's expanded flag as well as removing the fragment, so the two stay
        // in step.
        presenter?.isExpanded?.set(false)
        removeChildFragment(postFragmentTag)
    }

    fun closeEditPost() {
        presenter?.isExpanded?.set(false)
        removeChildFragment(editPostFragmentTag)
    }

    fun closeSearch() {
        removeChildFragment(searchFragmentTag)
    }

    override fun previousPage(position: Int) {
        navigation.onPrevClick(position)
    }

    override fun nextPage(position: Int) {
        navigation.onNextClick(position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored. The join code first asks navigation to remove
        // this quest, then reopens the details; the literal 12 refreshes followers.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == editRequestCode) {
                presenter?.openDetails(refreshEnabled)
            } else if (requestCode == joinRequestCode) {
                quest?.id?.let { navigation.onRemove(it) }
                presenter?.reopenQuestDetails(refreshEnabled)
            } else if (requestCode == 12) {
                presenter!!.updateFollowers()
            }
        }
    }

    override fun refresh() {
        // Does nothing without a quest; otherwise it swaps in a fresh posts list, and selecting a
        // post there goes to presenter.showPost.
        if (quest != null) {

            postFragment = PostsFragment.newInstance(quest!!.id, quest!!.title, object : PostsFragment.PostListener {
                override fun onPostSelected(post: Post) {
                    Log.d("EDIT_POST", "override fun onEditPost(post: Post) {")
                    presenter?.showPost(post)
                }
            })
            replaceChildFragment(R.id.mainPostsContainer, postFragment, postsFragmentTag)
        }
    }

    override fun handleAction(type: SearchItemType) {
        // Opens the search overlay only if none is showing. A chosen item is inserted into the
        // expanded fragment, which is cast to SearchFragment, and the overlay closes only when
        // that fragment is visible.
        if (!isSearchVisible()) {
            presenter?.setScrolling(true)
            replaceChildFragment(R.id.questPostSearchContainer, PostSearchFragment.newInstance(type, object : PostSearchFragment.PostItemSelectListener {
                override fun onItemSelected(text: SearchItem) {
                    val postFragment = findChildFragment(postFragmentTag)
                    if (postFragment != null && postFragment.isVisible) {
                        (postFragment as SearchFragment).insertSuggestion(text)
                        removeChildFragment(searchFragmentTag)
                    }
                }
            }), searchFragmentTag)
        }
    }

    override fun onBack() {
        // Closes a visible search overlay and re-enables presenter scrolling, undoing what
        // handleAction set.
        val searchFragment = findChildFragment(searchFragmentTag)
        if (searchFragment != null && searchFragment.isVisible) {
            removeChildFragment(searchFragmentTag)
            presenter?.setScrolling(false)
        }
    }

    override fun showTextMessage(text: String) {
        // Forwards the text as a query to the visible search overlay, which is cast to
        // PostSearchFragment; it has no effect otherwise.
        val searchFragment = findChildFragment(searchFragmentTag)
        if (searchFragment != null && searchFragment.isVisible) {
            (searchFragment as PostSearchFragment).searchItems(text)
        }
    }

    fun setOverlayAlpha(alpha: Float, ignore: Boolean) {
        // When ignore is true, alpha is applied as given; otherwise it is inverted, so 0.3 becomes
        // 0.7.
        if (ignore) {
            view?.findViewById<FrameLayout>(R.id.questOverLay)?.alpha = alpha
        } else {
            view?.findViewById<FrameLayout>(R.id.questOverLay)?.alpha = 1 - alpha
        }
    }

    fun showHashTags(hashTags: ArrayList<HashTag>) {
        // Clears the existing tag views first, because populateHashTags only appends.
        rootView!!.findViewById<FlowLayout>(R.id.mainFlowLayout).removeAllViews()
        populateHashTags(rootView!!, hashTags)
    }

    // Tags the current user also has are shown as chosen
    fun updateQuest(updateQuest: QuestDetails) {
        // Unlike onCreateView and applySkillUpdate, chosen comes from the user's profile tags
        // rather than tag.matching. Null profile tags throw at the !!.
        quest = updateQuest
        presenter?.bind(quest!!, offset, limit, refreshEnabled, hostActivity!!, canEdit, canDelete)
        val userTags = UserSession.profile.tags
        val hashTagList = quest!!.tags.map { tag ->
            HashTag(tag.name, chosen = userTags?.any { it.name == tag.name }!!)
        }
        showHashTags(ArrayList(hashTagList))
    }

    fun adjustCounts(delta: Int) {
        // Keeps the fragment's window and the presenter's startIndex and endIndex shifted by the
        // same delta, so a delta of 1 moves them all forward by one.
        offset += delta
        limit += delta
        presenter?.startIndex?.let { it.set(it.get() + delta) }
        presenter?.endIndex?.let { it.set(it.get() + delta) }
    }

    override fun showPost(post: Post) {
        // Hide post fragment
        removeChildFragment(postFragmentTag)
        replaceChildFragment(R.id.questContainer, EditPostFragment()
                .newInstance(post, object : EditPostFragment.Listener {
                    override fun onEditVisibilityChanged(modified: Boolean) {
                        // The posts list reloads only when the editor reports a change; either way
                        // the editor closes and expanded is cleared.
                        if (modified) {
                            postFragment.loadMore()
                        }
                        presenter?.isExpanded?.set(false)
                        removeChildFragment(editPostFragmentTag)
                    }
                }), editPostFragmentTag)
    }

    fun addPost(post: Post) {
        // The follower count is updated even when the posts list has not been created yet, in
        // which case the new post is not prepended.
        presenter?.updateFollowerCount(postAdded = true)
        if (::postFragment.isInitialized) {
            postFragment.adapter?.prependComment(post)
        }
    }

    fun updatePost(post: Post) {
        // This and deletePost expect refresh to have created the posts fragment already.
        postFragment.adapter?.replaceComment(post)
    }

    fun deletePost(postId: String) {
        // Closes the editor first, then updates the count and removes the post from the list.
        closeEditPost()
        presenter?.updateFollowerCount(postEdited = true)
        postFragment.adapter?.removeComment(postId)
    }

    /**
     * Returns the presenter's isScrolledPastHeader value, or null before onCreateView creates the
     * presenter.
     */
    fun isQuestOwner() = presenter?.isScrolledPastHeader

}
