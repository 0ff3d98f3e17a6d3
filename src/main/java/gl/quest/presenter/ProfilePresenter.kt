/*
 * Loads one user's profile and shows it through data-binding properties and views of the hosting
 * activity. loadProfile stores the user id and sends a GET_USER request. onRequestSuccess copies
 * the reply into the bindable setters, wires the description expander, and then builds the
 * two-page pager through populateTabs. Tab clicks, page swipes and app bar scrolling feed back
 * into the tabsEnabled flag or into view alphas. The loaded profile is kept for contact and the
 * tags page for setTagSelected, so both need a successful GET_USER reply first.
 */
package gl.quest.presenter

import android.databinding.Bindable
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.google.android.gms.analytics.HitBuilders

import de.hdodenhof.circleimageview.CircleImageView

import gl.quest.App
import gl.quest.R
import gl.quest.adapter.tabs.TitledFragmentPagerAdapter
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.custom.ExpandableTextView
import gl.quest.custom.QuestViewPager
import gl.quest.model.ActivityStatus
import gl.quest.model.HashTag
import gl.quest.model.Profile
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.ConnectActivity
import gl.quest.view.fragment.TagsFragment
import gl.quest.view.fragment.UserQuestsFragment
import retrofit2.Response

/**
 * Exposes profile fields to data binding. Every setter calls notifyPropertyChanged with the field
 * id bound in the layout, so a wrong id leaves the view showing stale text.
 */
class ProfilePresenter(val activity: BaseActivity, private val listener: ProfileListener) : RequestPresenter(activity) {

    private var displayName: String = ""
    /**
     * Assigned only in populateTabs. Because it is lateinit, reading it before that throws.
     */
    private lateinit var tagsFragment: TagsFragment

    @Bindable
    fun getDisplayName(): String {
        return displayName
    }

    fun setDisplayName(displayName: String) {
        this.displayName = displayName
        notifyPropertyChanged(92)
    }

    /**
     * Never reassigned, so getPosition always returns an empty string.
     */
    private val position: String = ""

    @Bindable
    fun getPosition(): String {
        return position
    }

    private var location: String = ""

    @Bindable
    fun getLocation(): String {
        return location
    }

    fun setLocation(location: String) {
        this.location = location
        notifyPropertyChanged(100)
    }

    private var questCount: String = "0"

    @Bindable
    fun getQuestCount(): String {
        return questCount
    }

    fun setQuestCount(quests: String) {
        this.questCount = quests
        notifyPropertyChanged(25)
    }

    private var followingCount: String = "0"

    @Bindable
    fun getFollowingCount(): String {
        return followingCount
    }

    fun setFollowingCount(followingCount: String) {
        this.followingCount = followingCount
        notifyPropertyChanged(44)
    }

    private var bio: String = ""

    @Bindable
    fun getBio(): String {
        return bio
    }

    fun setBio(bio: String) {
        this.bio = bio
        notifyPropertyChanged(81)
    }

    private var tabsEnabled: Boolean = true

    @Bindable
    fun getTabsEnabled(): Boolean {
        return tabsEnabled
    }

    fun setTabsEnabled(enabled: Boolean) {
        this.tabsEnabled = enabled
        this.notifyPropertyChanged(74)
    }

    /**
     * Set from the GET_USER reply. While it is null, contact only sends the analytics event.
     */
    private var profile: Profile? = null

    private var deleted: Boolean = false

    @Bindable
    fun isDeleted(): Boolean {
        return deleted
    }

    fun setDeleted(deleted: Boolean) {
        this.deleted = deleted
        this.notifyPropertyChanged(88)
    }

    /**
     * Only a non-blank location name sets this to true. Nothing in this class sets it back to
     * false.
     */
    @get:Bindable
    var hasWebsite: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(80)
        }

    private var memberSince: String = ""

    @Bindable
    fun getMemberSince(): String {
        return memberSince
    }

    fun setMemberSince(memberSince: String) {
        this.memberSince = memberSince
        notifyPropertyChanged(75)
    }

    private var subtitle: String = ""

    @Bindable
    fun getSubtitle(): String {
        return subtitle
    }

    fun setSubtitle(subtitle: String) {
        this.subtitle = subtitle
        notifyPropertyChanged(94)
    }

    /**
     * Filled by loadProfile and read by populateTabs for the quests page.
     */
    private var userId: String = ""

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        when (requestType) {
            ApiEndpoint.GET_USER -> {
                // The cast is unchecked. A null body or a null fullName throws here, before any
                // bindable field changes.
                val userProfile = (response as Response<Profile>).body()!!
                profile = userProfile
                setDisplayName(userProfile.fullName!!)
                setQuestCount(userProfile.interestedInQuestsCount.toString())
                setFollowingCount(userProfile.memberInQuestsCount.toString())
                setSubtitle(AppUtils.instance.pickStringByDensity(userProfile.profileImageUrl, userProfile.profileImageUrl2x))

                // A null status leaves deleted unchanged. The when is used as an expression, so it
                // must cover every ActivityStatus value.
                userProfile.status?.let {
                    setDeleted(when (it) {
                        ActivityStatus.deleted -> true
                        ActivityStatus.active -> false
                    })
                }

                // A null description leaves the bio, the expand icon and the expand listener as
                // they were.
                userProfile.shortDescription?.let { shortDescription ->
                    setBio(shortDescription)
                    // Only descriptions longer than the collapsed text can be expanded
                    activity.findViewById<ImageView>(R.id.userExpandProfileDescriptionImageView).visibility = if (shortDescription.length > 92) View.VISIBLE else View.GONE
                    // The icon and the text state mirror each other: the icon hides while expanded
                    // and shows again once collapsed.
                    activity.findViewById<ExpandableTextView>(R.id.userProfileDescriptionTextView).expandListener =
                            object : ExpandableTextView.ExpandListener {

                                override fun onExpanded() {
                                    activity.findViewById<ImageView>(R.id.userExpandProfileDescriptionImageView).visibility = View.GONE
                                }

                                override fun onCollapsed() {
                                    activity.findViewById<ImageView>(R.id.userExpandProfileDescriptionImageView).visibility = View.VISIBLE
                                }
                            }
                }
                // Blank names are skipped: for example, " " trims to "", so location and
                // hasWebsite keep their earlier values.
                userProfile.location?.name?.let { locationName ->
                    if (locationName.trim().isNotEmpty()) {
                        hasWebsite = true
                        setLocation(locationName)
                    }
                }

                // A non-blank position is shown through memberSince. The position property itself
                // stays unchanged.
                userProfile.position?.let { position ->
                    if (position.trim().isNotEmpty()) {
                        setMemberSince(position)
                    }
                }
                // Keeps the profile's tag order, which becomes the order of the tags page.
                val tagNames = ArrayList<String>(userProfile.tags.map { it.name })
                populateTabs(tagNames)
            }
            else -> {}
        }
    }

    /**
     * Builds the tags page and the user's quests page, attaches them to the pager, and hooks swipe
     * and app bar listeners. It runs once per successful GET_USER reply.
     */
    private fun populateTabs(strings: ArrayList<String>) {
        val userTags = UserSession.profile?.tags
        val tags = strings.map {
            // Marks a tag chosen when the signed-in session's profile has a tag of the same name.
            // For example, names ["a","b"] with session tags ["b"] give a unchosen and b chosen.
            // With no session profile, every tag is unchosen.
            val chosen: Boolean = userTags?.any { tag -> tag.name == it } ?: false
            HashTag(it, chosen = chosen)
        }.toList()
        tagsFragment = TagsFragment.newInstance(tags)
        val fragments = ArrayList<Fragment>()
        fragments.add(tagsFragment)
        // Page 0 is tags and page 1 is quests. These indices match the tab click listeners and the
        // position == 0 test in onPageSelected2.
        fragments.add(UserQuestsFragment.newInstance(userId, true))
        val adapter = TitledFragmentPagerAdapter(activity.supportFragmentManager, fragments)
        val scrollView = activity.findViewById<NestedScrollView>(R.id.userProfileScroll)
        scrollView.isFillViewport = true
        val questViewPager = activity.findViewById<QuestViewPager>(R.id.userProfileViewPager)
        questViewPager.adapter = adapter
        // Swipes go through onPageSelected2, so tabsEnabled follows the page that is showing.
        activity.findViewById<QuestViewPager>(R.id.userProfileViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageSelected(position: Int) {
                onPageSelected2(position)
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })

        // Fades the avatar and the location row as the app bar collapses. For example, with a
        // scroll range of 200 and an offset of -50, alpha is 1 - 50/200 = 0.75, and it reaches 0
        // when fully collapsed.
        activity.findViewById<AppBarLayout>(R.id.userProfileAppBarLayout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val offset = 1.0f - Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange

            activity.findViewById<CircleImageView>(R.id.userProfileIconImageView).alpha = offset
            activity.findViewById<LinearLayout>(R.id.userProfileLocationLay).alpha = offset
        }
    }

    /**
     * The toast shows the server's message for any failed request type.
     */
    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType)
        Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only valid after populateTabs has assigned tagsFragment.
     */
    fun setTagSelected(tagName: String, isSelected: Boolean) {
        tagsFragment.setTagSelected(tagName, isSelected)
    }

    /**
     * Tabs count as enabled only on the first (tags) page. The extra notifyPropertyChanged
     * re-notifies the same id that the setter has already sent.
     */
    fun onPageSelected2(position: Int) {
        setTabsEnabled(position == 0)
        notifyPropertyChanged(74)
    }

    /**
     * The id is stored before the request goes out because populateTabs needs it when the reply
     * arrives.
     */
    fun loadProfile(userId: String) {
        this.userId = userId
        sendRequest(QuestApiClient.instance.getUser(userId), ApiEndpoint.GET_USER, null)
    }

    val profileTabListener: View.OnClickListener
        get() {
            // The explicit call updates tabsEnabled whether or not the pager itself reports a page
            // change.
            return View.OnClickListener {
                val questViewPager = activity.findViewById<QuestViewPager>(R.id.userProfileViewPager)
                questViewPager.currentItem = 0
                onPageSelected2(0)
            }
        }

    val questsTabListener: View.OnClickListener
        get() {
            return View.OnClickListener {
                val questViewPager = activity.findViewById<QuestViewPager>(R.id.userProfileViewPager)
                questViewPager.currentItem = 1
                onPageSelected2(1)
            }
        }

    interface ProfileListener {

        fun onContact()
    }

    /**
     * The contact listener and ConnectActivity run only once a profile has loaded.
     */
    fun contact() {
        profile?.let {
            listener.onContact()
            ConnectActivity.launch(activity, it)
        }
        // The analytics event is sent on every call, loaded or not. A null App.instance throws
        // here.
        App.instance!!.tracker.send(HitBuilders.EventBuilder().setCategory("otherProfile").setAction("contact").build())
    }
}
