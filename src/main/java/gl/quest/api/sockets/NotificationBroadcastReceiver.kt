/*
 * Routes broadcasts from NotificationService to whichever UI listeners are registered. The service
 * stores any payload in BundleStore and sends an intent carrying only an integer data_type.
 * onReceive reads that code, takes the payload back out of BundleStore, casts it to the type the
 * code implies and calls the matching listener method. Listeners live in the companion object, so
 * every receiver instance shares them and they persist between broadcasts. With no listener set,
 * each getter returns a fallback that only logs, except the profile fallback, which still saves
 * the profile.
 */
package gl.quest.api.sockets

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import gl.quest.data.BundleStore
import gl.quest.model.Post
import gl.quest.model.Profile
import gl.quest.model.QuestParcel
import gl.quest.model.ShortPostResponse
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils

class NotificationBroadcastReceiver : BroadcastReceiver() {

    companion object {

        /**
         * Held in the companion object, so the latest setter call applies to every later broadcast
         * until it is replaced or cleared with null.
         */
        private var notificationListener: NotificationListener? = null
        private var reviewListener: ReviewListener? = null
        private var profileListener: ProfileListener? = null

        /**
         * Returns the registered listener, or else builds a new anonymous one on each call that
         * saves through UserSession, so profile updates are persisted even when no screen listens.
         */
        fun getProfileListener(): ProfileListener {
            if (profileListener != null) {
                return profileListener as ProfileListener
            } else {
                return object : ProfileListener {

                    override fun onProfileUpdated(profile: Profile) {
                        UserSession.saveProfile(profile)
                        Log.d("NotificationBReceiver", "update profile")
                    }

                }
            }
        }

        /**
         * Without a registered listener a fresh fallback is built on every call; it only logs, so
         * the review update goes no further.
         */
        fun getReviewListener(): ReviewListener {
            if (reviewListener != null) {
                return reviewListener as ReviewListener
            } else {
                return object : ReviewListener {

                    override fun onReviewUpdated() {
                        Log.d("NotificationBReceiver", "on reviewUpdate , no listeners")
                    }


                }
            }
        }

        /**
         * Same pattern: the registered listener if any, otherwise a new fallback whose seven
         * methods only log the event and its payload.
         */
        fun getNotificationListener(): NotificationListener {
            if (notificationListener != null) {
                return notificationListener as NotificationListener
            } else {
                return object : NotificationListener {

                    override fun onNotification() {
                        Log.d("NotificationBReceiver", "on notification , details not shown")
                    }

                    override fun onQuestCreated(q: QuestParcel) {
                        Log.d("NotificationBReceiver", "on new quest, details not shown $q")
                    }

                    override fun onPostCreated(p: Post) {
                        Log.d("NotificationBReceiver", "on new post, details not shown $p")
                    }

                    override fun onPostDeleted(p: ShortPostResponse) {
                        Log.d("NotificationBReceiver", "on deleted post, details not shown $p")
                    }

                    override fun onQuestRemoved(q: QuestParcel) {
                        Log.d("NotificationBReceiver", "on quest removed, details not shown $q")
                    }

                    override fun onPostUpdated(p: Post) {
                        Log.d("NotificationBReceiver", "on updated post, details not shown $p")
                    }

                    override fun onQuestUpdated(q: QuestParcel) {
                        Log.d("NotificationBReceiver", "on quest updated, details not shown $q")
                    }
                }
            }
        }

        /**
         * Replaces any earlier listener; null removes it, and the logging fallback takes over.
         */
        fun setNotificationListener(listener: NotificationListener?) {
            this.notificationListener = listener
            Log.d("NotificationBReceiver", "someone listen")
        }

        fun setReviewListener(listener: ReviewListener?) {
            this.reviewListener = listener
            Log.d("NotificationBReceiver", "someone listen")
        }

    }

    interface ProfileListener {
        fun onProfileUpdated(p: Profile)
    }

    interface ReviewListener {
        fun onReviewUpdated()
    }

    interface NotificationListener {
        fun onNotification()
        fun onQuestUpdated(q: QuestParcel)
        fun onQuestRemoved(q: QuestParcel)
        fun onQuestCreated(q: QuestParcel)
        fun onPostUpdated(p: Post)
        fun onPostCreated(p: Post)
        fun onPostDeleted(p: ShortPostResponse)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // data_type values are the ones sent by NotificationService
        val type: Int? = intent?.getIntExtra("data_type", -1)
        when (type) {
            // profile update
            5 -> {
                AppUtils.instance.logMessage("onReceive TYPE_PROFILE_UPDATE " + BundleStore.getParcel())
                // BundleStore holds the last parcel the service stored; the profile is passed on
                // only when one is present.
                if (BundleStore.getParcel() != null) {
                    getProfileListener().onProfileUpdated(BundleStore.getParcel() as Profile)
                }
            }

            // review update
            4 -> {
                AppUtils.instance.logMessage("onReceive TYPE_REVIEW_TEAM_UPDATE")
                // The service sends code 4 when notifications are cleared, so the review listener
                // is told first and the generic notification callback follows.
                getReviewListener().onReviewUpdated()
                getNotificationListener().onNotification()//notify for notification too
            }

            // new notification
            3 -> {
                // The ringtone plays before listeners are told, so an incoming notification is
                // audible even when only the logging fallback is registered.
                AppUtils.instance.playDefaultRingtone(context!!)
                getNotificationListener().onNotification()
            }

            // notification count
            7 -> getNotificationListener().onNotification()

            // Codes 6, 2, 1, 8, 9 and 10 carry a payload; each branch casts the BundleStore parcel
            // to the type the service stored for that code, e.g. 6 expects a ShortPostResponse and
            // 8 a QuestParcel built from a published quest.
            6 -> getNotificationListener().onPostDeleted(BundleStore.getParcel() as ShortPostResponse)

            2 -> getNotificationListener().onPostUpdated(BundleStore.getParcel() as Post)

            1 -> getNotificationListener().onPostCreated(BundleStore.getParcel() as Post)

            8 -> getNotificationListener().onQuestCreated(BundleStore.getParcel() as QuestParcel)

            9 -> getNotificationListener().onQuestRemoved(BundleStore.getParcel() as QuestParcel)

            10 -> getNotificationListener().onQuestUpdated(BundleStore.getParcel() as QuestParcel)

        }


    }

}
