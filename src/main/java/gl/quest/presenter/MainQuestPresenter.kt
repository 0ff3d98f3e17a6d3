/*
 * Drives the main screen's swipeable pager of quests: it fetches quests from the API in batches,
 * builds a TitledFragmentPagerAdapter of QuestFragment pages from the first response and appends
 * every later response to it. reload sends the first request, and onRequestSuccess routes each
 * GET_QUEST result to setupPager or appendQuests. The page change listener asks for the next batch
 * when the user settles on the last loaded page. isLoading, totalCount and pendingPage are shared
 * between the request callbacks, that listener and reloadQuests, while expand state, titles,
 * emptiness and notification counts go back to the host through QuestCallbacks.
 */
package gl.quest.presenter

import android.databinding.Bindable
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Toast
import com.google.android.gms.analytics.HitBuilders
import gl.quest.App
import gl.quest.R
import gl.quest.adapter.tabs.TitledFragmentPagerAdapter
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.custom.QuestViewPager
import gl.quest.model.Post
import gl.quest.model.QuestDetails
import gl.quest.model.QuestStatus
import gl.quest.model.ShortPostResponse
import gl.quest.model2.NotificationCountResponse
import gl.quest.model2.QuestsResponse
import gl.quest.util.AppUtils
import gl.quest.util.TagViews
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.MyProfileActivity
import gl.quest.view.fragment.QuestFragment
import retrofit2.Response

class MainQuestPresenter(val activity: BaseActivity,
                         val listener: QuestCallbacks) : RequestPresenter(activity) {
    /**
     * Chooses whether the next GET_QUEST response builds the pager or is appended; it is cleared
     * on the first response, so responses to reloadQuests go through appendQuests.
     */
    private var firstLoad = true
    /**
     * Page index to jump to when the next appended response arrives, with -1 meaning none;
     * reloadQuests also sizes its request so this index is loaded.
     */
    private var pendingPage = -1
    /**
     * Server-reported total, compared with the adapter count to decide whether another batch
     * exists.
     */
    var totalCount = 0
        private set
    private var offset = 0
    /**
     * Bound to the layout and kept equal to what was last sent to the host through expand or
     * collapse.
     */
    @Bindable var expanded = false
        set(value) {
            field = value
            notifyPropertyChanged(102)
        }
    private var pagerAdapter: TitledFragmentPagerAdapter? = null
    /**
     * Set by loadQuests and cleared on GET_QUEST success or failure; reloadQuests and the paging
     * trigger do nothing while it is set.
     */
    var isLoading = false
        private set

    /**
     * Total handed to each new QuestFragment together with its one-based index.
     */
    private var questTotal = 0

    /**
     * Quests requested per batch: with 5 loaded and 12 in total, settling on index 4 requests
     * offset 5, count 5.
     */
    private val pageSize = 5

    val placeholder = ""

    @Bindable
    var searchText = ""
        set(value) {
            field = value
            notifyPropertyChanged(17)
        }

    private fun setupPager(l: QuestsResponse){
        val fragments = ArrayList<Fragment>()
        // The response must carry a quest list, and metadata when that list is non-empty; the !!
        // assertions throw otherwise.
        val size = l.quests!!.size
        pagerAdapter = TitledFragmentPagerAdapter(activity.supportFragmentManager, fragments)
        if (size > 0) {
            searchText = l.quests!![0].title
            questTotal = l.metadata!!.totalCount

            // Indices are one-based, so the first quest gets 1.
            var i = 0
            l.quests!!.forEach { ag ->
                i++
                pagerAdapter!!.addFragment(QuestFragment.create(ag, i, questTotal, itemListener, fragmentListener, true), ag.title)
            }
        }

        activity.findViewById<QuestViewPager>(R.id.mainViewPager).adapter = pagerAdapter

        // Keeps page overlays in step with dragging and does the per-page work once a swipe
        // settles.
        activity.findViewById<QuestViewPager>(R.id.mainViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            private var selectedPage: Int = 0
            private var lastPage: Int = 0
            private var scrollOffset: Float = 0.toFloat()
            private var scrollingBack = false

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val view = activity.findViewById<QuestViewPager>(R.id.mainViewPager)

                TagViews.hideKeyboard(activity, view)

                // Clamps lastPage after pages were removed; with no pages it becomes -1.
                if (fragments.size <= lastPage) {
                    lastPage = fragments.size - 1
                }

                // Dragging back toward an earlier page updates the overlay of the page being left,
                // and scrollingBack stops the forward branch from also animating until the scroll
                // reaches offset 0.
                if (lastPage > position) {
                    (fragments[lastPage] as QuestFragment).setOverlayAlpha(positionOffset, false)
                    scrollingBack = true
                } else {
                    if (fragments.size == 0) {
                        return
                    }

                    if (!scrollingBack) {
                        (fragments[position] as QuestFragment).setOverlayAlpha(positionOffset, true)
                    }
                }

                scrollOffset = positionOffset

                // Offset 0 means the drag has come to rest on a page, so the back-scroll flag is
                // reset and the host collapses.
                if (scrollOffset == 0f) {
                    scrollingBack = false
                    listener.collapse()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // 0 is ViewPager.SCROLL_STATE_IDLE, so this runs only once the pager has settled.
                if (state == 0) {
                    // Both indices are reset to 0 if removals left them past the end of the list.
                    if (selectedPage >= fragments.size) {
                        selectedPage = 0
                    }
                    val pos = selectedPage

                    if (lastPage >= fragments.size) {
                        lastPage = 0
                    }

                    if (fragments.size == 0) {
                        return
                    }

                    val newTopFragment = fragments[pos] as QuestFragment
                    newTopFragment.setOverlayAlpha(0f, true)

                    if (lastPage != -1) {
                        val prevTopFragment = fragments[lastPage] as QuestFragment
                        prevTopFragment.setOverlayAlpha(0f, true)
                    }

                    val size = activity.findViewById<QuestViewPager>(R.id.mainViewPager).adapter!!.count - 1
                    // The page just before the new one is also reset, e.g. settling on index 3
                    // clears index 2; index 0 has none.
                    if (pos in 1..size) {
                        val prevBottomFragment = fragments[pos - 1] as QuestFragment
                        prevBottomFragment.setOverlayAlpha(0f, true)
                    }

                    lastPage = selectedPage

                    App.instance!!
                            .tracker
                            .send(HitBuilders.EventBuilder()
                                    .setCategory("main")
                                    .setAction("swipe")
                                    .build())

                    // When isQuestOwner returns null, expanded and the host are left as they were.
                    newTopFragment.isQuestOwner()?.let {
                        expanded = it
                        if (expanded) {
                            listener.expand()
                        } else {
                            listener.collapse()
                        }
                    }

                    searchText = pagerAdapter!!.titles[pos]

                    // Load the next page once the last loaded quest is shown
                    if (!isLoading && pagerAdapter!!.count - 1 == pos) {
                        // A further batch is fetched only while fewer pages exist than the server
                        // total.
                        if (pagerAdapter!!.count < totalCount) {
                            loadQuests(pageSize)
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                selectedPage = position
            }
        })
    }

    /**
     * Numbering continues from the current count: 5 existing pages plus 5 new ones get indices 6
     * to 10.
     */
    private fun appendQuests(l: QuestsResponse){
        val size = pagerAdapter!!.count
        val newSize = l.quests!!.size
        questTotal = l.metadata!!.totalCount
        if (newSize > 0) {
            var i = size
            l.quests!!.forEach { ag ->
                i++
                pagerAdapter?.addFragment(QuestFragment.create(ag, i, l.metadata!!.totalCount, itemListener, fragmentListener, true), ag.title)
            }
            pagerAdapter?.notifyDataSetChanged()
            // When the adapter was empty, as after reloadQuests cleared it, the pager is put back
            // on the first page.
            if (size == 0) {
                activity.findViewById<QuestViewPager>(R.id.mainViewPager).currentItem = 0
            }
        }
    }

    /**
     * The parameter is the number of quests to fetch, not a page index; the offset sent is the
     * count already in the adapter, which is 0 right after reloadQuests.
     */
    private fun loadQuests(page: Int){
        isLoading = true
        if (pagerAdapter != null) {
            sendRequest(QuestApiClient.instance.getQuests(pagerAdapter!!.count, page), ApiEndpoint.GET_QUEST)
        }
    }

    /**
     * Matches the page by quest id and drops its title before the fragment, since indexOf no
     * longer finds the fragment once removed; every remaining page's counts then fall by one, and
     * a quest with no page is ignored.
     */
    private fun removeQuest(ag: QuestDetails) {
        pagerAdapter?.let {
            val frags = it.fragments
                    .filter { it -> (it as QuestFragment).quest?.id == ag.id }
                    .toList()

            val frag = frags.firstOrNull()
            frag?.let {
                pagerAdapter!!.titles.removeAt(pagerAdapter!!.fragments.indexOf(it))
                pagerAdapter!!.fragments.remove(it)
                pagerAdapter!!.fragments.forEach {
                    (it as QuestFragment).adjustCounts(-1)
                }

                pagerAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private val itemListener = object : QuestFragment.NavigationListener {
        override fun onNextClick(position: Int) {
            if (activity.findViewById<QuestViewPager>(R.id.mainViewPager).adapter != null)
                if (activity.findViewById<QuestViewPager>(R.id.mainViewPager).currentItem < activity.findViewById<QuestViewPager>(R.id.mainViewPager).adapter!!.count) {
                    activity.findViewById<QuestViewPager>(R.id.mainViewPager).setCurrentItem(activity.findViewById<QuestViewPager>(R.id.mainViewPager).currentItem + 1, true)
                }
        }

        // A removal requested from inside a page rebuilds the whole list rather than dropping one
        // fragment.
        override fun onRemove(questId: String) {
            reloadQuests()
        }

        override fun onPrevClick(position: Int) {
            if (activity.findViewById<QuestViewPager>(R.id.mainViewPager).adapter != null)
                if (activity.findViewById<QuestViewPager>(R.id.mainViewPager).currentItem > 0)
                    activity.findViewById<QuestViewPager>(R.id.mainViewPager).setCurrentItem(activity.findViewById<QuestViewPager>(R.id.mainViewPager).currentItem - 1, true)
        }
    }

    /**
     * Lets a page change the expand state directly, with the host told the same value.
     */
    private val fragmentListener = object : QuestFragment.OnChangeListener {
        override fun onChanged(value: Boolean) {
            expanded = value

            if (expanded) {
                listener.expand()
            } else {
                listener.collapse()
            }
        }
    }

    /**
     * Opens the profile screen and records a tracking event for it.
     */
    private fun openProfile() {
        MyProfileActivity.start(activity)

        App.instance!!
                .tracker
                .send(HitBuilders.EventBuilder()
                        .setCategory("main")
                        .setAction("goProfile")
                        .build())

    }

    /**
     * Only the page on screen is checked, so a post for a quest on another page is not added.
     */
    fun updateQuest(post: Post) {
        val viewPager = activity.findViewById<QuestViewPager>(R.id.mainViewPager) ?: return
        val adapter = pagerAdapter ?: return
        if (adapter.count <= 0)
            return

        val item = adapter.getItem(viewPager.currentItem) as QuestFragment
        item.quest?.let {
            if(it.id == post.quest) {
                item.addPost(post)
            }
        }
    }

    /**
     * The new quest is prepended as index 1, so each existing page's counts first move up by one;
     * its total is questTotal plus the quest being added.
     */
    fun addQuest(newQuest: QuestDetails) {
        val adapter = pagerAdapter ?: return

        adapter.fragments.forEach {
            (it as QuestFragment).adjustCounts(1)
        }

        adapter.prependFragment(QuestFragment.create(newQuest, 1, questTotal + 1, itemListener, fragmentListener, true), newQuest.title)

        adapter.notifyDataSetChanged()
    }

    fun updateQuestState(post: ShortPostResponse) {
        val viewPager = activity.findViewById<QuestViewPager>(R.id.mainViewPager) ?: return
        val adapter = pagerAdapter ?: return

        // As in updateQuest, only the visible page is checked, and an empty adapter is skipped.
        if (adapter.count <= 0)
            return

        val item = adapter.getItem(viewPager.currentItem) as QuestFragment
        item.quest?.let {
            if(it.id == post.quest) {
                // Removes the post by id from the visible quest's page.
                item.deletePost(post.id)
            }
        }
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)

        when (requestType) {
            ApiEndpoint.GET_QUEST -> {
                isLoading = false

                val l = response as QuestsResponse

                AppUtils.logMessage("quests.metadata.totalCount: " + l.metadata!!.totalCount + ", quests.metadata.offset: " + l.metadata!!.offset)

                totalCount = l.metadata!!.totalCount
                offset = l.metadata!!.offset

                // The host learns about emptiness before the pager is built or extended.
                listener.setEmpty(totalCount == 0)

                listener.onQuestsLoaded()

                if (firstLoad) {
                    firstLoad = false
                    setupPager(l)
                } else {
                    appendQuests(l)
                    // appendQuests has already reset an emptied pager to page 0, so this moves on
                    // to the pending page, e.g. index 7 after reloadQuests fetched 8 quests.
                    if(pendingPage != -1) {
                        activity.findViewById<QuestViewPager>(R.id.mainViewPager).setCurrentItem(pendingPage, true)
                        pendingPage = -1
                    }
                }
            }
            ApiEndpoint.NOTIFICATIONS_COUNT -> {
                // This endpoint's result arrives as a Retrofit Response, so its body is unwrapped
                // and cast.
                val countResponse = response as Response<*>

                listener.setNotificationCount((countResponse.body()!! as NotificationCountResponse).result)
            }
            else -> {}
        }
    }

    /**
     * Clearing isLoading lets paging or reloadQuests start again; the toast shows the server
     * message for a failure of any request type.
     */
    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType, response)

        if (requestType == ApiEndpoint.GET_QUEST) {
            isLoading = false
        }

        Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Failure without an error body: isLoading is cleared but no message is shown.
     */
    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint) {
        super.onRequestFailed(e, requestType)
        if (requestType == ApiEndpoint.GET_QUEST) {
            isLoading = false
        }
    }

    fun setPendingPage(page: Int) {
        pendingPage = page
    }

    /**
     * Only a quest on the visible page goes through the host's confirmation, with isDeleted saying
     * whether its status is already deleted; others are removed at once.
     */
    fun deleteQuest(quest: QuestDetails) {
        val frag = pagerAdapter?.fragments
                ?.get(activity.findViewById<QuestViewPager>(R.id.mainViewPager).currentItem)

        if ((frag as QuestFragment).quest?.id == quest.id) {
            listener.confirmDelete(quest, quest.status == QuestStatus.deleted) {
                removeQuest(quest)
            }
        } else {
            removeQuest(quest)
        }
    }

    /**
     * A running quest is taken out of the pager through deleteQuest; a quest in any other status
     * has its matching page updated in place.
     */
    fun refreshQuest(quest: QuestDetails) {
        if (quest.status == QuestStatus.running) {
            deleteQuest(quest)
            return
        }

        pagerAdapter?.let { adapter ->
            adapter.fragments
                    .filter { (it as QuestFragment).quest?.id == quest.id }
                    .toList()
                    .firstOrNull()
                    ?.let {
                        (it as QuestFragment).updateQuest(quest)
                    }
        }
    }

    val adapter: TitledFragmentPagerAdapter?
        get() = pagerAdapter

    /**
     * A new listener object is created on each read.
     */
    val profileClickListener: View.OnClickListener
        get() = object : View.OnClickListener {
            override fun onClick(view: View) {
                openProfile()
            }
        }

    fun requestNotificationsCount() {
        sendRequest(QuestApiClient.instance.getNotificationCount(true), ApiEndpoint.NOTIFICATIONS_COUNT)
    }

    /**
     * Requests the first page from offset 0 until the pager exists; later resumes reload through
     * reloadQuests, since the response is appended to any pages already present.
     */
    fun reload() {
        if (pagerAdapter != null) return
        sendRequest(QuestApiClient.instance.getQuests(0, pageSize), ApiEndpoint.GET_QUEST)
    }

    fun refreshNotifications() {
        requestNotificationsCount()
    }

    /**
     * Empties the pager and refetches from offset 0; skipped while a quest request is pending or
     * before the pager exists.
     */
    fun reloadQuests() {
        if (isLoading) {
            return
        }

        if (pagerAdapter != null) {
            listener.onReloadStarted()

            pagerAdapter!!.fragments.clear()
            pagerAdapter!!.titles.clear()
            pagerAdapter!!.notifyDataSetChanged()

            var page = pageSize
            // The request covers the pending page: with pendingPage 7 the count is 8, otherwise it
            // is pageSize, 5.
            page = if (pendingPage >= page) { pendingPage + 1 } else { page }

            loadQuests(page)
        }
    }

    /**
     * Implemented by the host screen; confirmDelete has to call onConfirm for the removal to
     * happen.
     */
    interface QuestCallbacks {
        fun setEmpty(empty: Boolean)
        fun setNotificationCount(count: Int)
        fun expand()
        fun collapse()

        fun confirmDelete(quest: QuestDetails, isDeleted: Boolean, onConfirm: () -> Unit)

        fun onReloadStarted()

        fun onQuestsLoaded()
    }
}
