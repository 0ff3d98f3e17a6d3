/*
 * Robolectric tests of people search. A signed-in user opens search from the feed's toolbar and
 * types into its field. The three ViewPager tabs (by skill, by name, by role) then fill their own
 * RecyclerView from the backend store. Each test seeds users after the @Before reset and before
 * openSearch. tab, rows and field read the live views on every call, because the pages and rows
 * change as results arrive. The last test reaches the skill-help chat and the saved search through
 * SearchActivity and drives them by tapping shown text and sending raw touch events.
 */
package gl.quest.search

import android.app.Activity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import gl.quest.AppDriver
import gl.quest.AppDriver.texts
import gl.quest.R
import gl.quest.feed.FeedDriver
import gl.quest.view.activity.NewSearchActivity
import gl.quest.view.activity.SearchActivity
import gl.quest.view.activity.SearchSaveActivity
import gl.quest.view.activity.SearchSkillsHelpActivity
import gl.quest.view.activity.UserProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.quest.StubTag

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * This is a getter, not a stored value, so every access reads the backend's store as it stands
     * after AppDriver.reset.
     */
    private val store get() = AppDriver.backend.store

    /**
     * Runs before every test, so each test starts from AppDriver.reset's state rather than from
     * users another test added.
     */
    @Before fun reset() = AppDriver.reset()

    /** Signs in, starts the app and opens search from the feed's toolbar. */
    private fun openSearch(): NewSearchActivity {
        // The searching user is also in the store, so a query matching its name would return it
        // too; the queries below do not.
        val main = FeedDriver.openFeed(store.addUser("ann@example.com", "secret", "Ann Lee"))
        // The search entry is an options menu item, so it is clicked through the activity's shadow
        // rather than as a view.
        shadowOf(main).clickMenuItem(R.id.mainSearch)
        return AppDriver.follow(main, NewSearchActivity::class.java)
    }

    /** The result list of tab [index] (0 by skill, 1 by name, 2 by role). */
    private fun tab(search: Activity, index: Int): RecyclerView =
            search.findViewById<ViewPager>(R.id.searchViewPager).getChildAt(index).findViewById(R.id.searchRecyclerView)

    /**
     * This counts the adapter's items, not the laid-out children, so rows beyond the visible area
     * are included.
     */
    private fun rows(search: Activity, index: Int) = tab(search, index).adapter!!.itemCount

    private fun field(search: Activity) = search.findViewById<EditText>(R.id.searchEditText)

    @Test fun aSearchFindsPeopleBySkillNameAndRoleAndOpensOne() {
        // Each of the three users matches the query "dev" in exactly one way: this one by name,
        // the next by role, the third by skill. So each tab expects one person.
        store.addUser("dev@example.com", "secret", "Devon Clark").apply { position = "Writer" }
        store.addUser("bob@example.com", "secret", "Bob Ray").apply { position = "Developer" }
        // "Design" does not contain "dev", so only the #DevOps chip is expected in the skill tab's
        // row.
        val cat = store.addUser("cat@example.com", "secret", "Cat Moss").apply { tags += StubTag("DevOps"); tags += StubTag("Design") }
        val search = openSearch()
        field(search).setText("dev")
        // childCount counts laid-out rows, so this waits until every tab has drawn a result, not
        // just received one.
        AppDriver.waitFor("results in each tab") { (0..2).all { tab(search, it).childCount > 0 } }

        // The skill tab's row shows the person's name and then the matching chip. trim drops any
        // whitespace around the chip text before comparing.
        assertEquals(listOf("Cat Moss", "#DevOps"), texts(tab(search, 0)).map { it.trim() })
        assertEquals(listOf("Devon Clark"), texts(tab(search, 1)))
        // The role tab shows the position under the name, so a match by role lists both texts.
        assertEquals(listOf("Bob Ray", "Developer"), texts(tab(search, 2)))

        // Tapping the first row of the skill tab opens that person's profile, and the "id" extra
        // must equal the skill match's store id.
        tab(search, 0).getChildAt(0).performClick()
        assertEquals(cat.id, AppDriver.follow(search, UserProfileActivity::class.java).intent.getStringExtra("id"))
    }

    /**
     * Eleven users match "kit" by name, by the role Kiter and by the skill Kiting, so each tab has
     * 11 results. Pages of nine give 9 rows first and 11 after one scroll.
     */
    @Test fun eachTabPagesNineAtATime() {
        (1..11).forEach { n ->
            store.addUser("kit$n@example.com", "secret", "Kit %02d".format(n)).apply { position = "Kiter"; tags += StubTag("Kiting") }
        }
        val search = openSearch()
        field(search).setText("kit")
        // The wait is for exactly 9 in every tab, so a first request not limited to one page would
        // never satisfy it.
        AppDriver.waitFor("a first page in each tab") { (0..2).all { rows(search, it) == 9 } }

        for (index in 0..2) {
            // Scrolling far past the end asks for the next page, and each tab is scrolled and
            // waited on in turn.
            tab(search, index).scrollBy(0, 10000)
            AppDriver.waitFor("the second page of tab $index") { rows(search, index) == 11 }
        }
        // The name tab is scrolled again after its second page arrived, so the new rows are laid
        // out before their texts are read.
        tab(search, 1).scrollBy(0, 10000)
        AppDriver.idle()
        // After the second scroll, the last two texts of the name tab are the second page's users,
        // in padded-name order.
        assertEquals(listOf("Kit 10", "Kit 11"), texts(tab(search, 1)).takeLast(2))
    }

    @Test fun aSingleLetterSendsNothingNobodyFoundIsSaidAndClearingShowsEachTabsHint() {
        store.addUser("bob@example.com", "secret", "Bob Ray")
        val search = openSearch()
        val progress = search.findViewById<View>(R.id.searchProgressBar)
        // This returns the tab's empty-state text, or null while that text is not shown.
        fun hint(index: Int) = search.findViewById<ViewPager>(R.id.searchViewPager).getChildAt(index)
                .findViewById<TextView>(R.id.searchNoItemsTextView).takeIf { it.isShown }?.text?.toString()

        field(search).setText("b")
        AppDriver.idle()
        // With one letter, no progress bar and no empty-state text in any tab shows that no search
        // ran.
        assertTrue(progress.visibility != View.VISIBLE && (0..2).all { hint(it) == null })

        // No user contains "zz", so each tab reports its nobody-found text.
        field(search).setText("zz")
        AppDriver.waitFor("nobody found") { (0..2).all { hint(it) == "Nobody found" } }
        field(search).setText("bob")
        // Waiting for the single row in the name tab means the clearing below starts from a filled
        // list.
        AppDriver.waitFor("Bob") { rows(search, 1) == 1 }

        // The clear control is taken by position, as the last child of the search top bar.
        search.findViewById<ViewGroup>(R.id.searchTopView).let { it.getChildAt(it.childCount - 1) }.performClick()
        AppDriver.idle()
        // Clearing empties the field, shows each tab's own hint in skill, name, role order, and
        // leaves every adapter with no items.
        assertEquals("", field(search).text.toString())
        assertEquals(listOf(R.string.type_and_easily_find_people_with_specific_skill, R.string.type_and_easily_find_people_by_their_name,
                R.string.type_and_easily_find_people_by_their_role).map { search.getString(it) }, (0..2).map { hint(it) })
        assertEquals(listOf(0, 0, 0), (0..2).map { rows(search, it) })
    }

    @Test fun theHelpChatTurnsASentenceIntoSkillsThenOpensTheSavedSearch() {
        // The session is kept before launch, because this screen is started directly instead of
        // through sign-in.
        AppDriver.keepSignIn(store.addUser("ann@example.com", "secret", "Ann Lee"))
        // Nothing in the app starts SearchActivity, the one screen with the help button (Mr Q).
        val search = AppDriver.launch(SearchActivity::class.java)
        search.findViewById<View>(R.id.searchMrQImageView).performClick()
        val chat = AppDriver.follow(search, SearchSkillsHelpActivity::class.java)

        // The chat's input is not present at first, so the test waits for it by id before typing.
        AppDriver.waitFor("the chat's question") { chat.findViewById<View>(R.id.onBoardingUserInputEditText) != null }
        val input = chat.findViewById<EditText>(R.id.onBoardingUserInputEditText)
        input.setText("Someone for an Android app in Kotlin")
        // The send button is the last ImageButton next to the input, found through the input's
        // parent.
        views(input.parent as View).last { it is ImageButton }.performClick()

        // The finish text appears with the reply that lists the suggested skills.
        AppDriver.waitFor("the suggested skills") { texts(chat).contains(chat.getString(R.string.search_skills_help_finish)) }
        // The sentence names Android and Kotlin, and both are expected back as skill chips.
        assertTrue(texts(chat).containsAll(listOf("#Android", "#Kotlin")))
        click(chat, chat.getString(R.string.search))
        val saved = AppDriver.follow(chat, SearchSaveActivity::class.java)
        // The saved search lists its own skills, #Marketing and #Programming, not the ones the
        // chat suggested.
        assertTrue(texts(saved).containsAll(listOf("#Marketing", "#Programming")))
        // Tapping a skill lists its people, tapping a person there does nothing, and the skill again hides them.
        click(saved, "#Marketing")
        AppDriver.waitFor("Marketing's people") { "Jane Doe" in texts(saved) }
        click(saved, "Jane Doe")
        // idle lets anything the tap on the person posted run before the skill is tapped again.
        AppDriver.idle()
        click(saved, "#Marketing")
        AppDriver.waitFor("Marketing's people hidden") { "Jane Doe" !in texts(saved) }

        // A sideways swipe removes a row.
        val list = saved.findViewById<RecyclerView>(R.id.searchSaveRecyclerView)
        // y is the vertical centre of the first row, which holds #Marketing. Every touch point
        // uses it, so the gesture is purely horizontal.
        val y = list.getChildAt(0).let { (it.top + it.bottom) / 2f }
        // Each event gets a time 100 ms after the previous one.
        var time = SystemClock.uptimeMillis()
        // The sequence is a down near the left edge, a short move that starts the drag, a move to
        // near the right edge, and an up there. Together they make a swipe across almost the whole
        // width.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f,
                MotionEvent.ACTION_MOVE to list.width - 10f, MotionEvent.ACTION_UP to list.width - 10f)) {
            // Each event goes to the list itself, so its touch handling receives the whole
            // sequence.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
            time += 100
        }
        AppDriver.waitFor("the swiped row gone") { "#Marketing" !in texts(saved) }
        // The other row remains, so the swipe removed one row rather than clearing the list.
        assertTrue("#Programming" in texts(saved))
    }

    /**
     * Returns a pre-order list of root and every descendant, hidden views included. click filters
     * on isShown.
     */
    private fun views(root: View): List<View> =
            listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    private fun click(activity: Activity, text: String) {
        // last picks the final shown match in tree order, so when a text repeats, the latest one
        // is tapped.
        var view = views(activity.window.decorView).last { it is TextView && it.text.toString() == text && it.isShown }
        // This climbs to the first clickable ancestor. With none, the cast fails once it passes
        // the window's root.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }
}
