package gl.quest.profile

import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import gl.quest.AppDriver
import gl.quest.feed.FeedDriver
import gl.quest.model.Profile
import gl.quest.view.activity.MainActivity
import stub.quest.StubUser
import stub.quest.profileJson

/** The feed reached from the start, with the profile a finished login keeps; views found by what they show. */
object ProfileDriver {
    /** Starts the app signed in as [user]; a login also keeps the user's profile (LoginPresenter: UserSession.saveProfile). */
    fun openFeed(user: StubUser): MainActivity {
        UserSession.saveProfile(Gson().fromJson(Gson().toJson(AppDriver.backend.profileJson(user)), Profile::class.java))
        return FeedDriver.openFeed(user)
    }

    /** The shown views under [root] that [test] picks, in order. */
    fun <T : View> find(root: View, type: Class<T>, test: (T) -> Boolean = { true }): List<T> = when {
        root.visibility != View.VISIBLE -> emptyList()
        type.isInstance(root) && test(type.cast(root)) -> listOf(type.cast(root))
        root is ViewGroup -> (0 until root.childCount).flatMap { find(root.getChildAt(it), type, test) }
        else -> emptyList()
    }
}
