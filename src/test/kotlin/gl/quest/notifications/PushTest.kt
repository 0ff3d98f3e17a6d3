/*
 * Drives MyFireBaseMessagingService with the intents the push transport would deliver. It checks
 * both what the app shows and opens for a push and which device token the backend holds for the
 * user. deliverPushes turns the backend's recorded pushes for one token into receive intents.
 * newToken sets the instance token and delivers the new-token intent. The tests then wait on
 * UserSession or the store, because registration runs asynchronously.
 */
package gl.quest.notifications

import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.FrameLayout
import android.widget.TextView
import com.google.firebase.iid.FirebaseInstanceId
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.api.notifications.MyFireBaseMessagingService
import gl.quest.feed.FeedDriver.quest
import gl.quest.profile.UserSession
import gl.quest.view.activity.MainActivity
import gl.quest.view.activity.MyProfileActivity
import gl.quest.view.activity.QuestDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.quest.notify

/** What the push transport delivers to MyFireBaseMessagingService, and the device token at the notifier. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val store get() = AppDriver.backend.store

    @Before fun reset() = AppDriver.reset()

    /**
     * The instance token is global and outlives reset, so it is cleared after each test.
     */
    @After fun noToken() = FirebaseInstanceId.getInstance().setToken(null)

    private fun deliver(intent: Intent) {
        // Each delivery builds a fresh service instance and starts it with this one intent.
        Robolectric.buildService(MyFireBaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    /** Hands the app each push that the notifier sent to [token] since the last call. */
    private fun deliverPushes(token: String) = synchronized(store) {
        // Filtering and clearing happen under the store's lock, so no push recorded in between is
        // lost. clear empties the whole list, including pushes for other tokens.
        store.pushes.filter { it.first == token }.also { store.pushes.clear() }
    }.forEach { (_, data) -> deliver(Intent("com.google.android.c2dm.intent.RECEIVE").apply { data.forEach { putExtra(it.key, it.value) } }) }

    private fun newToken(token: String) {
        FirebaseInstanceId.getInstance().token = token
        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token))
    }

    @Test fun aPushShowsWithATapThatOpensItsQuestAndGoesWhenRemoved() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val bob = store.addUser("bob@example.com", "secret", "Bob Ray")
        val shed = quest(bob, "Build a shed", "design")
        AppDriver.keepSignIn(ann)
        newToken("token-1")
        // The wait passes only when the backend holds exactly this one token for the user.
        AppDriver.waitFor("the device registered") { store.devices[ann.id] == setOf("token-1") }

        // notify runs under the same lock that deliverPushes takes, so its recorded push is
        // complete before the drain.
        val n = synchronized(store) { AppDriver.backend.notify(ann.id, "quest-invitation", shed, by = bob) }
        deliverPushes("token-1")
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Notifications are posted under the hash code of the notification id, which both this
        // lookup and the one after removal rely on.
        val shown = manager.getNotification(n.id.hashCode())
        // The push uses a custom layout; applying its RemoteViews into a frame is how the title
        // text is read.
        assertEquals(R.layout.push_notification, shown.contentView.layoutId)
        assertEquals("Bob Ray invited you to Build a shed",
                shown.contentView.apply(app, FrameLayout(app)).findViewById<TextView>(R.id.pushNotificationTitle).text.toString())

        // The tap opens the profile, which marks the notification seen and opens the quest.
        val profile = AppDriver.launch(MyProfileActivity::class.java, shadowOf(shown.contentIntent).savedIntent)
        // follow picks up the details screen that the profile starts once it has handled the tap.
        val details = AppDriver.follow(profile, QuestDetailsActivity::class.java)
        AppDriver.waitFor("the quest") { "Build a shed" in AppDriver.texts(details) }
        AppDriver.waitFor("the notification seen") { n.seenAt != null }

        // Seen, the notifier takes it off the device.
        deliverPushes("token-1")
        // The second drain carries the removal push sent after the notification was seen, and the
        // shown notification is gone.
        assertNull(manager.getNotification(n.id.hashCode()))
    }

    @Test fun theDeviceTokenIsRegisteredReplacedAndUnregisteredAtTheNotifier() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        AppDriver.keepSignIn(ann)

        newToken("token-1")
        // The session token changing means registration has finished, and the backend then holds
        // only this token.
        AppDriver.waitFor("the token registered") { UserSession.getFirebaseToken() == "token-1" }
        assertEquals(setOf("token-1"), store.devices[ann.id])
        newToken("token-2")
        AppDriver.waitFor("the token replaced") { UserSession.getFirebaseToken() == "token-2" }
        // Replacing drops the old token at the backend, leaving only the new one.
        assertEquals(setOf("token-2"), store.devices[ann.id])

        // A token the notifier already holds (409) counts as registered.
        UserSession.setFirebaseToken("")
        // The empty session token makes the app register again. The backend already holds token-2,
        // yet the session still ends up with it.
        newToken("token-2")
        AppDriver.waitFor("the token kept") { UserSession.getFirebaseToken() == "token-2" }

        // Notifications turned off in the system settings: the device leaves the notifier; on again, it comes back.
        // One started screen only: the finished splash that openFeed leaves started would answer too.
        AppDriver.launch(MainActivity::class.java)
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The connectivity broadcast is what prompts the app to read the notification setting
        // again here.
        manager.setNotificationsEnabled(false)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Unregistering empties both the session token and the backend's token set for the user.
        AppDriver.waitFor("the token unregistered") { UserSession.getFirebaseToken() == "" && store.devices[ann.id].isNullOrEmpty() }
        manager.setNotificationsEnabled(true)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Turning notifications back on registers the same instance token again.
        AppDriver.waitFor("the token registered again") { UserSession.getFirebaseToken() == "token-2" }
        assertEquals(setOf("token-2"), store.devices[ann.id])
    }
}
