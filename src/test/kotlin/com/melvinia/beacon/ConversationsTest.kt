/*
 * Robolectric tests for the help desk's previous-messages list, a single conversation with its
 * threads, composing a reply, and answering a push notification inline. Conversations go straight
 * into the beacon's store through written or the help desk's addAgentReply. The screens are then
 * opened through HelpDriver.openHelp and the list's rows. Each test starts from HelpDriver.reset,
 * and tearDown clears the Firebase token so that the push test's token never carries into the next
 * test.
 */
package com.melvinia.beacon

import android.app.Activity
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.iid.FirebaseInstanceId
import com.melvinia.beacon.HelpDriver.attach
import com.melvinia.beacon.HelpDriver.send
import com.melvinia.beacon.internal.domain.conversation.BeaconConversationActivity
import com.melvinia.beacon.internal.domain.conversation.ThreadAdapter
import com.melvinia.beacon.internal.domain.conversation.reply.BeaconComposeReplyActivity
import com.melvinia.beacon.internal.domain.conversations.BeaconConversationsActivity
import com.melvinia.beacon.ui.R
import gl.quest.AppDriver
import gl.quest.AppDriver.texts
import gl.quest.api.notifications.MyFireBaseMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.beacon.HelpAgent
import stub.beacon.HelpAttachment
import stub.beacon.HelpBeacon
import stub.beacon.HelpConversation
import stub.beacon.HelpCustomer
import stub.beacon.HelpThread
import stub.beacon.addAgentReply
import java.io.File

/** Settings -> Help -> Previous messages: the list, one conversation with its threads, replies, a reply from a push. */
@RunWith(RobolectricTestRunner::class)
class ConversationsTest {
    private val helpDesk get() = AppDriver.backend.helpDesk
    private val ann get() = AppDriver.backend.store.addUser("ann@example.com", "secret", "Ann Lee")
    private val agent = HelpAgent("7", "Bea Agent", "BA")
    private lateinit var beacon: HelpBeacon

    @Before fun setUp() {
        HelpDriver.reset()
        beacon = HelpDriver.addBeacon()
    }

    @After fun tearDown() {
        FirebaseInstanceId.getInstance().token = null
    }

    /** A conversation that Ann started with [body]. */
    private fun written(subject: String, body: String) =
            HelpConversation(helpDesk.newId().toLong(16).toString(), "ann@example.com", subject).also {
                // The customer is added only if missing, so several written conversations share
                // one customer record.
                beacon.customers.getOrPut(it.email) { HelpCustomer(it.email, "Ann Lee") }
                // A thread with a null agent is the customer's own message.
                it.threads += HelpThread(null, body, emptyList())
                // The id is the hex newId rewritten in decimal, so it is all digits. Storing the
                // conversation under that id is what makes it appear in the list.
                beacon.conversations[it.id] = it
            }

    /** The help home's "Previous messages", shown once Ann has written in. */
    private fun openConversations(): BeaconConversationsActivity {
        val home = HelpDriver.openHelp(ann)
        // The link only shows once the home knows the user has written in, so the click waits
        // until it is shown.
        val link = home.findViewById<View>(R.id.suggestion_previous_messages)
        AppDriver.waitFor("previous messages") { link.isShown }
        link.performClick()
        return AppDriver.follow(home, BeaconConversationsActivity::class.java)
    }

    /** The list row or thread showing [text]. */
    private fun row(screen: Activity, text: String): View {
        // Only attached children are searched, so the wanted row has to be on screen; the first
        // matching child is returned.
        val list = screen.findViewById<RecyclerView>(R.id.beacon_data_recycler_view)
        AppDriver.waitFor("'$text'") { (0 until list.childCount).any { texts(list.getChildAt(it)).contains(text) } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
    }

    private fun openConversation(subject: String): BeaconConversationActivity {
        val list = openConversations()
        row(list, subject).performClick()
        return AppDriver.follow(list, BeaconConversationActivity::class.java)
    }

    @Test fun listsConversationsNewestFirstWithTheLastReply() {
        written("Cannot invite", "The invite button does nothing.")
        // This conversation is written second and has an agent reply, so it is the newest one.
        helpDesk.addAgentReply(beacon, written("Cover upload", "My cover does not upload."), agent, "<p>Fixed now.</p>")
        val list = openConversations()
        row(list, "Cannot invite")
        val shown = texts(list)
        // Both titles must appear, with "Cover upload" first. A missing "Cover upload" gives index
        // -1, which falls outside the range and fails.
        assertTrue(shown.indexOf("Cover upload") in 0 until shown.indexOf("Cannot invite"))
        // The row must show the last reply's text as well as "2".
        assertTrue(texts(row(list, "Cover upload")).containsAll(listOf("Fixed now.", "2")))

        // Restored after the process was killed (saved state, a new view model), the list loads again.
        row(Robolectric.buildActivity(BeaconConversationsActivity::class.java, list.intent).setup(Bundle()).get(), "Cannot invite")
        // The unanswered conversation's row ends with the waiting status.
        assertTrue(texts(row(list, "Cannot invite")).any { it.endsWith("Waiting for an answer") })
    }

    @Test fun opensAConversationWithItsThreadsAndDownloadsAnAttachment() {
        val sizes = HelpAttachment(helpDesk.newId(), "sizes.txt", "text/plain", "up to 2 MB".toByteArray())
        val image = helpDesk.url("docs/sizes.png")
        helpDesk.addAgentReply(beacon, written("Cover upload", "My cover does not upload."), agent,
                "<p>Use a <b>smaller</b> picture:<img src=\"$image\"></p>", listOf(sizes))
        val conversation = openConversation("Cover upload")
        val reply = row(conversation, "Bea Agent")
        assertTrue(texts(conversation).containsAll(listOf("Cover upload", "My cover does not upload.", "Add a reply")))
        val body = reply.findViewById<TextView>(R.id.conversation_thread_body).text as Spanned
        // The img tag must become exactly one ImageSpan whose source is the image URL.
        assertEquals(image, body.getSpans(0, body.length, ImageSpan::class.java).single().source)
        // Markup is dropped from the text, so the bold word reads as plain text.
        assertTrue(body.startsWith("Use a smaller picture:"))

        reply.findViewById<ViewGroup>(R.id.conversation_attachments).getChildAt(0).performClick()
        // peek leaves the intent queued, so the next line can still take it.
        AppDriver.waitFor("the file viewer") { shadowOf(conversation).peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_VIEW }
        // Shared by the SDK's file provider: content://.../hs_beacon_downloads/<name> is cacheDir/beacon/<name>.
        val opened = shadowOf(conversation).nextStartedActivityForResult.intent.data!!
        // The text of the cached file proves that the attachment's bytes were downloaded.
        assertEquals("up to 2 MB", File(conversation.cacheDir, "beacon/${opened.lastPathSegment}").readText())
    }

    @Test fun olderThreadsLoadPageByPageAsTheListScrollsUp() {
        val long = written("Cover upload", "Thread 1")
        (2..12).forEach { long.threads += HelpThread(agent.takeIf { _ -> it % 2 == 0 }, "Thread $it", emptyList()) }
        val conversation = openConversation("Cover upload")
        // The newest thread is in the first page loaded.
        row(conversation, "Thread 12")
        val list = conversation.findViewById<RecyclerView>(R.id.beacon_data_recycler_view)
        AppDriver.waitFor("the oldest thread") {
            // Each check scrolls to the last loaded item, which should bring in the next older
            // page; the wait ends once thread 1 has arrived.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            (list.adapter as ThreadAdapter).items.lastOrNull()?.body == "Thread 1"
        }
        // Items are held newest first, from 12 down to 1, with no thread missing or repeated.
        assertEquals((12 downTo 1).map { "Thread $it" }, (list.adapter as ThreadAdapter).items.map { it.body })
    }

    @Test fun aReplyWithAnAttachmentIsSentAndShown() {
        val started = written("Cover upload", "My cover does not upload.")
        val conversation = openConversation("Cover upload")
        row(conversation, "My cover does not upload.")
        conversation.findViewById<View>(R.id.beacon_open_reply).performClick()
        val compose = AppDriver.follow(conversation, BeaconComposeReplyActivity::class.java)
        AppDriver.waitFor("the reply form") { compose.findViewById<View>(R.id.beacon_send_reply_message).isShown }
        compose.findViewById<EditText>(R.id.beacon_send_reply_message).setText("Here is the picture.")
        attach(compose, "cover.png", byteArrayOf(4, 5, 6))
        send(compose)
        // The compose screen finishes itself after a successful send.
        AppDriver.waitFor("the reply sent") { compose.isFinishing }

        // started is the object stored in the beacon, so the sent reply appears as its last
        // thread.
        val thread = started.threads.last()
        assertEquals("Here is the picture." to listOf("cover.png"), thread.body to thread.attachments.map { it.filename })
        // The compose screen's result is passed back to the conversation screen by hand, and the
        // new thread must then show there.
        shadowOf(conversation).receiveResult(compose.intent, shadowOf(compose).resultCode, null)
        row(conversation, "Here is the picture.")
    }

    @Test fun anInlineReplyToAPushReachesTheConversation() {
        val app = RuntimeEnvironment.getApplication()
        // The device token is set before the help home opens.
        FirebaseInstanceId.getInstance().token = "device-token-1"
        val home = HelpDriver.openHelp(ann)
        // A NEW_TOKEN intent delivers the token to the app's messaging service.
        Robolectric.buildService(MyFireBaseMessagingService::class.java,
                Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "device-token-1")).create().startCommand(0, 1)
        val form = HelpDriver.openForm(home)
        form.findViewById<EditText>(R.id.message_subject).setText("Cover upload")
        form.findViewById<EditText>(R.id.message_message).setText("My cover does not upload.")
        send(form)
        // Sending the form subscribes the device to the conversation; waiting for a subscriber
        // ensures that the push below has a target.
        AppDriver.waitFor("the device subscribed") { beacon.conversations.values.singleOrNull()?.subscribers?.isNotEmpty() == true }

        val conversation = beacon.conversations.values.single()
        helpDesk.addAgentReply(beacon, conversation, agent, "Try a smaller picture.")
        // The agent's reply must produce exactly one push, addressed to the registered token.
        val (token, data) = helpDesk.pushes.single()
        assertEquals("device-token-1", token)
        // The push data is replayed to the service as a RECEIVE intent, with each pair added as a
        // string extra.
        Robolectric.buildService(MyFireBaseMessagingService::class.java,
                Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))
                .create().startCommand(0, 2)

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The notification is looked up under the conversation id converted to an Int.
        val shown = notifications.getNotification(conversation.id.toInt())
        assertEquals("Try a smaller picture.", shown.extras.getCharSequence("android.text").toString())
        val action = shown.actions.single()
        // Filling the action's RemoteInput result key and sending its PendingIntent acts like
        // typing a reply into the notification.
        val typed = Intent().also { RemoteInput.addResultsToIntent(action.remoteInputs, it, Bundle().apply { putCharSequence(action.remoteInputs[0].resultKey, "It works now, thanks!") }) }
        action.actionIntent.send(app, 0, typed)
        AppDriver.waitFor("the reply stored") { conversation.threads.last().body == "It works now, thanks!" }
        // After the reply is stored, the same notification must change its text to end with the
        // waiting status.
        AppDriver.waitFor("the confirmation") {
            notifications.getNotification(conversation.id.toInt()).extras.getCharSequence("android.text")?.endsWith("Waiting for an answer") == true
        }
    }
}
