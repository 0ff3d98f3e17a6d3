/*
 * Pages through users matching a hashtag and acts as the Paginate callback source. onLoadMore asks
 * for the next 10 users at the current offset, and the request result comes back through
 * onRequestSuccess, which hands the users and total count to the listener. A page of fewer than 10
 * users sets endReached, which hasLoadedAllItems reports so paging stops. The loading flag is
 * raised while a request is out and cleared on success or on either failure path.
 */
package gl.quest.presenter

import com.paginate.Paginate
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.User
import gl.quest.model2.PeopleSkillDetails
import gl.quest.view.activity.BaseActivity
import retrofit2.Response

class PeopleWithSkillPresenter(private var activity: BaseActivity, private val listener: PeopleListener) : RequestPresenter(activity), Paginate.Callbacks {
    private var loading = false
    private var endReached = false
    private var hashTag = ""
    private var offset = 0

    interface PeopleListener {
        fun onPeopleLoaded(users: List<User>?)
        fun onLoadFinished()
        fun onTotalCount(total_count: Int)
    }

    /**
     * Clears endReached before each request and strips every '#' from the tag, so "#kotlin" is
     * sent as "kotlin".
     */
    private fun loadPeople(pageSize: Int, offset: Int) {
        endReached = false
        sendRequest(QuestApiClient.getInstance().getUsers(pageSize,
                offset, hashTag.replace("#","")), ApiEndpoint.GET_PEOPLE_WITH_SKILL, null)
        loading = true
        // The offset moves by 10 as soon as the request is sent, not when it answers: after two
        // calls starting from 0, it is 20.
        this.offset += 10
    }

    override fun onLoadMore() {
        loadPeople(10,offset)
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        // The response is unwrapped as a Retrofit Response. If the body or its user list is null,
        // the !! on the next line throws.
        val peopleSkillDetails = (response as Response<*>).body() as PeopleSkillDetails?
        // A page shorter than the requested size means there is nothing more to load
        if (peopleSkillDetails?.users?.size!! < 10) { endReached = true }
        listener.onPeopleLoaded(peopleSkillDetails.users)
        // Metadata must be present, or !! throws before loading is cleared.
        listener.onTotalCount(peopleSkillDetails.metadata!!.totalCount)
        loading = false
    }

    override fun onRequestFailed(e1: Throwable, requestType: ApiEndpoint) {
        super.onRequestFailed(e1, requestType)
        loading = false
    }

    override fun onRequestFailed(e1: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e1, requestType, response)
        loading = false
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun hasLoadedAllItems(): Boolean {
        return endReached
    }

    /**
     * Only stores the tag and tells the listener loading finished. The next onLoadMore sends the
     * new tag.
     */
    fun setHashTag(hashTag: String) {
        this.hashTag = hashTag
        listener.onLoadFinished()
    }

}
