/*
 * Loads a quest's review team and its members with two requests sent one after the other without
 * waiting. It also exposes a member summary through properties that notify on change.
 * onRequestSuccess tells the replies apart by endpoint, and the review list goes straight to the
 * listener. The member list gets the signed-in user added at the front. It then sets
 * placeholderText and isMembersShown and fills the members list that openMembers passes to
 * PeopleActivity. hideProgress runs on each success and each three-argument failure, once for
 * every reply.
 */
package gl.quest.presenter

import android.app.Activity
import android.text.SpannableStringBuilder
import android.view.View
import gl.quest.R
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.Profile
import gl.quest.model2.QuestMembersResponse
import gl.quest.model2.ReviewListModel
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils
import gl.quest.view.activity.PeopleActivity
import retrofit2.Response

class TeamPresenter(private val activity: Activity, val listener: TeamListener) : RequestPresenter(activity) {

    val label = ""

    /**
     * Starts as "Only you" and goes back to it whenever the member reply holds nobody besides the
     * signed-in user.
     */
    var placeholderText: SpannableStringBuilder? = SpannableStringBuilder("Only you")
        set(value) {
            field = value
            notifyPropertyChanged(41)
        }

    /**
     * Filled only by a member reply with more than one entry once the signed-in user is added.
     * openMembers does nothing while it is empty.
     */
    private val members = ArrayList<Profile>()

    var isMembersShown: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(13)
        }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)

        listener.hideProgress()

        when (requestType) {
            ApiEndpoint.REVIEW_TEAM_LIST -> listener.showTeam((response as Response<List<ReviewListModel>>).body()!!)

            ApiEndpoint.QUEST_MEMBERS -> {
                val members = ArrayList((response as Response<List<QuestMembersResponse>>).body()!!)
                // Prepends the signed-in user's profile, with an empty list and true, so the count
                // includes them. For example, a reply of 2 members gives 3, and members_in_team is
                // formatted with "3", which boldMatch also receives.
                members.add(0, QuestMembersResponse(UserSession.getProfile(), ArrayList(), true))

                // More than one entry means at least one member besides the signed-in user.
                if (members.size > 1) {
                    val memberCount = members.size

                    placeholderText = AppUtils.boldMatch(activity.getString(R.string.members_in_team, memberCount.toString()), memberCount.toString())

                    this.members.clear()
                    this.members.addAll(members.map { q -> q.user })

                    isMembersShown = true
                } else {
                    placeholderText = SpannableStringBuilder("Only you")
                    isMembersShown = false
                }

                // The listener receives the list with the prepended entry in both branches.
                listener.showMembers(members)
            }
            else -> { }
        }
    }

    /**
     * The second request goes out without waiting for the first. Their replies may arrive in
     * either order.
     */
    fun loadTeam(questId: String) {
        sendRequest(QuestApiClient.instance.getReviewList(questId), ApiEndpoint.REVIEW_TEAM_LIST)

        sendRequest(QuestApiClient.instance.getQuestMembers(questId), ApiEndpoint.QUEST_MEMBERS)
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType, response)
        listener.hideProgress()
    }

    fun openMembers() {
        if (!members.isEmpty())
            PeopleActivity.start(activity, members)
    }

    fun createOpenListener() = View.OnClickListener { listener.openTeamReview() }

    interface TeamListener {
        fun showTeam(items: List<ReviewListModel>)
        fun showMembers(members: List<QuestMembersResponse>)
        fun openTeamReview()

        fun hideProgress()
    }
}
