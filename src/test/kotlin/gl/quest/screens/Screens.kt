package gl.quest.screens

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import gl.quest.AppDriver
import gl.quest.api.QuestApiClient
import gl.quest.model.Profile
import gl.quest.view.activity.BaseActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.quest.StubQuest
import stub.quest.StubTag
import stub.quest.StubUser
import stub.quest.profileJson

/** Opens screens from the intents the app's own start helpers build, and checks that they come up. */
object Screens {
    private val store get() = AppDriver.backend.store

    /** The intent [start] sends from a running screen, as the app's callers start it. */
    fun intentOf(start: (BaseActivity) -> Unit): Intent {
        val caller = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        start(caller)
        return shadowOf(caller).nextStartedActivity
    }

    /** The same from a fragment (helpers that start a screen for the fragment's result). */
    fun intentFromFragment(start: (Fragment) -> Unit): Intent = intentOf { caller ->
        val fragment = Fragment()
        caller.supportFragmentManager.beginTransaction().add(fragment, "caller").commitNow()
        start(fragment)
    }

    /**
     * Starts [type] from [intent], runs its first frame and its first replies from the API, and checks that it is up:
     * nothing reached the thread's uncaught-exception handler (where Android kills the app), it is not finishing, and
     * [mainView] (or, with 0, its content) is shown.
     */
    fun <T : Activity> open(type: Class<T>, intent: Intent, mainView: Int): T {
        val thread = Thread.currentThread()
        val previous = thread.uncaughtExceptionHandler
        val crashes = mutableListOf<Throwable>()
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            settle()
            crashes.firstOrNull()?.let { throw AssertionError("${type.simpleName} crashed", it) }
            assertFalse("${type.simpleName} is finishing", activity.isFinishing)
            val view = if (mainView == 0) activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) else activity.findViewById<View>(mainView)
            assertTrue("${type.simpleName}: main view not shown", view?.isShown == true)
            return activity
        } finally {
            thread.uncaughtExceptionHandler = previous
        }
    }

    /** Runs the main looper until no call of the app's API client has been in flight for a few rounds. */
    private fun settle() {
        val dispatcher = QuestApiClient.getInstance().getHttpClient().dispatcher()
        var quiet = 0
        val end = System.currentTimeMillis() + 10000
        while (quiet < 5 && System.currentTimeMillis() < end) {
            AppDriver.idle()
            Thread.sleep(20)
            if (dispatcher.runningCallsCount() == 0) quiet++ else quiet = 0
        }
    }

    fun quest(owner: StubUser, status: String, vararg skills: String) = StubQuest(store.newId(), owner.id, "Build a shed").apply {
        description = "Help us build a shed"; deadline = "2030-01-01T00:00:00.000Z"; this.status = status
        skills.forEach { tags += StubTag(it) }
        store.quests[id] = this
    }

    /** A user as the app's Profile model reads it from the API. */
    fun profile(user: StubUser): Profile = Gson().fromJson(Gson().toJson(AppDriver.backend.profileJson(user)), Profile::class.java)
}
