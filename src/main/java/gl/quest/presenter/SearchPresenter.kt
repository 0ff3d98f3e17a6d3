/*
 * Runs a search screen. For each query of two or more characters, a text watcher sends three
 * first-page searches: by tag, by name and by role. requestPage fetches further pages for one
 * search type. Every reply comes back through onRequestSuccess, which turns the results into
 * SearchItems and routes them to the listener. It chooses the route by endpoint and, for further
 * pages, by lastSearchType. The three first-page requests and their reply filters share lastQuery,
 * so a reply to a query that is no longer the latest is dropped.
 */
package gl.quest.presenter

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.SearchItem
import gl.quest.model.SearchItemType
import gl.quest.model2.SearchResponse
import gl.quest.onboarding.request.SearchBody
import gl.quest.onboarding.request.SearchType
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.QuestDetailsActivity
import gl.quest.view.activity.SearchSkillsHelpActivity
import gl.quest.view.activity.UserProfileActivity

class SearchPresenter(val activity: BaseActivity, val listener: SearchListener) : RequestPresenter(activity) {

    var searchType = SearchType.USER_BY_TAG
        set(value) {
            field = value
            notifyPropertyChanged(47)
        }

    /**
     * Holds the trimmed watcher text with any "#" still in it. Each request strips "#" before
     * sending, but onRequestSuccess matches against this raw value.
     */
    var query = ""
        set(value) {
            field = value
            notifyPropertyChanged(10)
        }

    val isLoading = false

    /**
     * True from a requestPage send until its reply or a three-argument failure. First-page
     * searches never set it.
     */
    var isSearching = false
        private set
    /**
     * Set by requestPage, because a SEARCH_PAGINATION reply carries no type of its own and is
     * built and routed by this value.
     */
    private var lastSearchType = SearchType.USER_BY_TAG
    // The query of the latest first-page searches; a reply to an older query is dropped.
    @Volatile private var lastQuery = ""

    // properties
    private var skillCount = 0
    /**
     * Like skillCount, nameCount and roleCount keep the total reported by the latest reply for
     * their endpoint.
     */
    private var nameCount = 0
    private var roleCount = 0


    /**
     * Asks for 9 results of the given type, starting at offset. Nothing here tracks the offset. If
     * the query is empty after "#" removal (for example "##"), nothing is sent and isSearching is
     * unchanged.
     */
    fun requestPage(type: SearchType, offset: Int) {
        lastSearchType = type
        val query = query.replace("#", "")

        if (!TextUtils.isEmpty(query)) {
            isSearching = true

            sendRequest(QuestApiClient
                    .instance
                    .searchQuests(offset, 9, SearchBody(type.type, query)),
                    ApiEndpoint.SEARCH_PAGINATION,
                    null
            )
        }
    }


    fun reset() {}

    fun createTextWatcher() = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            query = editable.toString().trim()

            // A one-character query returns before anything else, so the clear button and results
            // keep the state of the previous text. Searches start at two characters. An empty
            // query still reaches the suggestions branch.
            if (query.isNotEmpty() && query.length <= 1)
                return

            listener.setClearVisible(query.isNotEmpty())

            // Three requests go out at once and may return in any order, so each reply is told
            // apart only by its endpoint and its query, never by arrival order.
            if (query.isNotEmpty()) {
                listener.showLoading()
                searchSkills()
                searchNames()
                searchRoles()
            } else {
                listener.showSuggestions()
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    fun createCloseListener() = View.OnClickListener { activity.finish() }

    fun createClearListener() = View.OnClickListener { listener.showSuggestions() }

    /**
     * Submit only asks the listener to clear results; it sends no request.
     */
    fun createSubmitListener() = View.OnClickListener { listener.clearResults() }

    fun createHelpListener() = View.OnClickListener {
        SearchSkillsHelpActivity.start(activity)
    }

    /**
     * Records the stripped query as lastQuery before sending. Any earlier reply still in flight
     * for a different query then fails the filter. All three search methods read the same query,
     * so none of them makes another one's reply stale.
     */
    fun searchSkills() {
        val query = query.replace("#", "")
        if (query.isNotEmpty()) lastQuery = query

        if (!TextUtils.isEmpty(query))
            sendRequest(QuestApiClient
                    .instance
                    .searchQuests(0, 9, SearchBody(SearchType.USER_BY_TAG.type, query))
                    .filter { query == lastQuery },
                    ApiEndpoint.SEARCH_SKILL,
                    null
            )
    }

    /**
     * Same pattern as searchSkills, with SearchType.USER, reported under SEARCH_NAME.
     */
    fun searchNames() {
        val query = query.replace("#", "")
        if (query.isNotEmpty()) lastQuery = query

        if (!TextUtils.isEmpty(query))
            sendRequest(QuestApiClient
                    .instance
                    .searchQuests(0, 9, SearchBody(SearchType.USER.type, query))
                    .filter { query == lastQuery },
                    ApiEndpoint.SEARCH_NAME,
                    null
            )
    }

    /**
     * Same pattern with SearchType.ROLE, reported under SEARCH_ROLE.
     */
    fun searchRoles() {
        val query = query.replace("#", "")
        if (query.isNotEmpty()) lastQuery = query

        if (!TextUtils.isEmpty(query))
            sendRequest(QuestApiClient
                    .instance
                    .searchQuests(0, 9, SearchBody(SearchType.ROLE.type, query))
                    .filter { query == lastQuery },
                    ApiEndpoint.SEARCH_ROLE,
                    null
            )
    }

    /**
     * hideLoading runs on every reply, so loading hides when the first of the three searches
     * returns, not the last.
     */
    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        listener.hideLoading()

        val skillResponse = response as SearchResponse

        val items = ArrayList<SearchItem>()

        // Results without a user are skipped. A result with matching tags becomes a PERSON item,
        // whatever endpoint it came from. Its subtitle joins up to its first three tags, each
        // given "#" and passed to AppUtils.boldMatch with "#" plus the query.
        skillResponse.results!!.filter { it.user != null }
                .forEach {
                    val item: SearchItem
                    val matchingTags = it.matchingTags
                    if (matchingTags != null && !matchingTags.isEmpty()) {
                        val tag = SpannableStringBuilder()
                                .append(AppUtils.boldMatch("#" + matchingTags[0] + " ", "#" + query))

                        if (matchingTags.size > 1) {
                            tag.append(AppUtils.boldMatch("#" + matchingTags[1] + " ", "#" + query))
                        }

                        if (matchingTags.size > 2) {
                            tag.append(AppUtils.boldMatch("#" + matchingTags[2] + " ", "#" + query))
                        }

                        item = SearchItem(it.user?.userId!!, it.user?.fullName, it.user?.profileImageUrl, SearchItemType.PERSON, tag)

                    } else {
                        val subTitle: SpannableStringBuilder?

                        // A further page is built as the first page of its search type.
                        when (if (requestType != ApiEndpoint.SEARCH_PAGINATION) requestType else when (lastSearchType) {
                            SearchType.USER -> ApiEndpoint.SEARCH_NAME
                            SearchType.ROLE -> ApiEndpoint.SEARCH_ROLE
                            else -> ApiEndpoint.SEARCH_SKILL
                        }) {
                            // A skill result is only shown through its matching tags, so a
                            // tag-less one is dropped here. This includes a further page requested
                            // as USER_BY_TAG.
                            ApiEndpoint.SEARCH_SKILL -> {
                                return@forEach
                            }

                            // Name results use the user's full name as the subtitle, and role
                            // results use the position. Both are matched against the query without
                            // an added "#".
                            ApiEndpoint.SEARCH_NAME -> {
                                subTitle = AppUtils.boldMatch(it.user!!.fullName, query)

                                item = SearchItem(it.user?.userId!!, it.user?.fullName, it.user?.profileImageUrl, SearchItemType.PERSON, subTitle)
                            }

                            ApiEndpoint.SEARCH_ROLE -> {
                                subTitle = AppUtils.boldMatch(it.user!!.position, query)

                                item = SearchItem(it.user?.userId!!, it.user?.fullName, it.user?.profileImageUrl, SearchItemType.PERSON, subTitle)
                            }
                            else -> return@forEach
                        }
                    }

                    items.add(item)
                }

        // Each first-page endpoint stores its total and passes the list with it. A further page
        // clears isSearching and passes only the list, to the method chosen by lastSearchType.
        when (requestType){
            ApiEndpoint.SEARCH_SKILL -> {
                skillCount = skillResponse.metadata!!.totalCount
                listener.showSkillTotal(items, skillCount)
            }

            ApiEndpoint.SEARCH_NAME -> {
                nameCount = skillResponse.metadata!!.totalCount
                listener.showNameTotal(items, nameCount)
            }

            ApiEndpoint.SEARCH_ROLE -> {
                roleCount = skillResponse.metadata!!.totalCount
                listener.showRoleTotal(items, roleCount)
            }

            ApiEndpoint.SEARCH_PAGINATION -> {
                isSearching = false

                when (lastSearchType) {
                    SearchType.USER_BY_TAG -> listener.showTagResults(items)

                    SearchType.USER ->  listener.showUserResults(items)

                    SearchType.ROLE -> listener.showRoleResults(items)
                    else -> { }
                }
            }
            else -> { }
        }
    }

    /**
     * Only a pagination failure changes state here. isSearching goes back to false, so anyone
     * reading it sees no search in progress.
     */
    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType, response)

        when (requestType) {
            ApiEndpoint.SEARCH_PAGINATION -> isSearching = false
            else -> { }
        }
    }

    /**
     * Opens quest details or a user profile by item id. Items with a null or empty id, or of any
     * other type, do nothing.
     */
    fun openItem(item: SearchItem) {
        when (item.type) {
            SearchItemType.QUEST -> if (!TextUtils.isEmpty(item.id))
                QuestDetailsActivity.start(activity, item.id!!)

            SearchItemType.PERSON -> if (!TextUtils.isEmpty(item.id))
                UserProfileActivity.start(activity, item.id!!)
            else -> { }
        }
    }

    /**
     * The Total methods receive first-page lists with the server's total count. The Results
     * methods receive further pages for the matching SearchType.
     */
    interface SearchListener {

        fun hideLoading()
        fun showLoading()

        fun showSkillTotal(items: ArrayList<SearchItem>, total: Int)
        fun showTagResults(items: ArrayList<SearchItem>)

        fun showNameTotal(items: ArrayList<SearchItem>, total: Int)
        fun showUserResults(items: ArrayList<SearchItem>)

        fun showRoleTotal(items: ArrayList<SearchItem>, total: Int)
        fun showRoleResults(items: ArrayList<SearchItem>)

        fun setClearVisible(visible: Boolean)
        fun clearResults()
        fun showSuggestions()
    }
}
