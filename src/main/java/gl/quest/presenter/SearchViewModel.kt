/*
 * Searches users, tags or roles and turns the response into SearchItem rows with the matching part
 * bolded. setSearchType picks the type and immediately searches for "a"; later setSearchText calls
 * send the same kind of request with the new text. Results are delivered through SearchListener.
 */
package gl.quest.presenter

import android.text.TextUtils
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.SearchItem
import gl.quest.model.SearchItemType
import gl.quest.onboarding.request.SearchBody
import gl.quest.onboarding.request.SearchType
import gl.quest.model2.SearchResponse
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity

class SearchViewModel(private val activity: BaseActivity, private val listener: SearchListener) : RequestPresenter(activity) {
   private var searchText  = ""
/**
 * Set only by setSearchType and read by search. It must be set through PERSON, HASHTAG or ROLE
 * before any search, or the lateinit access throws.
 */
lateinit var  searchType :String

   fun setSearchType(type: SearchItemType) {
       when(type) {
           SearchItemType.PERSON -> { searchType = SearchType.USER.type
              }
           SearchItemType.HASHTAG -> { searchType = SearchType.TAG.type
               }
           SearchItemType.ROLE -> { searchType = SearchType.ROLE.type
              }
          else -> {}

       }
       setSearchText("a")
   }


    /**
     * Each result can add up to two rows: a person first if it has a user, then a hashtag if it
     * has a tag. A result with both yields two rows. Bolding uses the trimmed text last given to
     * setSearchText.
     */
    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        val questsResponse = response as SearchResponse
        val searchItems = ArrayList<SearchItem>()
        for (item in questsResponse.results!!) {
            val user = item.user
            if(user != null)
                searchItems.add(SearchItem(user.userId, user.fullName, AppUtils.pickStringByDensity(user.profileImageUrl, user.profileImageUrl2x), SearchItemType.PERSON))
            if(item.tag!=null)
                searchItems.add(SearchItem("", item.tag?.name!!, "", SearchItemType.HASHTAG))
        }
        AppUtils.logMessage("searchText: $searchText")
        for (i in searchItems) {
            if (!TextUtils.isEmpty(i.text)) {
                i.spanText = AppUtils.boldMatch(i.text!!, searchText.trim())
            }
        }
        listener?.onResultsLoaded(searchItems)
    }

    /**
     * Empty text is ignored: the previous searchText stays and no request is sent.
     */
    fun setSearchText(searchText: String) {
        if (!TextUtils.isEmpty(searchText)) {
            this.searchText=searchText
            search(searchText)
        }
    }


    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, errorResponse: ErrorResponse) {
        super.onRequestFailed(e, requestType, errorResponse)
    }

    /**
     * Always asks for the first page, of up to 50 results.
     */
    fun search (searchQuery: String) {
        sendRequest(QuestApiClient.getInstance().searchQuests(0, 50, SearchBody(searchType, searchQuery)), ApiEndpoint.GET_POSTS, null)
    }

    interface SearchListener {
        fun onResultsLoaded(results: List<SearchItem>)
    }
}
