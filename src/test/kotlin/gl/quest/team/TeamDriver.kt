/*
 * Helpers shared by the team tests: they seed users and applications straight into the backend
 * store, reach the shown quest card's binding, and drive screens by their visible text. next and
 * returnResult stand in for the activity stack: one follows a started screen, the other hands a
 * finished screen's result to its caller. Most helpers end in AppDriver.idle or waitFor so that
 * posted work runs before the next step.
 */
package gl.quest.team

import android.app.Activity
import android.databinding.DataBindingUtil
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.databinding.QuestFragmentBinding
import gl.quest.feed.FeedDriver
import gl.quest.view.activity.MainActivity
import gl.quest.view.fragment.QuestFragment
import org.robolectric.Shadows.shadowOf
import stub.quest.StubInterest
import stub.quest.StubQuest
import stub.quest.StubTag
import stub.quest.StubUser
import java.time.Duration

/** People with skills, the quest card reached from the feed, and results handed back as Android does. */
object TeamDriver {
    /**
     * A getter, so every use reads the current backend's store rather than one captured before
     * AppDriver.reset.
     */
    private val store get() = AppDriver.backend.store

    fun user(name: String, vararg skills: String): StubUser =
            store.addUser(name.substringBefore(' ').toLowerCase() + "@example.com", "secret", name).apply { skills.forEach { tags += StubTag(it) } }

    /** [user] has offered [quest] these skills. */
    fun applicant(quest: StubQuest, user: StubUser, vararg skills: String) {
        // Replaces any entry the user already has; tests that need a team member add to
        // selectedTags afterwards.
        quest.interested[user.id] = StubInterest(user.id, skills.toMutableList())
    }

    /** The app started as [user], on the feed's first quest card once it is bound. */
    fun openCard(user: StubUser): Pair<MainActivity, QuestFragmentBinding> {
        val main = FeedDriver.openFeed(user)
        AppDriver.waitFor("the first card") { FeedDriver.titles(main).isNotEmpty() }
        return main to card(main)
    }

    fun card(activity: FragmentActivity): QuestFragmentBinding {
        // The feed can hold several QuestFragments; only the visible one is the card on screen,
        // and first throws if none is visible.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<QuestFragment>().first { it.isVisible }
        return DataBindingUtil.findBinding(fragment.view!!.findViewById(R.id.mainFlowLayout))!!
    }

    /** Waits for [from] to start the next screen, and follows it. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // peekNextStartedActivity leaves the started intent in place, so follow can still take it
        // after the wait.
        AppDriver.waitFor("${type.simpleName}") { shadowOf(from).peekNextStartedActivity() != null }
        return AppDriver.follow(from, type)
    }

    /** [callee] finished: its result goes back to [caller], which started it. */
    fun returnResult(caller: Activity, callee: Activity) {
        AppDriver.waitFor("${callee.localClassName} to finish") { callee.isFinishing }
        // The callee's own intent serves as the request, paired with the result code and data it
        // set before finishing.
        shadowOf(caller).receiveResult(callee.intent, shadowOf(callee).resultCode, shadowOf(callee).resultIntent)
        AppDriver.idle()
    }

    fun shown(activity: Activity, text: String) = text in AppDriver.texts(activity)

    /** Taps the shown text as a finger would: on the innermost clickable view that holds it. */
    fun click(activity: Activity, text: String) {
        // views lists parents before children, so last picks the deepest matching TextView of the
        // latest branch; the loop then climbs to the nearest clickable ancestor, e.g. a row
        // holding a "#design" label.
        var view = views(activity.window.decorView).last { it is TextView && it.text.toString() == text && it.isShown }
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        AppDriver.idle()
    }

    /** A user's pause before the next tap: the screens' delayed cursor moves (100 ms) run first. */
    fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /** The list row that shows [text]. */
    fun row(activity: Activity, text: String): View {
        var view = views(activity.window.decorView).last { it is TextView && it.text.toString() == text && it.isShown }
        // Climbs until the parent is the RecyclerView, so the view returned is the row itself.
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
