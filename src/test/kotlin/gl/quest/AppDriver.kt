/*
 * Gives the Robolectric tests one shared way to reach QuestBackend, reset it, sign a user in ahead
 * of time, and drive activities and the socket service. Screens are launched through launch or
 * follow, which then idle the main looper. Network replies come back on other threads, so tests
 * poll with waitFor, which keeps idling the looper between checks. texts flattens a view tree into
 * its visible strings, which most assertions read. reset must run before each test because the
 * backend, the session and liveUpdates outlive a single test.
 */
package gl.quest

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import gl.quest.api.sockets.NotificationService
import gl.quest.model.Profile
import gl.quest.prefs.AppPreferences
import gl.quest.profile.UserSession
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stub.quest.QuestBackend
import stub.quest.StubUser
import stub.quest.profileJson
import java.time.Duration

/** Drives the app in tests: the stand-in backend, launching screens, waiting for the network. */
object AppDriver {
    /**
     * Reads QuestBackend.shared() on each access, so every caller sees the same backend.
     */
    val backend: QuestBackend get() = QuestBackend.shared()

    /** A fresh stand-in state and a signed-out app. */
    fun reset() {
        // The service from an earlier test is destroyed first, so its socket does not stay open
        // into the next test.
        liveUpdates?.destroy()
        liveUpdates = null
        backend.store.reset()
        backend.helpDesk.reset()
        UserSession.logout()
    }

    /**
     * What a finished login leaves behind (LoginPresenter: storeCredentials, then the profile it
     * fetched), so the next start signs in by itself.
     */
    fun keepSignIn(user: StubUser) {
        // issueTokens gives a pair: the first item is the access token, sent with the "Bearer "
        // prefix, the second is kept as the refresh token.
        val (access, refresh) = backend.store.issueTokens(user)
        val prefs = AppPreferences(RuntimeEnvironment.getApplication())
        prefs.setHasToken(true)
        prefs.setRegistration(true)
        UserSession.setToken("Bearer $access")
        UserSession.setRefreshToken(refresh)
        // The profile goes to JSON and back through Gson to turn the backend's JSON form into the
        // app's Profile class.
        UserSession.saveProfile(Gson().fromJson(Gson().toJson(backend.profileJson(user)), Profile::class.java))
    }

    var liveUpdates: ServiceController<NotificationService>? = null
        private set

    /**
     * Runs the socket service that AppForegroundTracker started with the app in front (Robolectric
     * only records the start), and waits until the stand-in has [user]'s socket.
     */
    fun startLiveUpdates(user: StubUser) {
        // fail always throws, so the let after it never runs; it only gives the elvis a non-null
        // type. Without a started service the test stops here.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: fail("no service started").let { throw AssertionError() }
        // A device has a notification sound, which the app plays on a `notification` event.
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Registers the default notification sound with ShadowMediaPlayer, with a 500 ms duration
        // and no preparation delay, so the player can prepare it when an event plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), sound), ShadowMediaPlayer.MediaInfo(500, 0))
        // create and then startCommand with flags 0 and start id 1 run the service as Android
        // would after the recorded start.
        liveUpdates = Robolectric.buildService(NotificationService::class.java, intent).create().startCommand(0, 1)
        waitFor("${user.email}'s socket") { backend.isConnected(user.id) }
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        val controller = if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent)
        // setup runs the activity through create, start, resume and becoming visible; the idle
        // after it lets work posted during those steps run.
        return controller.setup().get().also { idle() }
    }

    /** Starts the activity that [from] asked to start last, as Android would. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        // nextStartedActivity takes the intent off the queue, so each started activity can be
        // followed once; fail throws as in startLiveUpdates.
        val intent = shadowOf(from).nextStartedActivity ?: fail("$from started nothing").let { throw AssertionError() }
        // Compared by class name, so a start of the wrong screen fails with both names in the
        // message.
        if (intent.component?.className != type.name) fail("expected ${type.name}, started ${intent.component?.className}")
        return launch(type, intent)
    }

    /**
     * idleFor moves the paused main looper's clock on by 50 ms and runs what falls due, delayed
     * posts included.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Runs the main looper until [condition] holds (network replies arrive on other threads). */
    fun waitFor(what: String, timeoutMs: Long = 15000, condition: () -> Boolean) {
        // The timeout counts wall-clock time, since the replies come from real threads; each round
        // idles 50 ms of looper time and sleeps 20 ms.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** All text shown in a view tree, in order. */
    fun texts(view: View): List<String> = when {
        // A view that is not VISIBLE hides its whole subtree, whatever its children's visibility.
        view.visibility != View.VISIBLE -> emptyList()
        // Blank texts are dropped, so an empty TextView adds nothing to the list.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)
}
