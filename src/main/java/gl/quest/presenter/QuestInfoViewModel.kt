/*
 * Binds a QuestDetails to observable fields and flags that the card's layout reads. showQuest
 * recomputes all of them after every bind, every refusal and every fetched quest. One main action
 * comes from the user's metadata and the quest's status through actionText, and both the button
 * label and actionButtonListener call it, so the label and the click always agree. Server calls go
 * out through sendRequest and come back by endpoint in onRequestSuccess or onRequestFailed, where
 * a fetched quest replaces the current one. The members strip keeps entries and ids in two lists
 * rebuilt together, so a tap's position finds the right id.
 */
package gl.quest.presenter

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import android.databinding.ObservableInt
import android.graphics.drawable.Drawable
import android.support.v4.app.FragmentActivity
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.RelativeLayout
import gl.quest.R
import gl.quest.adapter.MembersAdapter2
import gl.quest.api.ApiEndpoint
import gl.quest.api.ErrorCode
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.MainMember
import gl.quest.model.Post
import gl.quest.model.QuestDetails
import gl.quest.model.QuestStatus
import gl.quest.model.SearchItemType
import gl.quest.model.Tag
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.MyProfileActivity
import gl.quest.view.activity.QuestDetailsActivity
import gl.quest.view.activity.QuestPublishActivity
import gl.quest.view.activity.QuestRefusedActivity
import gl.quest.view.activity.UserProfileActivity
import gl.quest.view.activity.invite.SelectSkillsForInviteActivity
import gl.quest.view.activity.reviewTeam.FirstReviewTeamActivity
import gl.quest.view.fragment.QuestFragment

/**
 * Presents one quest card (fragment_quest): what the user may do with the quest depends on the
 * user's metadata (owner, invited, interested, team member) and on the quest's status. Screens are
 * opened through the Navigator, which the hosting fragment implements, and the post composer
 * reaches the fragment back through this class as a FeedView.
 */
class QuestInfoViewModel(private val activity: BaseActivity, private val view: View, private val navigator: Navigator) :
        RequestPresenter(activity), FeedView {

    /**
     * Null until the first bind; every listener and request helper returns early or does nothing
     * while it is null.
     */
    var quest: QuestDetails? = null
        private set

    // The card's state for the layout; bind() sets them all from the quest.
    val title = ObservableField<String>()
    // cover image url
    val subtitle = ObservableField<String>()
    // the quest's description, shown in the expandable text
    val tagText = ObservableField<String>()
    /**
     * The owner's full name, or null when the quest has no creator.
     */
    val ownerName = ObservableField<String>()
    // the owner's avatar url
    val description = ObservableField<String>()
    // creation date, shown as time ago
    val footerText = ObservableField<String>()
    /**
     * The deadline as an "open until" line; set only while dateFlag is true, so otherwise it keeps
     * its last value.
     */
    val dateText = ObservableField<String>()
    /**
     * The quest's status, also passed to getImageItemBackground to pick the action button's
     * background.
     */
    val imageItem = ObservableField<QuestStatus>()
    // status label
    val searchText = ObservableField<String>()
    // team size line
    val headerText = ObservableField<String>()
    // kick-off message of a running quest
    val extraText = ObservableField<String>()
    // the skills the user offered
    val label = ObservableField<String>()
    // label of the main action button
    val postText = ObservableField<String>()
    // invitation text
    val builderText = ObservableField<SpannableStringBuilder>()

    /**
     * The user owns the quest.
     */
    val ownerFlag = ObservableBoolean()
    // an invitation waits for the user's answer
    val loadingFlag = ObservableBoolean()
    // the quest is closed or deleted: no actions
    val visibleFlag = ObservableBoolean()
    /**
     * The opposite of loadingFlag: no invitation waits for an answer.
     */
    val bannerFlag = ObservableBoolean()
    /**
     * The user is not an interested user of the quest.
     */
    val tagFlag = ObservableBoolean()
    /**
     * A team member who is not the owner.
     */
    val shareFlag = ObservableBoolean()
    /**
     * The quest is running.
     */
    val actionFlag = ObservableBoolean()
    /**
     * A kick-off message exists and the user is the owner or a team member.
     */
    val extraFlag = ObservableBoolean()
    /**
     * A published quest with a non-empty deadline, for example status published and deadline set
     * gives true, a draft gives false.
     */
    val dateFlag = ObservableBoolean()
    // the main action button has an action
    val hasImageFlag = ObservableBoolean()
    /**
     * The opposite of hasImageFlag: there is no main action for this user.
     */
    val membersFlag = ObservableBoolean()

    // The user has joined, asked to join or cannot join, so no join offer is shown. A successful
    // join from this card sets it before the quest is fetched again.
    val hasPendingInvite = ObservableBoolean()
    // the post composer or the post editor covers the card
    val isExpanded = ObservableBoolean()
    // position of the card among the pages and their count (0 outside a pager)
    val startIndex = ObservableInt()
    /**
     * Passed to the layout together with startIndex; bind copies its limit argument here.
     */
    val endIndex = ObservableInt()

    /**
     * Changes only when the scroll position crosses the header's height, and the fragment listener
     * is told on each change.
     */
    var isScrolledPastHeader = false
        private set
    /**
     * While true, reaching the bottom of the scroll view does not call navigator.onScrollBottom.
     */
    private var scrolling = false
    /**
     * May be null; scroll changes then update only isScrolledPastHeader.
     */
    private var fragmentListener: QuestFragment.OnChangeListener? = null

    /**
     * Entries shown in the members strip, in the same order as memberIds.
     */
    private val members = ArrayList<MainMember>()
    /**
     * Same length and order as members: a user id, or null for the "+N" and invite entries, which
     * openMember handles by their flags.
     */
    private val memberIds = ArrayList<String?>()
    /**
     * The adapter reads the members list in place, so showMembers calls refresh after changing it.
     */
    private val membersAdapter = MembersAdapter2(members)
    /**
     * Set by tapping the "+N" entry and never reset here, so the strip stays fully expanded for
     * this card.
     */
    private var allMembersShown = false
    /**
     * How many users show before the "+N" entry, e.g. 8 followers give 5 entries and "+3".
     */
    private val shownMembers = 5

    /**
     * Builds the horizontal members list in code and adds it to mainMembersLay, then wires the
     * post composer's tap and the scroll listener.
     */
    init {
        val membersList = RecyclerView(activity)
        membersList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        membersList.adapter = membersAdapter
        membersAdapter.setOnItemClickListener(object : MembersAdapter2.MemberClickListener<MainMember> {
            override fun onItemClick(position: Int, item: MainMember) {
                openMember(position, item)
            }
        })
        view.findViewById<RelativeLayout>(R.id.mainMembersLay).addView(membersList)

        // Tapping the creator message opens the composer over the card and tells the host.
        view.findViewById<View>(R.id.mainCreatorMessageTxt).setOnClickListener {
            isExpanded.set(true)
            navigator.onExpanded()
        }

        val header = view.findViewById<View>(R.id.questTopLay)
        view.findViewById<NestedScrollView>(R.id.mainScrollView).setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { scrollView, _, scrollY, _, _ ->
                    // The host shows the quest title in its bar once the card's own header is out
                    // of sight.
                    val pastHeader = scrollY > header.height
                    // Comparing with the stored value makes the listener fire once per crossing,
                    // not on every scroll step.
                    if (pastHeader != isScrolledPastHeader) {
                        isScrolledPastHeader = pastHeader
                        fragmentListener?.onChanged(pastHeader)
                    }
                    // canScrollVertically(1) is false at the bottom, so each scroll event there
                    // calls onScrollBottom unless the suggestions set scrolling.
                    if (!scrolling && !scrollView.canScrollVertically(1)) {
                        navigator.onScrollBottom()
                    }
                })
    }

    /**
     * Pass null to stop header-crossing notifications.
     */
    fun setFragment(listener: QuestFragment.OnChangeListener?) {
        fragmentListener = listener
    }

    /**
     * Returns the hasPendingInvite observable itself, so callers see later changes.
     */
    fun getJoinedFlag() = hasPendingInvite

    /**
     * Returns the startIndex observable.
     */
    fun getStatusValue() = startIndex

    /**
     * Returns the endIndex observable.
     */
    fun getCountValue() = endIndex

    /**
     * Posts are loaded the first time a quest is bound; later binds only refresh the card.
     */
    fun bind(quest: QuestDetails, offset: Int, limit: Int, fetch: Boolean, activity: FragmentActivity, canEdit: Boolean, canDelete: Boolean) {
        // Checked before quest is replaced, because afterwards quest is never null.
        val firstBind = this.quest == null
        this.quest = quest
        // The page arrows pass startIndex back to the navigator.
        startIndex.set(offset)
        endIndex.set(limit)
        showQuest(quest)
        if (firstBind) {
            // The host loads posts through refresh only on this first bind.
            navigator.refresh()
        }
    }

    private fun showQuest(quest: QuestDetails) {
        val metadata = quest.userMetadata
        val owner = quest.createdBy
        // Either the closed flag or a closed or deleted status ends the quest's actions.
        val finished = quest.closed || quest.status == QuestStatus.closed || quest.status == QuestStatus.deleted
        // Leaving resets interestedUser (QuestFragment.onLeave); teamMember is not changed then.
        val member = metadata.interestedUser && metadata.teamMember
        // An invitation counts only for someone who is neither in the team nor the owner.
        val invited = metadata.invited && !member && !metadata.owner
        val joined = metadata.interestedUser
        // Computed once so the button label, hasImageFlag and membersFlag all follow the same
        // action.
        val action = actionText(quest)

        title.set(quest.title)
        subtitle.set(AppUtils.pickStringByDensity(quest.cover, quest.cover2x))
        tagText.set(quest.description)
        ownerName.set(owner?.fullName)
        description.set(AppUtils.pickStringByDensity(owner?.profileImageUrl, owner?.profileImageUrl2x))
        footerText.set(quest.createdAt)
        imageItem.set(quest.status)
        searchText.set(quest.status?.statusName)
        headerText.set(activity.getString(R.string.members_in_team, quest.membersCount.toString()))
        extraText.set(quest.kickoffMessage ?: "")
        // Skills as hashtags, e.g. ["design", "ux"] gives "#design #ux"; null gives an empty
        // string.
        label.set(metadata.helpWithTags?.joinToString(" ") { "#$it" } ?: "")
        postText.set(if (action != null) activity.getString(action) else "")
        // Bolds the owner's name inside the invite text; with no owner the match text is empty.
        builderText.set(AppUtils.boldMatch(activity.getString(R.string.notification_quest_invite, owner?.fullName, quest.title), owner?.fullName ?: ""))

        dateFlag.set(quest.status == QuestStatus.published && quest.deadline.isNotEmpty())
        if (dateFlag.get()) {
            dateText.set(activity.getString(R.string.open_until, AppUtils.formatLongDate(quest.deadline)))
        }

        ownerFlag.set(metadata.owner)
        loadingFlag.set(invited)
        bannerFlag.set(!invited)
        visibleFlag.set(finished)
        tagFlag.set(!metadata.interestedUser)
        shareFlag.set(member && !metadata.owner)
        actionFlag.set(quest.status == QuestStatus.running)
        extraFlag.set(!quest.kickoffMessage.isNullOrEmpty() && (metadata.owner || member))
        hasImageFlag.set(action != null)
        membersFlag.set(action == null)
        // True for the owner, anyone who joined or was invited, or a finished quest. A plain
        // visitor of an open quest gets false, so the join offer shows.
        hasPendingInvite.set(metadata.owner || joined || invited || finished)

        // Only the owner and the team write posts.
        view.findViewById<View>(R.id.mainCreatorMessageTxt).visibility =
                if ((metadata.owner || member) && !finished) View.VISIBLE else View.GONE
        // Both redraw from the quest just stored in this.quest.
        showPostCount()
        showMembers()
    }

    /**
     * The main action of the card for this user: the owner moves the quest on (publish the draft,
     * build the team once people asked to join, finish it while it runs); others who joined may
     * leave. Null when there is nothing to do.
     */
    private fun actionText(quest: QuestDetails): Int? {
        // The owner branch is checked first, so an owner who is also an interested user still gets
        // the owner's action. For example, a published quest with 0 interested users gives null
        // for the owner, and with 3 it gives build team.
        val metadata = quest.userMetadata
        return when {
            metadata.owner -> when (quest.status) {
                QuestStatus.drafted -> R.string.quest_action_publish
                QuestStatus.published -> if (quest.interestedUsersCount > 0) R.string.quest_action_build_team else null
                QuestStatus.running -> R.string.quest_action_finish
                else -> null
            }
            metadata.interestedUser -> R.string.leave
            else -> null
        }
    }

    private fun showPostCount() {
        // A null quest compares unequal to 0, so the empty-posts view is hidden.
        view.findViewById<View>(R.id.mainEmptyPostLay).visibility = if (quest?.postsCount == 0) View.VISIBLE else View.GONE
    }

    /**
     * The people who asked to join or are in the team; after the first few a "+N" entry shows the
     * rest on tap. The owner gets an entry that invites a person for chosen skills.
     */
    private fun showMembers() {
        // Both lists are cleared and rebuilt together to keep their positions aligned.
        val quest = quest ?: return
        val myId = UserSession.profile.id
        members.clear()
        memberIds.clear()
        val users = quest.followers.map { it.user }
        // E.g. 7 users give 5 entries until the "+N" entry is tapped, then all 7.
        val shown = if (allMembersShown) users else users.take(shownMembers)
        shown.forEach {
            members.add(MainMember(it.fullName, AppUtils.pickStringByDensity(it.profileImageUrl, it.profileImageUrl2x), isMe = it.id == myId))
            memberIds.add(it.id)
        }
        // The "+N" entry counts the users left out, e.g. 7 users with 5 shown give "+2"; it has a
        // null id.
        if (users.size > shown.size) {
            members.add(MainMember(null, "+" + (users.size - shown.size), isMore = true))
            memberIds.add(null)
        }
        // Only the owner of a published quest gets the invite entry, which is always last.
        if (quest.userMetadata.owner && quest.status == QuestStatus.published) {
            members.add(MainMember(null, null, isSuggest = true, isInvite = true))
            memberIds.add(null)
        }
        membersAdapter.refresh()
    }

    private fun openMember(position: Int, member: MainMember) {
        val quest = quest ?: return
        // The adapter position indexes memberIds because both lists were built in the same order.
        val id = memberIds[position]
        when {
            // Expands the strip in place; the rebuild drops the "+N" entry.
            member.isMore -> {
                allMembersShown = true
                showMembers()
            }
            // Passes the quest's tag names and the ids now listed; filterNotNull drops the nulls
            // of the "+N" and invite entries.
            member.isInvite -> SelectSkillsForInviteActivity.start(activity, quest.id,
                    ArrayList(quest.tags.map { it.name }), ArrayList(memberIds.filterNotNull()))
            member.isMe -> MyProfileActivity.start(activity)
            // Another user's profile; entries with a null id do nothing.
            id != null -> UserProfileActivity.start(activity, id)
        }
    }

    /**
     * Backgrounds of the main action: outlined while the quest is open or in work, none once it
     * is over.
     */
    fun getImageItemBackground(status: QuestStatus?): Drawable? {
        // Matches actionText: published and running quests and drafts have a background, other
        // statuses none.
        return when (status) {
            QuestStatus.published -> AppUtils.getDrawable(R.drawable.edit_profile_sign_out_button_back)
            QuestStatus.drafted, QuestStatus.running -> AppUtils.getDrawable(R.drawable.onboarding_dialog_btn_back)
            else -> null
        }
    }

    /**
     * The action is taken from the current quest at click time, the same way showQuest chose the
     * label. When there is no action, nothing happens.
     */
    val actionButtonListener = View.OnClickListener {
        quest?.let { quest ->
            when (actionText(quest)) {
                // Drafts open the publish screen prefilled from the quest, as in QuestViewModel.
                R.string.quest_action_publish -> QuestPublishActivity.start(activity, quest.id, quest.title, quest.description, quest.deadline, quest.tags, "", quest.cover, false)
                R.string.quest_action_build_team -> FirstReviewTeamActivity.start(activity, quest.id)
                // The finish action goes through the navigator's openQuestPublish with only the
                // quest id.
                R.string.quest_action_finish -> navigator.openQuestPublish(quest.id)
                // The leave action opens the navigator's seen list; the leave request itself is
                // leaveQuest.
                R.string.leave -> navigator.openSeenList()
            }
        }
    }

    // join the quest
    val notJoinedListener = View.OnClickListener {
        // The owner's name falls back to an empty string when the quest has no creator.
        quest?.let { navigator.openTeamBuilder(it.id, it.createdBy?.fullName ?: "", it.tags) }
    }

    // accept the invitation
    val primaryButtonListener = View.OnClickListener {
        quest?.let { navigator.openInviteFlow(it.id, it.createdBy?.fullName ?: "", it.tags) }
    }

    // refuse the invitation
    val secondaryButtonListener = View.OnClickListener {
        // On success onRequestSuccess clears invited, redraws and opens the refused screen.
        quest?.let { sendRequest(QuestApiClient.getInstance().refuseInvitation(it.id), ApiEndpoint.REFUSE_INVITATION) }
    }

    /**
     * Opens the user's own profile when the owner is the signed-in user, otherwise the owner's
     * profile by id.
     */
    val ownerRowListener = View.OnClickListener {
        quest?.createdBy?.let {
            if (it.id == UserSession.profile.id) {
                MyProfileActivity.start(activity)
            } else {
                UserProfileActivity.start(activity, it.id)
            }
        }
    }

    /**
     * Both arrows pass this card's page position, so the host moves relative to it.
     */
    val leftIconListener = View.OnClickListener { navigator.previousPage(startIndex.get()) }

    val rightIconListener = View.OnClickListener { navigator.nextPage(startIndex.get()) }

    /**
     * Success sets seen on the quest's metadata; failure is dropped without a message.
     */
    fun markSeen() {
        quest?.let { sendRequest(QuestApiClient.getInstance().sendAsSeen(it.id), ApiEndpoint.SEND_SEEN) }
    }

    /**
     * Success hands over to navigator.onLeave.
     */
    fun leaveQuest() {
        quest?.let { sendRequest(QuestApiClient.getInstance().leaveQuest(it.id), ApiEndpoint.LEAVE_QUEST) }
    }

    /**
     * Only clears the flag; the next showQuest recomputes it from the quest.
     */
    fun hidePendingInvite() {
        hasPendingInvite.set(false)
    }

    /**
     * After an answer to an invitation: a paged card opens the quest's own screen, which shows the
     * new state; the quest's screen reloads the quest.
     */
    fun openDetails(refresh: Boolean) {
        // With refresh false the quest is fetched again, and onRequestSuccess redraws it or
        // reports a deleted quest.
        val quest = quest ?: return
        if (refresh) {
            QuestDetailsActivity.start(activity, quest.id)
        } else {
            sendRequest(QuestApiClient.getInstance().getQuest(quest.id), ApiEndpoint.GET_QUEST)
        }
    }

    /**
     * After a join: the quest's screen is opened again, replacing the current one when this card is
     * already on it.
     */
    fun reopenQuestDetails(refresh: Boolean) {
        // The new quest screen starts first; with refresh false the current activity is closed
        // after it.
        val quest = quest ?: return
        QuestDetailsActivity.start(activity, quest.id)
        if (!refresh) {
            activity.finish()
        }
    }

    /**
     * Same fetch as openDetails, under its own endpoint; onRequestSuccess handles both alike.
     */
    fun updateFollowers() {
        quest?.let { sendRequest(QuestApiClient.getInstance().getQuest(it.id), ApiEndpoint.UPDATE_FOLLOWERS) }
    }

    /**
     * A post was added to or removed from the quest (an edit from the socket removes the old one).
     */
    fun updateFollowerCount(postAdded: Boolean = false, postEdited: Boolean = false) {
        // Both flags may be set; e.g. a count of 4 goes to 5 and back to 4. The count never drops
        // below 0, and only the empty-posts view is updated.
        val quest = quest ?: return
        if (postAdded) {
            quest.postsCount++
        }
        if (postEdited && quest.postsCount > 0) {
            quest.postsCount--
        }
        showPostCount()
    }

    /**
     * While the mention/skill suggestions are open the card is scrolled to them, and reaching the
     * bottom loads no posts.
     */
    fun setScrolling(scrolling: Boolean) {
        // The full scroll is queued with post so it runs after the current layout work; turning it
        // off does not scroll.
        this.scrolling = scrolling
        if (scrolling) {
            val scrollView = view.findViewById<NestedScrollView>(R.id.mainScrollView)
            scrollView.post { scrollView.fullScroll(View.FOCUS_DOWN) }
        }
    }

    /**
     * The card is covered and the host shows the chosen post.
     */
    fun showPost(post: Post) {
        isExpanded.set(true)
        navigator.showPost(post)
    }

    // The post composer: a post was sent.
    override fun loadMore() {
        // Uncovers the card and lets the host collapse its composer.
        isExpanded.set(false)
        navigator.onCollapsed()
    }

    // The composer's text started a skill or a mention.
    override fun addComment(type: SearchItemType) {
        navigator.handleAction(type)
    }

    // The skill or mention being typed changed.
    override fun showError(message: String) {
        navigator.showTextMessage(message)
    }

    // The skill or mention ended.
    override fun refresh() {
        navigator.onBack()
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        // The base class handles the reply first; the cases below add the card's own reactions.
        super.onRequestSuccess(response, requestType)
        when (requestType) {
            // Only the local metadata changes; nothing is redrawn.
            ApiEndpoint.SEND_SEEN -> quest?.let { it.userMetadata.seen = true }
            ApiEndpoint.LEAVE_QUEST -> navigator.onLeave()
            // The invitation is cleared locally, so the redraw drops the invite bar before the
            // refused screen opens.
            ApiEndpoint.REFUSE_INVITATION -> quest?.let {
                it.userMetadata.invited = false
                showQuest(it)
                QuestRefusedActivity.start(activity, it.createdBy?.fullName ?: "")
            }
            ApiEndpoint.GET_QUEST, ApiEndpoint.UPDATE_FOLLOWERS -> {
                // The fetched quest replaces the stored one, even when it is deleted.
                val quest = response as QuestDetails
                this.quest = quest
                // A deleted quest is handed to the host and is not drawn.
                if (quest.status == QuestStatus.deleted) {
                    navigator.onDeleted()
                } else {
                    showQuest(quest)
                }
            }
            else -> {}
        }
    }

    override fun onRequestFailed(e1: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        // The base class handles the failure first.
        super.onRequestFailed(e1, requestType, response)
        // A seen mark that did not reach the server is not worth a dialog.
        if (requestType == ApiEndpoint.SEND_SEEN) {
            return
        }
        // A quest that no longer exists on the server is handled like a deleted one; other errors
        // show their message.
        if (response.code == ErrorCode.NOT_FOUND.value) {
            navigator.onDeleted()
        } else {
            navigator.showMessageDialog(response.message)
        }
    }

    /**
     * Implemented by the hosting fragment; every screen change and host-side effect of the card
     * goes through it.
     */
    interface Navigator {
        fun openQuestPublish(id: String)
        fun openTeamBuilder(id: String, fullName: String, tags: ArrayList<Tag>)
        fun openInviteFlow(id: String, fullName: String, tags: ArrayList<Tag>)
        fun openSeenList()
        fun showMessageDialog(text: String)
        fun onScrollBottom()
        fun onDeleted()
        fun onLeave()
        fun onExpanded()
        fun onCollapsed()
        fun previousPage(position: Int)
        fun nextPage(position: Int)
        fun refresh()
        fun handleAction(type: SearchItemType)
        fun onBack()
        fun showTextMessage(text: String)
        fun showPost(post: Post)
    }
}
