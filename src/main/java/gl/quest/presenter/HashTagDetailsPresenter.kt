/*
 * Drives a hashtag details screen: it binds one tag and builds a two-tab pager of quest and people
 * fragments for it, then toggles that tag in the user's profile. The toggle sends the whole tag
 * list through updateProfile. On success, the presenter saves the returned tags to the session and
 * posts an UpdatePeopleSkillDetails event. selectedTags, tagTree, isLoading and isTagSelected are
 * shared by the click listeners and the request callbacks. bindHashtag must run first, because
 * profile is lateinit and hashtagName is read with !!.
 */
package gl.quest.presenter

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.view.View
import gl.quest.R
import gl.quest.adapter.tabs.TitledFragmentPagerAdapter
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.custom.QuestViewPager
import gl.quest.data.EventBus
import gl.quest.data.UpdatePeopleSkillDetails
import gl.quest.model.Profile
import gl.quest.model.Tag
import gl.quest.model.User
import gl.quest.onboarding.request.UpdateUserBody
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity
import gl.quest.view.fragment.SkillDetailPeopleFragment
import gl.quest.view.fragment.SkillQuestsFragment

class HashTagDetailsPresenter(val activity: BaseActivity) : RequestPresenter(activity) {

    /**
     * Only the pager listener sets this flag, to the opposite of isFirstPage; the tab click
     * listeners update isFirstPage alone.
     */
    val isNotFirstPage = ObservableBoolean(false)
    val isTagSelected = ObservableBoolean(false)
    val hashtagName = ObservableField<String>()
    val isFirstPage = ObservableBoolean(true)
    val isLoading = ObservableBoolean(false)
    private lateinit var profile: Profile
    /**
     * Not used for any request; it is passed unchanged into every posted UpdatePeopleSkillDetails
     * event.
     */
    private var questId:String=""

    private fun setupViewPager() {

        val tabItems = ArrayList<Fragment>()
        // hashtagName holds the "#"-prefixed form set by bindHashtag, so both fragments receive
        // the tag with its "#".
        val questFragment = SkillQuestsFragment.newInstance(hashtagName.get()!!)
        tabItems.add(questFragment)
        val peopleFragment = SkillDetailPeopleFragment.newInstance(hashtagName.get()!!)
        tabItems.add(peopleFragment)
        val adapter = TitledFragmentPagerAdapter(activity.supportFragmentManager, tabItems)

        val scrollView: NestedScrollView = activity.findViewById(R.id.hashTagDetailsScroll)
        // Stretches the scroll view's content to the viewport height, so the pager is not
        // collapsed when its pages are short.
        scrollView.isFillViewport = true

        val viewPager: QuestViewPager = activity.findViewById(R.id.hashTagDetailsViewPager)
        viewPager.adapter = adapter

        // Swipes also keep isFirstPage and isNotFirstPage in step; position 0 is the quests tab
        // because it was added first.
        activity.findViewById<QuestViewPager>(R.id.hashTagDetailsViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                isNotFirstPage.set(position != 0)
                updateFirstPage(position)
            }

        })
    }

    /**
     * One request body is reused for every click, and setTags replaces its tag list each time.
     */
    private val tagTree = UpdateUserBody()

    fun createTagClickListener(tag: String) = object : View.OnClickListener {
        override fun onClick(v: View?) {
            isLoading.set(true)
            // The body always carries the full resulting list, not a delta: with selectedTags
            // ["a","b"], clicking "#b" while selected sends only Tag("a","tree",true).
            if (isTagSelected.get()) {
                selectedTags.remove(tag.removePrefix("#").trim())
                tagTree.setTags(selectedTags.map {
                    Tag(it, "tree", true)
                })
                val call = QuestApiClient.instance
                    .updateProfile(tagTree)
                sendRequest(call, ApiEndpoint.REMOVE_SKILL)
            } else {
                // The contains check keeps a repeated add click from sending the same name twice.
                if (!selectedTags.contains(tag.removePrefix("#").trim())) selectedTags.add(tag.removePrefix("#").trim())
                tagTree.setTags(selectedTags.map {
                    Tag(it, "tree", true)
                })
                val call = QuestApiClient.instance
                    .updateProfile(tagTree)
                sendRequest(call, ApiEndpoint.ADD_SKILL)
            }
        }
    }

    /**
     * Every success response is cast to User before the endpoint is checked.
     */
    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        val userResponse = response as User
        isLoading.set(false)
        when (requestType) {
            ApiEndpoint.REMOVE_SKILL -> {
                // The flag is set before posting, so the event carries the new selection state
                // (false here, true for ADD_SKILL).
                isTagSelected.set(false)
                // The profile tags are replaced by the server's list, not by the local
                // selectedTags, before being saved to the session.
                profile.tags = userResponse.tags as ArrayList<Tag>
                UserSession.saveProfile(profile)
                AppUtils.instance.logMessage(" Before sending ${System.currentTimeMillis()} ")
                EventBus.instance.post(
                    UpdatePeopleSkillDetails(
                        userResponse,
                        ApiEndpoint.REMOVE_SKILL,
                        hashtagName.get()!!.removePrefix("#").trim(),
                        isTagSelected.get(),
                        questId
                    )
                )
            }
            ApiEndpoint.ADD_SKILL -> {
                isTagSelected.set(true)
                profile.tags = userResponse.tags as ArrayList<Tag>
                UserSession.saveProfile(profile)
                AppUtils.instance.logMessage(" Before sending ADD_SKILL ${System.currentTimeMillis()}")
                EventBus.instance.post(
                    UpdatePeopleSkillDetails(
                        userResponse,
                        ApiEndpoint.ADD_SKILL,
                        hashtagName.get()!!.removePrefix("#").trim(),
                        isTagSelected.get(),
                        questId
                    )
                )
            }
            else -> {

            }
        }
    }

    /**
     * The tag arrives without "#"; the prefix is added only for display and for the fragments.
     */
    fun bindHashtag(tag: String,questId:String) {
        this.questId=questId
        hashtagName.set("#$tag")
        profile = UserSession.profile
        selectedTags.addAll(profile.tags.map { it.name })
        // The flag turns true if any profile tag name equals the tag exactly, and is never reset
        // to false here.
        selectedTags.filter { it == tag }.forEach {
            isTagSelected.set(true)
        }
        setupViewPager()
    }

    /**
     * Both failure variants only clear isLoading; selectedTags keeps the local add or remove.
     */
    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint) {
        super.onRequestFailed(e, requestType)
        AppUtils.instance.logMessage("FAILED $requestType ${e.message}")
        isLoading.set(false)
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType, response)
        AppUtils.instance.logMessage("FAILED $requestType ${e.message}")
        isLoading.set(false)
    }

    fun updateFirstPage(position: Int) {
        this.isFirstPage.set(position == 0)
    }

    /**
     * Holds bare tag names without "#", the form compared and sent in tagTree.
     */
    private var selectedTags: MutableList<String> = ArrayList()

    fun createFirstPageClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Setting currentItem may also fire onPageSelected, which sets the same flag
                // again; that repeat is harmless.
                val viewPager = activity.findViewById<QuestViewPager>(R.id.hashTagDetailsViewPager)
                viewPager.currentItem = 0
                updateFirstPage(0)
            }
        }
    }

    fun createSecondPageClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                val viewPager = activity.findViewById<QuestViewPager>(R.id.hashTagDetailsViewPager)
                viewPager.currentItem = 1
                updateFirstPage(1)
            }
        }
    }

    val title: String = ""
}
