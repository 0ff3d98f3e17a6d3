/*
 * Helpers that drive the profile screens in Robolectric tests by walking the live view tree and
 * matching shown text, with the toolbar avatar as the one view found by id. find is the shared
 * recursive search, and openSkill and tap both use it to pick a view before clicking it. The next
 * screen is then taken with AppDriver.follow. returnResult copies a finished activity's result
 * code and intent into the caller's shadow, so the child must have set its result before it is
 * called.
 */
package gl.quest.profile

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.custom.TagView
import gl.quest.feed.FeedDriver
import gl.quest.view.activity.MainActivity
import gl.quest.view.activity.MyProfileActivity
import gl.quest.view.activity.SkillDetailsActivity
import org.robolectric.Shadows.shadowOf
import stub.quest.StubUser

/** Profile screens reached from the feed; views found by what they show. */
object ProfileDriver {
    /** Taps the skill chip [name] on a quest card of the feed and opens the skill's page. */
    fun openSkill(main: MainActivity, name: String): SkillDetailsActivity {
        // This is a local function so that each call walks the tree again. The chips may not be
        // laid out yet, so the wait and the click each need a fresh search.
        fun chips() = find(main.window.decorView, TagView::class.java) { it.hashTag?.text == name }
        AppDriver.waitFor("the quest's skills") { chips().isNotEmpty() }
        // first() depends on the wait above having found at least one chip. When several chips
        // share the name, the earliest in depth-first order gets the tap.
        chips().first().performClick()
        return AppDriver.follow(main, SkillDetailsActivity::class.java)
    }

    /** Starts the app signed in as [user] and taps the avatar on the feed's toolbar; waits for the profile. */
    fun openMyProfile(user: StubUser): MyProfileActivity {
        val main = FeedDriver.openFeed(user)
        main.findViewById<View>(R.id.mainIconImageView).performClick()
        return AppDriver.follow(main, MyProfileActivity::class.java).also { profile ->
            AppDriver.waitFor("my profile") { user.fullName in AppDriver.texts(profile) }
        }
    }

    /** Hands [to] the result that [from] finished with, as Android does when [from] closes. */
    fun returnResult(from: Activity, to: Activity) =
            shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)

    /** The shown views under [root] that [test] picks, in order. */
    fun <T : View> find(root: View, type: Class<T>, test: (T) -> Boolean = { true }): List<T> = when {
        // A view that is not VISIBLE prunes its whole subtree, so a VISIBLE child under a hidden
        // parent is never returned.
        root.visibility != View.VISIBLE -> emptyList()
        // A match stops the descent: views of type T nested inside a matching view are not
        // searched.
        type.isInstance(root) && test(type.cast(root)) -> listOf(type.cast(root))
        // Children are visited in index order and their lists are joined, which gives depth-first,
        // pre-order results.
        root is ViewGroup -> (0 until root.childCount).flatMap { find(root.getChildAt(it), type, test) }
        else -> emptyList()
    }

    /** Taps the text [text] where a user would: its nearest clickable view. */
    fun tap(root: View, text: String) {
        // This takes the first TextView whose text equals [text] exactly. The elvis turns an empty
        // result into an assertion failure that names the text.
        var view: View? = find(root, TextView::class.java) { it.text.toString() == text }.firstOrNull()
                ?: throw AssertionError("no \"$text\" shown")
        // The loop climbs parents until one has an OnClickListener, so text without its own
        // listener is tapped through its container.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        // If no ancestor has a listener, the loop ends on null and the !! throws.
        view!!.performClick()
    }
}
