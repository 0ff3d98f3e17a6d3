package gl.quest.feed

import android.widget.TextView
import gl.quest.AppDriver
import gl.quest.R
import gl.quest.feed.FeedDriver.openFeed
import gl.quest.feed.FeedDriver.quest
import gl.quest.feed.FeedDriver.titles
import gl.quest.view.fragment.QuestFragment
import gl.quest.adapter.tabs.TitledFragmentPagerAdapter
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.quest.*

@RunWith(RobolectricTestRunner::class)
class ExploreTest {
    private val store get() = AppDriver.backend.store
    @Before fun reset() = AppDriver.reset()

    @Test fun resume() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val bob = store.addUser("bob@example.com", "secret", "Bob Ray")
        (1..3).forEach { quest(bob, "Q$it", "design") }
        AppDriver.keepSignIn(ann)
        val c = org.robolectric.Robolectric.buildActivity(gl.quest.view.activity.MainActivity::class.java).setup()
        val main = c.get()
        AppDriver.waitFor("the feed") { titles(main).size == 3 }
        c.pause().stop()
        AppDriver.idle()
        c.restart().start().resume()
        repeat(60) { AppDriver.idle(); Thread.sleep(20) }
        println("RESUMED " + titles(main) + " current " + FeedDriver.pager(main).currentItem)
    }

    @Test fun ring() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val uri = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION)
        println("RING uri " + uri + " " + android.media.RingtoneManager.getRingtone(app, uri))
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(app, uri), org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0))
        println("RING2 " + android.media.RingtoneManager.getRingtone(app, uri))
    }

    @Test fun explore() {
        val ann = store.addUser("ann@example.com", "secret", "Ann Lee")
        val bob = store.addUser("bob@example.com", "secret", "Bob Ray")
        val q = quest(bob, "Old quest", "design")
        val main = openFeed(ann)
        AppDriver.waitFor("the feed") { titles(main) == listOf("Old quest") }
        println("TOOLBAR " + AppDriver.texts(main.findViewById<android.view.View>(R.id.toolbar)))
        AppDriver.startLiveUpdates(ann)
        val badge = main.findViewById<TextView>(R.id.mainNotificationsTextView)
        synchronized(store) { AppDriver.backend.notify(ann.id, "quest-invited", q, by = bob) }
        AppDriver.waitFor("badge") { badge.isShown && badge.text == "1" }
        println("BADGE OK")
        store.notifications.values.forEach { it.seenAt = Store.now() }
        AppDriver.backend.notificationCountChanged(ann.id)
        AppDriver.waitFor("badge gone") { !badge.isShown }
        println("BADGE GONE OK")
        val frag = (FeedDriver.pager(main).adapter as TitledFragmentPagerAdapter).fragments[0] as QuestFragment
        val post = StubPost(store.newId(), q.id, bob.id, "Hello there")
        store.posts[post.id] = post
        AppDriver.backend.postAdded(post)
        AppDriver.waitFor("post count") { frag.quest!!.postsCount == 1 }
        println("POST OK " + AppDriver.texts(main))
        post.status = "deleted"
        AppDriver.backend.postDeleted(post)
        AppDriver.waitFor("post count 0") { frag.quest!!.postsCount == 0 }
        println("POST DELETED OK " + AppDriver.texts(main))
    }
}
