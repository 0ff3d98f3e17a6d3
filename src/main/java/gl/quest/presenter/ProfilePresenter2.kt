/*
 * Backs the data-bound profile screen: it fetches the profile, copies chosen profile values into
 * string properties, and keeps the selected tab in step with a three-page ViewPager. Each setter
 * stores its value and calls notifyPropertyChanged with a fixed numeric id so bound views refresh.
 * setupViewPager must run once the layout exists, because it looks up the pager, scroll view, app
 * bar and header views by id, wires their listeners, and ends by requesting the profile.
 * onRequestSuccess then either fills the properties from the GET_PROFILE payload and stores the
 * profile in UserSession, or sets the notification count.
 */
package gl.quest.presenter

import android.databinding.Bindable
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import de.hdodenhof.circleimageview.CircleImageView
import gl.quest.R
import gl.quest.adapter.tabs.TitledFragmentPagerAdapter
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.custom.QuestViewPager
import gl.quest.model.Profile
import gl.quest.model.Tag
import gl.quest.model2.NotificationCountResponse
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.EditProfileActivity
import gl.quest.view.activity.SettingsActivity
import gl.quest.view.fragment.MyQuestsFragment
import gl.quest.view.fragment.ProfileMembersFragment
import gl.quest.view.fragment.ProfileQuestsFragment
import kotlin.math.abs
import retrofit2.Response

class ProfilePresenter2(activity: BaseActivity) :
    RequestPresenter(activity) {

    /**
     * Readable by callers but assignable only inside this class.
     */
    var activity: BaseActivity = activity
        private set

    private var pageIndex = 0
    /**
     * Null until the first GET_PROFILE success; openEditProfile depends on it being set.
     */
    private var profile: Profile? = null

    private val name = ""

    private var title = ""

    private var description = ""

    private var location = ""

    private var followers = "0"

    private var questCount = "0"

    private val draftCount = "0"

    private var notificationCount = "0"

    private var skills = ""

    private var rating = "0"

    private var viewCount = "0"

    /**
     * Stores the selected tab and notifies bindings; it is reached from tab clicks, page swipes
     * and setupViewPager.
     */
    fun setPageIndex(index: Int) {
        pageIndex = index
        notifyPropertyChanged(74)
    }

    fun selectPage(index: Int) {
        setPageIndex(index)
    }


    @Bindable
    fun getPageIndex(): Int {
        return pageIndex
    }

    /**
     * MARK_NOTIFICATION has no branch in onRequestSuccess, so a successful reply changes no
     * property here.
     */
    fun markNotificationRead(notifictionId: String) {
        val request = QuestApiClient.getInstance().markNotificationAsSeen(notifictionId)
        sendRequest(request, ApiEndpoint.MARK_NOTIFICATION)
    }

    fun loadProfile() {
        val request = QuestApiClient.getInstance().getProfile()
        sendRequest(request, ApiEndpoint.GET_PROFILE, null)
    }

    /**
     * Moves the pager to the first page and records it; once setupViewPager has added its page
     * listener, the page change also reaches selectPage through onPageSelected, storing the same
     * index again.
     */
    fun createFirstTabClickListener(): View.OnClickListener {
        return View.OnClickListener {
            activity.findViewById<QuestViewPager>(R.id.profileViewPager)
                .currentItem = 0
            selectPage(0)
        }
    }

    fun createSecondTabClickListener(): View.OnClickListener {
        return View.OnClickListener {
            activity.findViewById<QuestViewPager>(R.id.profileViewPager)
                .currentItem = 1
            selectPage(1)
        }
    }

    fun createThirdTabClickListener(): View.OnClickListener {
        return View.OnClickListener {
            activity.findViewById<QuestViewPager>(R.id.profileViewPager)
                .currentItem = 2
            selectPage(2)
        }
    }

    /**
     * Sends the same GET_PROFILE request as loadProfile, so the reply is handled by the same
     * branch of onRequestSuccess.
     */
    fun refreshProfile() {
        val request = QuestApiClient.getInstance().getProfile()
        sendRequest(request, ApiEndpoint.GET_PROFILE, null)
    }

    fun openEditProfile() {
        // Requires a loaded profile: before the first GET_PROFILE success profile!! throws, and
        // the cast throws if tags is not an ArrayList.
        EditProfileActivity.launch(activity, profile!!, profile!!.tags as ArrayList<Tag>)
    }

    fun openSettings() {
        SettingsActivity.launch(activity)
    }

    /**
     * The fragments are added in the order MyQuests, ProfileQuests, ProfileMembers, so indexes 0,
     * 1 and 2 in the tab listeners refer to them in that order.
     */
    fun setupViewPager(highlightInterestedTab: Boolean) {
        val fragments = ArrayList<Fragment>()
        val fragmentOne = MyQuestsFragment()
        val fragmentTwo = ProfileQuestsFragment()
        val fragmentThree = ProfileMembersFragment()

        fragments.add(fragmentOne)
        fragments.add(fragmentTwo)
        fragments.add(fragmentThree)

        val fragmentAdapter = TitledFragmentPagerAdapter(
            activity.supportFragmentManager,
            fragments
        )

        // Makes the scroll view stretch its child to at least the viewport height.
        val recycler = activity.findViewById<NestedScrollView>(R.id.profileScroll)
        recycler.isFillViewport = true

        activity.findViewById<QuestViewPager>(R.id.profileViewPager)
            .adapter = fragmentAdapter

        activity.findViewById<QuestViewPager>(R.id.profileViewPager)
            .addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(
                    state: Int
                ) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Keeps pageIndex in line with swipes as well as with the tab click listeners.
                override fun onPageSelected(position: Int) {
                    selectPage(position)
                }
            })

        // Fade the avatar and location out while the app bar collapses
        activity.findViewById<AppBarLayout>(R.id.profileAppBarLayout)
            .addOnOffsetChangedListener(
                object :
                    AppBarLayout.OnOffsetChangedListener {
                    override fun onOffsetChanged(
                        appBarLayout: AppBarLayout,
                        verticalOffset: Int
                    ) {
                        // Maps collapse to opacity: with a totalScrollRange of 300, an offset of
                        // -150 gives 1 - 150/300 = 0.5, fully expanded (0) gives 1, and fully
                        // collapsed (-300) gives 0.
                        val percentage =
                            1f - abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                        activity.findViewById<CircleImageView>(R.id.profileIconImageView)
                            .alpha =
                            percentage
                        activity.findViewById<LinearLayout>(R.id.profileLocationLay)
                            .alpha =
                            percentage
                    }
                })
        // Opens on the third page when asked, before the profile is requested.
        if (highlightInterestedTab) {
            activity.findViewById<QuestViewPager>(R.id.profileViewPager)
                .currentItem = 2

            selectPage(2)
        }

        // Requested last, after the pager and all listeners are in place.
        loadProfile()
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        when (requestType) {
            ApiEndpoint.GET_PROFILE -> {


                // The wrapper's body() holds the payload; a null payload throws here instead of
                // leaving the fields half filled.
                val responseProfile = response as Response<*>

                // Every later step uses profile!!, and the nullable fields read with !! (fullName,
                // location, position) also throw if missing.
                profile = responseProfile.body()!! as Profile

                setQuestCount(
                    profile!!.postsCount.toString()
                )
                setFollowers(
                    profile!!.likesCount
                        .toString()
                )
                setTitle(
                    profile!!.fullName!!
                )

                // An empty or null location name is replaced with "" so the name!! below cannot
                // throw; a null location itself still would.
                profile!!.location!!.name =
                    if (TextUtils.isEmpty(profile!!.location!!.name)) "" else profile!!.location!!.name!!
                setLocation(
                    profile!!.location!!.name!!
                )
                profile!!.profileImageUrl =
                    if (TextUtils.isEmpty(profile!!.profileImageUrl)) ""
                    else profile!!.profileImageUrl
                // The skills property receives a density-based pick between the two image URLs,
                // not skill data.
                setSkills(
                    AppUtils.pickStringByDensity(profile!!.profileImageUrl,
                        profile!!.profileImageUrl2x)
                )
                // viewCount takes memberInQuestsCount and rating takes interestedInQuestsCount,
                // both as strings.
                setViewCount(
                    profile!!.memberInQuestsCount
                        .toString()
                )
                setRating(
                    profile!!.interestedInQuestsCount
                        .toString()
                )
                setDescription(
                    profile!!.position!!
                )
                // Saved only after all properties are set, so the session copy carries the
                // normalized location name and image URL.
                UserSession.saveProfile(profile!!)
            }
            ApiEndpoint.NOTIFICATIONS_COUNT -> {
                val responseCount = response as Response<*>

                // The count is shown in its string form; a null body throws here.
                setNotificationCount(
                    (responseCount.body()!! as NotificationCountResponse).result.toString()
                )
            }
            else -> {}
        }
    }

    /**
     * Always "" because name is a fixed val that is never assigned.
     */
    fun getName(): String {
        return name
    }

    /**
     * Receives the profile's fullName in onRequestSuccess.
     */
    fun setTitle(value: String) {
        title = value
        notifyPropertyChanged(92)
    }

    @Bindable
    fun getTitle(): String {
        return title
    }

    /**
     * Receives the profile's position in onRequestSuccess.
     */
    fun setDescription(value: String) {
        description = value
        notifyPropertyChanged(75)
    }

    @Bindable
    fun getDescription(): String {
        return description
    }

    fun setLocation(value: String) {
        location = value
        notifyPropertyChanged(100)
    }

    @Bindable
    fun getLocation(): String {
        return location
    }

    /**
     * Receives the profile's likesCount as a string.
     */
    fun setFollowers(value: String) {
        followers = value
        notifyPropertyChanged(60)
    }

    /**
     * Receives the profile's postsCount as a string.
     */
    fun setQuestCount(value: String) {
        questCount = value
        notifyPropertyChanged(27)
    }

    fun setNotificationCount(value: String) {
        notificationCount = value
        notifyPropertyChanged(91)
    }

    @Bindable
    fun getSkills(): String {
        return skills
    }

    fun setSkills(value: String) {
        skills = value
        notifyPropertyChanged(94)
    }

    fun setRating(value: String) {
        rating = value
        notifyPropertyChanged(65)
    }

    @Bindable
    fun getRating(): String {
        return rating
    }

    fun setViewCount(value: String) {
        viewCount = value
        notifyPropertyChanged(5)
    }

    @Bindable
    fun getViewCount(): String {
        return viewCount
    }

}
