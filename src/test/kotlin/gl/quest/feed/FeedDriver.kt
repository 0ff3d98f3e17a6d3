/*
 * Seeds quests into the backend store and walks the app from its start to the feed. quest writes
 * straight into store.quests, so it must run before openFeed for the quests to be in the first
 * load. openFeed, pager, titles and swipe then work on the resulting MainActivity. call makes
 * later server-side changes over HTTP as another signed-in user.
 */
package gl.quest.feed

import android.support.v4.view.ViewPager
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.adapter.tabs.TitledFragmentPagerAdapter
import gl.quest.view.activity.MainActivity
import gl.quest.view.activity.SplashActivity
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.Shadows.shadowOf
import stub.quest.StubQuest
import stub.quest.StubTag
import stub.quest.StubUser

/** Quests on the stand-in, and the feed reached from the start. */
object FeedDriver {
    private val store get() = AppDriver.backend.store

    /**
     * Builds a quest with a fresh store id owned by owner, with one tag per skill in the order
     * given; status defaults to published.
     */
    fun quest(owner: StubUser, title: String, vararg skills: String, status: String = "published") =
            StubQuest(store.newId(), owner.id, title).apply {
                description = "About $title"
                deadline = "2030-01-01T00:00:00.000Z"
                this.status = status
                skills.forEach { tags += StubTag(it) }
                // Registering the quest under its id is what makes the backend serve it. The
                // returned object is the stored one, so tests can read fields the backend changes
                // later, such as seenBy.
                store.quests[id] = this
            }

    /** Starts the app signed in as [user] (SplashActivity) and follows it to the feed. */
    fun openFeed(user: StubUser): MainActivity {
        AppDriver.keepSignIn(user)
        val splash = AppDriver.launch(SplashActivity::class.java)
        // The splash screen starts the next screen only after its own work, so this waits for the
        // started intent before following it.
        AppDriver.waitFor("the feed to start") { shadowOf(splash).peekNextStartedActivity() != null }
        return AppDriver.follow(splash, MainActivity::class.java)
    }

    fun pager(main: MainActivity): ViewPager = main.findViewById(R.id.mainViewPager)

    /** The feed's page titles once its first page has come, in order. */
    fun titles(main: MainActivity): List<String> =
            (pager(main).adapter as? TitledFragmentPagerAdapter)?.titles?.toList() ?: emptyList()

    /** A swipe to [page]: the pager settles there frame by frame (drawing runs its scroller). */
    fun swipe(main: MainActivity, page: Int) {
        val pager = pager(main)
        var settled = false
        // Records whether the latest scroll state is idle. The animated setCurrentItem passes
        // through dragging or settling first, so settled turns true only when the motion ends.
        val watch = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) { settled = state == ViewPager.SCROLL_STATE_IDLE }
        }
        pager.addOnPageChangeListener(watch)
        pager.setCurrentItem(page, true)
        // Nothing draws during the test, so each poll calls computeScroll to advance the scroller
        // one step.
        AppDriver.waitFor("a swipe to page $page") { pager.computeScroll(); settled }
        // Removing the listener keeps a later swipe from setting this swipe's flag.
        pager.removeOnPageChangeListener(watch)
    }

    /** A change that [user] makes through the stand-in's REST API (from their own device); gives the status. */
    fun call(user: StubUser, method: String, path: String, json: String = "{}",
             body: RequestBody = RequestBody.create(MediaType.parse("application/json"), json)): Int {
        // Each call issues fresh tokens for user and sends the first one as the bearer token. The
        // body is dropped for GET, because OkHttp rejects a request body on GET.
        val request = Request.Builder().url(AppDriver.backend.url(path))
                .header("Authorization", "Bearer " + store.issueTokens(user).first)
                .method(method, body.takeIf { method != "GET" }).build()
        // use closes the response so its connection is released; only the status code comes back.
        return OkHttpClient().newCall(request).execute().use { it.code() }
    }
}
