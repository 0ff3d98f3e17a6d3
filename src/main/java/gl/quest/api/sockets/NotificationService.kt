/*
 * Bridges a QuestSocket connection to the rest of the app through broadcasts. onCreate builds the
 * socket helper around an internal listener, the first onStartCommand connects and opens it, and
 * onDestroy closes it. Each socket event becomes an explicit broadcast to
 * NotificationBroadcastReceiver carrying an integer data_type. Any payload is first stored in
 * BundleStore, which is how the receiver gets it, since the intent holds only the code; quest
 * payloads are normalized by prepareQuest before storing.
 */
package gl.quest.api.sockets

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import gl.quest.data.BundleStore
import gl.quest.model.Post
import gl.quest.model.Profile
import gl.quest.model.QuestDetails
import gl.quest.model.QuestParcel
import gl.quest.model.QuestUpdates
import gl.quest.model.ShortPostResponse
import gl.quest.model.SocketNotification
import gl.quest.model2.UserMetadata

class NotificationService : Service() {

    /**
     * Created in onCreate and closed in onDestroy; onStartCommand relies on onCreate having run
     * first, which the Service lifecycle ensures.
     */
    private lateinit var helper: QuestSocket

    /**
     * Belongs to this instance only; a service that is destroyed and recreated starts again with
     * false and reconnects.
     */
    private var started = false

    /**
     * Fills absent parts in place so receivers get complete objects: a null userMetadata becomes a
     * default built from five false arguments and two nulls, and null updates become counts of 0,
     * 0, 0. The mutated q is then wrapped in a QuestParcel.
     */
    private fun prepareQuest(q: QuestDetails): QuestParcel {
        if (q.userMetadata == null) {
            q.userMetadata = UserMetadata(
                false, false, null, null, false, false,
                false
            )
        }
        if (q.updates == null) {
            q.updates = QuestUpdates(0, 0, 0)
        }
        return QuestParcel(q)
    }

    private val listener = object : QuestSocket.SocketListener {
        override fun onNotificationCountUpdated() {
            val intent = Intent(this@NotificationService, NotificationBroadcastReceiver::class.java)
            intent.putExtra("data_type", 7)
            sendBroadcast(intent)
        }

        override fun onQuestUpdated(q: QuestDetails) {
            val intent = Intent(this@NotificationService, NotificationBroadcastReceiver::class.java)
            // The payload is stored before sending, so the receiver finds this quest when it
            // handles code 10; the codes used here are the ones the receiver switches on.
            BundleStore.putParcel(prepareQuest(q))
            intent.putExtra("data_type", 10)
            sendBroadcast(intent)
        }

        override fun onPostUpdated(p: Post) {
            val intent = Intent(this@NotificationService, NotificationBroadcastReceiver::class.java)
            BundleStore.putParcel(p)
            intent.putExtra("data_type", 2)
            sendBroadcast(intent)
        }

        override fun onQuestRemoved(q: QuestDetails) {
            val intent = Intent(this@NotificationService, NotificationBroadcastReceiver::class.java)
            BundleStore.putParcel(prepareQuest(q))
            intent.putExtra("data_type", 9)
            sendBroadcast(intent)
        }

        override fun onQuestPublished(q: QuestDetails) {
            val intent = Intent(this@NotificationService, NotificationBroadcastReceiver::class.java)
            BundleStore.putParcel(prepareQuest(q))
            intent.putExtra("data_type", 8)
            sendBroadcast(intent)
        }

        // Code 4 carries no payload; the receiver routes it to the review listener and then to
        // onNotification.
        override fun onNotificationsCleared() {
            val intent = Intent(this@NotificationService, NotificationBroadcastReceiver::class.java)
            intent.putExtra("data_type", 4)
            sendBroadcast(intent)
        }

        // The message contents are not forwarded; the receiver gets only code 3 and plays the
        // default ringtone.
        override fun onNotificationReceived(msg: SocketNotification) {
            val intent = Intent(this@NotificationService, NotificationBroadcastReceiver::class.java)
            intent.putExtra("data_type", 3)
            sendBroadcast(intent)
        }

        override fun onPostDeleted(p: ShortPostResponse) {
            val intent = Intent(this@NotificationService, NotificationBroadcastReceiver::class.java)
            BundleStore.putParcel(p)
            intent.putExtra("data_type", 6)
            sendBroadcast(intent)
        }

        override fun onProfileUpdated(p: Profile) {
            val intent = Intent(this@NotificationService, NotificationBroadcastReceiver::class.java)
            BundleStore.putParcel(p)
            intent.putExtra("data_type", 5)
            sendBroadcast(intent)
        }

        override fun onPostCreated(p: Post) {
            val intent = Intent(this@NotificationService, NotificationBroadcastReceiver::class.java)
            BundleStore.putParcel(p)
            intent.putExtra("data_type", 1)
            sendBroadcast(intent)
        }

    }

    /**
     * Returning null means clients cannot bind; the service is driven only through start commands.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("SERVICE", "onCreate")
        helper = QuestSocket(listener)

    }

    override fun onDestroy() {
        helper.close()
        Log.d("SERVICE", "onDestroy")
        super.onDestroy()

    }

    /**
     * Only the first start command calls connect and open; START_NOT_STICKY means the system will not
     * restart the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!started) {
            started = true
            helper.connect()
            helper.open()
        }
        return START_NOT_STICKY
    }

}
