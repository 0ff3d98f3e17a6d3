/*
 * Manages inviting users to one team of a quest, identified by a team tag. selectTeam stores the
 * tag and quest id, shows "#tag" in searchText and requests the quest's review list;
 * onRequestSuccess picks the entry whose skill equals teamTag and passes its users to the
 * listener, or reports no results. Text typed in the invite field goes through the search watcher,
 * which mirrors it into inviteText and tells the listener to search or clear. Choosing a result
 * through selectItem stores selectedItem, and the invite click sends it with teamTag. inviteMember
 * and removeMember send their own requests, using the tag read back from searchText.
 */
package gl.quest.presenter

import android.app.Activity
import android.databinding.Bindable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import gl.quest.BR
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.SearchItem
import gl.quest.onboarding.request.InviteMemberBody
import gl.quest.onboarding.request.InviteUserBody
import gl.quest.onboarding.request.RemoveMemberBody
import gl.quest.model2.ReviewListModel
import gl.quest.model2.ReviewListUser
import retrofit2.Response

class TeamInvitePresenter(
        private val activity: Activity,
        val listener: TeamInviteListener)
    : RequestPresenter(activity) {

    /**
     * Set true by selectItem; reset when the user types different text or an invite succeeds.
     */
    @Bindable var isBusy: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.busy)
        }

    /**
     * Assigned only by selectItem and cleared after INVITE_USER succeeds; the invite click applies
     * !! to its id, so an item must be selected first.
     */
    @Bindable
    var selectedItem: SearchItem? = null
        private set

    @Bindable
    val placeholder: String = ""

    @Bindable var searchText: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.searchText)
        }
    @Bindable var inviteText: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.inviteText)
        }

    /**
     * Empty until selectTeam assigns it, and every request in this class is sent with it.
     */
    @Bindable var questId: String = ""
        private set

    /**
     * Raw tag without "#"; matched against each review entry's skill and sent as the invite skill.
     */
    var teamTag = ""
        private set
    /**
     * Last text seen by the watcher, with every "@" removed.
     */
    var searchInput = ""

    fun selectTeam(tag: String, questId: String) {
        // Example: tag "design" shows as "#design", and inviteMember and removeMember strip it
        // back to "design".
        searchText = "#$tag"
        teamTag = tag
        this.questId = questId
        // Runs after questId is assigned because getReviewList is called with the current questId.
        loadTeams()
    }

    fun selectItem(searchItem: SearchItem) {
        isBusy = true

        listener.onSearchCleared()
        // If the edit field later reports this same text, the watcher finds it equal to inviteText
        // and leaves isBusy and the selection alone.
        inviteText = "@${searchItem.spanText}"
        selectedItem = searchItem
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        // Called on every success, before the endpoint dispatch.
        listener.onRequestStarted()

        when (requestType) {
            ApiEndpoint.INVITE_USER -> {
                // The listener gets the name with its "@" prefix, before the fields are cleared.
                listener.onInvited(inviteText)

                inviteText = ""
                selectedItem = null
                isBusy = false
            }
            ApiEndpoint.REVIEW_TEAM_LIST -> {
                // The body must be non-null or !! throws, and the list's element type is not
                // checked by the cast.
                val apiResponse = response as Response<*>
                val data = apiResponse.body()!! as List<ReviewListModel>

                if ((apiResponse.body()!! as List<*>).isEmpty()) {
                    listener.onNoResults()

                } else {
                    // onNoResults fires once if no entry's skill matches teamTag.
                    var found = false
                    for (i in 0 until data.size) {
                        // Exact, case-sensitive string match, and the first match wins; example:
                        // skills ["dev", "design"] with teamTag "design" load the users at index
                        // 1.
                        if (data[i].skill.equals(teamTag)) {
                            listener.onMembersLoaded(data[i].users)
                            found = true
                            break
                        }
                    }
                    if (!found) {
                        listener.onNoResults()
                    }
                }
            }
            else -> { }
        }
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType, response)
        // Only the overload that receives an ErrorResponse calls onRequestStarted; the
        // two-argument failure stays inherited.
        listener.onRequestStarted()

        when (requestType) {
            else -> { }
        }
    }

    fun inviteMember(id: String) {
        // The skill comes from searchText with every "#" removed, so it follows searchText, which
        // has a public setter, rather than teamTag.
        sendRequest(QuestApiClient.instance.inviteMember(questId, InviteMemberBody(id, listOf(searchText.replace("#", "")))),
                ApiEndpoint.INVITE_MEMBER)
    }

    fun removeMember(id: String) {
        sendRequest(QuestApiClient.instance.removeMember(questId, RemoveMemberBody(id, listOf(searchText.replace("#", "")))),
                ApiEndpoint.REMOVE_MEMBER)
    }

    fun loadTeams() {
        sendRequest(QuestApiClient.instance.getReviewList(questId), ApiEndpoint.REVIEW_TEAM_LIST)
    }

    fun getInviteClickListener(): View.OnClickListener {
        return View.OnClickListener {
            // Sends teamTag as the only skill; throws a NullPointerException when no item is
            // selected.
            sendRequest(QuestApiClient.instance.inviteUser(questId, InviteUserBody(selectedItem?.id!!, listOf(teamTag))),
                    ApiEndpoint.INVITE_USER)
        }
    }

    fun getSearchWatcher(): TextWatcher {
        return object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(editable: Editable) {
                searchInput = editable.toString()

                // Skips text equal to inviteText, such as the text selectItem just set.
                if (searchInput != inviteText) {
                    isBusy = false

                    inviteText = searchInput

                    // Removes every "@"; example: "@ann" becomes "ann".
                    searchInput = when {
                        searchInput.contains("@") -> searchInput.replace("@", "")
                        else -> searchInput
                    }

                    // A lone "@" strips to empty and so goes to onSearchCleared.
                    if (searchInput.isNotEmpty()) {
                        listener.onRemoved(searchInput)
                    } else {
                        listener.onSearchCleared()
                    }
                }
            }
        }
    }

    interface TeamInviteListener {
        fun onSearchCleared()
        fun onNoResults()
        fun onMembersLoaded(users: List<ReviewListUser>)
        fun onInvited(name: String)
        fun onRemoved(name: String)
        fun onRequestStarted()
    }
}
