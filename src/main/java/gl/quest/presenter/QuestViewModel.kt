/*
 * Holds the data-bound state of one quest screen. It fetches the quest, copies its fields into
 * @Bindable properties and calls notifyPropertyChanged for each so the bound layout refreshes.
 * loadQuest registers a notification handler and then calls fetchQuest, which sets loading before
 * the request; success or failure clears it. Post notifications are forwarded to QuestListener,
 * while quest notifications are only logged. The edit click listener uses the loaded quest's
 * status to choose between the publish screen and the edit screen.
 */
package gl.quest.presenter

import android.databinding.Bindable
import android.util.Log
import android.view.View
import android.widget.Toast
import gl.quest.BR
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.api.sockets.NotificationBroadcastReceiver
import gl.quest.model.Post
import gl.quest.model.QuestDetails
import gl.quest.model.QuestParcel
import gl.quest.model.QuestStatus
import gl.quest.model.ShortPostResponse
import gl.quest.profile.UserSession
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.QuestEditActivity
import gl.quest.view.activity.QuestPublishActivity

class QuestViewModel(private val activity: BaseActivity, private val listener: QuestListener) : RequestPresenter(activity) {

    @Bindable private var owner: Boolean = false
    @Bindable private var reloading: Boolean = false
    @Bindable private var running: Boolean = false
    @Bindable private var closed: Boolean = false
    @Bindable private var loading: Boolean = false
    @Bindable private var questId: String = ""
    @Bindable private var quest: QuestDetails? = null
    @Bindable private val title: String = ""
    @Bindable private var description: String = ""
    @Bindable private var status = QuestStatus.published


    /**
     * Casts every successful response to QuestDetails, whatever the requestType. The bound
     * description is filled from the quest's title field. Ownership compares the creator's id with
     * the signed-in profile's id. A missing status becomes deleted before it is stored.
     */
    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        quest = response as QuestDetails
        quest?.let {
            questId = it.id
            description = it.title
            notifyPropertyChanged(BR.description)
            owner = it.createdBy?.id.equals(UserSession.profile.id)
            notifyPropertyChanged(BR.owner)
            setStatus(it.status ?: QuestStatus.deleted)
            // Only running and closed set a flag, and only to true; other statuses leave both
            // flags as they were.
            when(status) {
                QuestStatus.running -> setRunning(true)
                QuestStatus.closed -> setClosed(true)
                else -> {}
            }
            // Loading is cleared here on success and in onRequestFailed on failure.
            setLoading(false)
            // The listener receives the raw response, which is the same object already stored in
            // quest.
            listener?.onQuestLoaded(response)
        }
    }

    /**
     * Each setter pairs the field write with notifyPropertyChanged on its BR id; writing the field
     * alone would not update the bound view.
     */
    fun setStatus(status: QuestStatus) {
        this.status = status
        notifyPropertyChanged(BR.status)
    }


    /**
     * The handler is registered before the fetch starts. Post created, updated and deleted events
     * are passed to the listener; quest created, updated and removed events are only logged, and
     * onNotification does nothing.
     */
    fun loadQuest(questId: String) {
        NotificationBroadcastReceiver.setNotificationListener(object : NotificationBroadcastReceiver.NotificationListener {
            override fun onPostDeleted(post: ShortPostResponse) {
                listener?.onPostDeleted(post)
            }

            override fun onQuestUpdated(quest: QuestParcel) {
                Log.d("QUEST_UPDATED", "onQUESTupdated activity viewmodel")

            }

            override fun onQuestRemoved(quest: QuestParcel) {
                Log.d("QUEST_REMOVED", "onQUESTremoved activity viewmodel")

            }

            override fun onNotification() {

            }

            override fun onPostUpdated(post: Post) {
                listener?.onPostUpdated(post)
            }

            override fun onPostCreated(post: Post) {
                listener?.onPostCreated(post)
            }

            override fun onQuestCreated(quest: QuestParcel) {
                Log.d("NEW_QUEST", "onNewQUEST activity viewmodel")

            }
        })
        fetchQuest(questId)
    }

    /**
     * Both failure overloads clear loading; only this one, which has an ErrorResponse, also shows
     * its message as a toast.
     */
    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, errorResponse: ErrorResponse) {
        super.onRequestFailed(e, requestType, errorResponse)
        setLoading(false)
        Toast.makeText(activity, errorResponse.message, Toast.LENGTH_SHORT).show()
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint) {
        super.onRequestFailed(e, requestType)
        setLoading(false)
    }


    fun setReloading(reloading: Boolean) {
        this.reloading = reloading
        notifyPropertyChanged(BR.reloading)
    }

    fun setRunning(running: Boolean) {
        this.running = running
        notifyPropertyChanged(BR.running)
    }

    fun setClosed(closed: Boolean) {
        this.closed = closed
        notifyPropertyChanged(BR.closed)
    }


    fun setLoading(loading: Boolean) {
        this.loading = loading
        notifyPropertyChanged(BR.loading)
    }

    /**
     * Sets loading before sending so the view shows progress until onRequestSuccess or onRequestFailed clears it.
     */
    fun fetchQuest(questID: String) {
        setLoading(true)
        sendRequest(QuestApiClient.getInstance().getQuest(questID), ApiEndpoint.GET_QUEST, null)
    }

    interface QuestListener {
        fun onQuestLoaded(quest: QuestDetails?)
        fun onPostUpdated(post : Post)
        fun onPostDeleted(post: ShortPostResponse)
        fun onPostCreated(post: Post)

    }


    fun getTitle(): String {
        return title
    }

    fun getDescription(): String {
        return description
    }

    fun isOwner(): Boolean {
        return owner
    }

    fun isReloading(): Boolean {
        return reloading
    }

    fun isRunning(): Boolean {
        return running
    }

    fun isClosed(): Boolean {
        return closed
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun getQuestId(): String {
        return questId
    }

    fun getQuest(): QuestDetails? {
        return quest
    }

    /**
     * A quest whose status is drafted opens the publish screen filled from the loaded quest,
     * passing the bound description and the quest's own description separately. The non-null
     * assertions hold because a drafted status means quest was non-null at the check. Any other
     * status, or no quest yet, opens the edit screen with only questId.
     */
    fun getEditClickListener(): View.OnClickListener {
        return View.OnClickListener {
            if (quest?.status == QuestStatus.drafted) {
                QuestPublishActivity.start(context, questId, description, quest!!.description,  quest!!.deadline, quest!!.tags, "", quest!!.cover, false)
            } else
            QuestEditActivity.start(activity, questId)

        }
    }

    fun getActivity(): BaseActivity {
        return activity
    }

    fun getListener(): QuestListener {
        return listener
    }
}
