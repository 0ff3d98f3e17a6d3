/*
 * Loads pages of notifications and opens single ones by sending API requests through the inherited
 * sendRequest, then reacts in the onRequestSuccess and onRequestFailed overrides, which branch on
 * the ApiEndpoint each request was tagged with. openNotification stores the tapped item in the
 * notification field, and later callbacks hand that stored item back to the listener. The
 * listener, which is the UI, receives loaded lists, open and read events, and loading-state
 * changes. The loading and allRead properties follow request state, and setting allRead also
 * notifies data-binding observers.
 */
package gl.quest.presenter

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.android.gms.analytics.HitBuilders
import gl.quest.App
import gl.quest.api.ApiEndpoint
import gl.quest.api.ErrorCode
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.MyProfileNotification
import gl.quest.model2.CheckInvitationResponse
import gl.quest.model2.Notification2
import gl.quest.model2.NotificationResponse
import gl.quest.util.NotificationFormatter
import gl.quest.view.activity.BaseActivity
import retrofit2.Response

class NotificationPresenter(private val activity: BaseActivity,
                            val listener: NotificationPresenter.NotificationListener) : RequestPresenter(activity) {

    /**
     * Callbacks the UI implements; they are invoked on the Android main thread, because
     * RequestPresenter observes every request there.
     */
    interface NotificationListener {
        fun onNotificationsLoaded(list: List<Notification2>)
        fun onNotificationOpened(notification: MyProfileNotification?)
        fun setLoadingState(b: Boolean)
        fun onNotificationRead(notification: MyProfileNotification?)
        fun onAllMarked()
        fun isAllRead() : Boolean
        fun onNotFound()
        fun onInvitationMissing()
        fun hideLoadingLayout()
    }

    val label = ""
        get() {
            return field
        }

    /**
     * Taken from the server metadata totalCount on each successful fetch, not counted from the
     * page that was returned.
     */
    var unreadCount: Int = 0
        private set

    /**
     * Every assignment calls notifyPropertyChanged, even when the value is unchanged, so bound
     * views refresh each time.
     */
    var allRead: Boolean = false
        set(t) { field = t; notifyPropertyChanged(52)  }

    /**
     * Becomes true when a fetch is sent and goes back to false on fetch success or on a failure
     * handled by the generic branches.
     */
    var loading: Boolean = false
        private set

    /**
     * Holds the item from the latest openNotification call, and callbacks read it when responses
     * arrive. If a second item is opened before the first response returns, the callbacks report
     * the second item.
     */
    private var notification: MyProfileNotification? = null

    /**
     * The offset is passed unchanged to getNotifications; refreshNotifications makes the same call
     * with 0.
     */
    fun fetchNotifications(offset: Int) {
        loading = true
        sendRequest(QuestApiClient.getInstance().getNotifications(offset), ApiEndpoint.FETCH_NOTIFICATIONS)
    }

    /**
     * Chooses one request by item kind. Invitations are checked first, and items with a postId
     * fetch their post. Unseen items without a post are marked seen, while seen items without a
     * post open at once with no request.
     */
    fun openNotification(item: MyProfileNotification) {
        notification = item
        Log.i("Notification", "open ${item.type.type} notification")
        App.getInstance()!!.tracker.send(HitBuilders.EventBuilder().setCategory("notification").setAction("read").setLabel(item.type.type).build())
        if (item.type == NotificationFormatter.NotificationType.QUEST_INVITATION) {
            sendRequest(QuestApiClient.getInstance().checkInvitation(item.questId), ApiEndpoint.CHECK_INVITATION)
        } else {
            if(item.postId != null) {
                sendRequest(QuestApiClient.getInstance().getPost(item.postId), ApiEndpoint.GET_NOTIFICATION)
            } else {
                if (item.isNew) {
                    sendRequest(QuestApiClient.getInstance().markNotificationAsSeen(item.id), ApiEndpoint.MARK_NOTIFICATION)
                } else {
                    listener.onNotificationOpened(item)
                }
            }
        }
        // Runs right after the request is queued and before any response, so the listener marks
        // the item read even if the request later fails.
        listener.onNotificationRead(notification)
    }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        when (requestType) {
            ApiEndpoint.FETCH_NOTIFICATIONS -> {
                loading = false
                val notificationResponse = (response as Response<*>)
                unreadCount = (notificationResponse.body() as NotificationResponse?)?.metadata?.totalCount!!
                // This local shadows the property and counts only items with an empty seenAt; it
                // affects allRead alone, not the exposed unreadCount.
                var unreadCount = 0
                (notificationResponse.body()!! as NotificationResponse).notifications!!.forEach {
                    if (TextUtils.isEmpty(it.seenAt)) {
                        unreadCount ++
                    }
                }
                // allRead changes only when at least one item has an empty seenAt. For example, a
                // page of 3 items where 1 has an empty seenAt sets it to true, and a page with
                // none leaves the earlier value in place.
                if (unreadCount > 0) {
                    allRead = true
                }
                listener.hideLoadingLayout()
                listener.onNotificationsLoaded((notificationResponse.body()!! as NotificationResponse).notifications!!)
            }
            ApiEndpoint.GET_NOTIFICATION -> {
                listener.onNotificationOpened(notification)
            }
            ApiEndpoint.MARK_ALL_NOTIFICATIONS -> {
                allRead = false
                listener.onAllMarked()
                listener.setLoadingState(false)
            }
            ApiEndpoint.MARK_NOTIFICATION -> {
                listener.onNotificationRead(notification)
                // Runs after the listener has updated the item, so asking it whether everything is
                // read reflects that change.
                allRead = listener.isAllRead()
                listener.onNotificationOpened(notification)
            }
            ApiEndpoint.CHECK_INVITATION -> {
                // Here the emitted value is cast straight to CheckInvitationResponse instead of
                // being unwrapped from a Response as the fetch result is. An invalid invitation
                // reports onInvitationMissing instead of opening.
                if ((response as CheckInvitationResponse).valid) {
                    listener.onNotificationOpened(notification)
                } else {
                    listener.onInvitationMissing()
                }
            }
            else -> {}
        }
    }

    override fun onRequestFailed(e1: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e1, requestType, response)
        when (requestType) {
            ApiEndpoint.GET_NOTIFICATION -> {
                // A post that is not found triggers onNotFound; any other error shows the server
                // message as a toast.
                if (response.code == ErrorCode.NOT_FOUND.value) {
                    listener.onNotFound()
                } else {
                    Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
                }
            }
            ApiEndpoint.CHECK_INVITATION -> {
                // A not-found invitation check still opens the notification, and other error codes
                // are ignored with no toast.
                if (response.code == ErrorCode.NOT_FOUND.value) {
                    listener.onNotificationOpened(notification)
                }
            }
            else -> {
                // Fetch, mark-all and mark-one errors end up here.
                loading = false
                listener.hideLoadingLayout()
                Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Failures without a parsed ErrorResponse, for any endpoint, only clear loading and hide the
     * loading layout, with no toast.
     */
    override fun onRequestFailed(e1: Throwable, requestType: ApiEndpoint) {
        super.onRequestFailed(e1, requestType)
        loading = false
        listener.hideLoadingLayout()
    }

    fun refreshNotifications() {
        loading = true
        sendRequest(QuestApiClient.getInstance().getNotifications(0), ApiEndpoint.FETCH_NOTIFICATIONS)
    }

    /**
     * Each read of this property builds a new listener. Each click turns on the loading state, and
     * the result is handled under MARK_ALL_NOTIFICATIONS.
     */
    val markAllClickListener: View.OnClickListener
        get() = object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.setLoadingState(true)
                sendRequest(QuestApiClient.getInstance().markAllNotificationsAsSeen(), ApiEndpoint.MARK_ALL_NOTIFICATIONS)
            }
        }
}
