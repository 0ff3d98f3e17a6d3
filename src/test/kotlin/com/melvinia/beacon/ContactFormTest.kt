/*
 * Robolectric tests for the help contact form reached from the app's Settings. Each test starts
 * from HelpDriver.reset and a beacon with one required dropdown custom field, id 7, offering two
 * options. The tests drive the form through HelpDriver's openHelp, openForm, attach and send, then
 * check what the backend's beacon recorded. They cover a full message with article history and an
 * attachment, required-field errors, the attachment limit and keeping a draft.
 */
package com.melvinia.beacon

import android.app.Activity
import android.app.Instrumentation
import android.support.design.widget.TextInputLayout
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import com.melvinia.beacon.HelpDriver.attach
import com.melvinia.beacon.HelpDriver.openForm
import com.melvinia.beacon.HelpDriver.send
import com.melvinia.beacon.internal.domain.article.BeaconArticleActivity
import com.melvinia.beacon.ui.R
import gl.quest.AppDriver
import gl.quest.AppDriver.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.beacon.HelpBeacon
import stub.beacon.HelpCustomField
import stub.beacon.HelpSuggestion

/** Settings -> Help -> Get in touch: the contact form, its rules and its draft. */
@RunWith(RobolectricTestRunner::class)
class ContactFormTest {
    private lateinit var beacon: HelpBeacon
    /**
     * This is a getter, so every read calls addUser again; each test reads it once.
     */
    private val ann get() = AppDriver.backend.store.addUser("ann@example.com", "secret", "Ann Lee")

    @Before fun setUp() {
        HelpDriver.reset()
        beacon = HelpDriver.addBeacon().apply {
            contactForm.customFieldsEnabled = true
            // Because the field is required, every test that sends needs pickPlatform. The map
            // goes from option id to label, and the form submits the chosen id as a string.
            customFields += HelpCustomField(7, "Platform", "dropdown", required = true, options = mapOf(1 to "Android", 2 to "iPhone"))
        }
    }

    private fun type(form: Activity, id: Int, text: String) = form.findViewById<EditText>(id).setText(text)

    /** Picks the dropdown custom field's option at [index] (0 is "Leave blank"). */
    private fun pickPlatform(form: Activity, index: Int) {
        // The dropdown is the first child of the custom-fields container because it is the only
        // custom field.
        form.findViewById<ViewGroup>(R.id.message_custom_fields).getChildAt(0).performClick()
        // The options open in a popup window, found through Robolectric's shadow of the
        // application.
        val options = shadowOf(form.application).latestPopupWindow.contentView as ListView
        options.performItemClick(options, index, index.toLong())
    }

    private fun error(form: Activity, layoutId: Int) = form.findViewById<TextInputLayout>(layoutId).error?.toString()

    @Test fun sendsAMessageWithACustomFieldAnAttachmentAndTheArticlesRead() {
        val article = AppDriver.backend.helpDesk.addArticle(beacon, "Building a team", "<p>Invite people.</p>")
        beacon.suggested += HelpSuggestion(article.id)
        val home = HelpDriver.openHelp(ann)
        AppDriver.waitFor("suggestions") { texts(home).contains(article.name) }
        // Clicks the row that holds the suggestion label, which starts the article screen that the
        // next line follows.
        home.findViewById<View>(R.id.suggestion_item_label).let { it.parent as View }.performClick()
        val read = AppDriver.follow(home, BeaconArticleActivity::class.java)
        AppDriver.waitFor("the article") { texts(read).contains(article.name) }

        // Reading the article before opening the form is what puts the article-viewed entry into
        // the timeline checked below.
        val form = openForm(home)
        type(form, R.id.message_subject, "Cannot invite")
        type(form, R.id.message_message, "The invite button does nothing.")
        pickPlatform(form, 1)
        attach(form, "screen.png", byteArrayOf(1, 2, 3))
        send(form)
        AppDriver.waitFor("the sent screen") { texts(form).contains("We're on it!") }

        // single() also proves that exactly one conversation was created.
        val conversation = beacon.conversations.values.single()
        assertEquals("ann@example.com" to "Cannot invite", conversation.email to conversation.subject)
        assertEquals("Ann Lee", beacon.customers.getValue("ann@example.com").name)
        // Index 1 is the first option after "Leave blank", which is id 1 ("Android"), so field 7
        // holds "1".
        assertEquals(mapOf(7 to "1"), conversation.fields)
        assertEquals(listOf(mapOf("type" to "article-viewed", "title" to article.name)), conversation.timeline)
        val thread = conversation.threads.single()
        assertEquals("The invite button does nothing.", thread.body)
        // The bytes are compared as lists because ByteArray equality is by reference.
        assertEquals(listOf("screen.png" to listOf<Byte>(1, 2, 3)), thread.attachments.map { it.filename to it.bytes.toList() })
    }

    @Test fun aMissingEmailOrMessageIsRefusedUntilGiven() {
        // With no e-mail in the profile, the form asks for name and e-mail. The name and subject
        // are filled, but e-mail and message are left empty.
        val form = openForm(HelpDriver.openHelp(ann, withEmail = false))
        type(form, R.id.message_name, "Ann Lee")
        type(form, R.id.message_subject, "Hello")
        // Index 2 picks the second option, so the required custom field is met and only the two
        // empty text fields should be flagged.
        pickPlatform(form, 2)
        send(form)
        AppDriver.idle()
        assertEquals("This field is required", error(form, R.id.message_email_input_layout))
        assertEquals("This field is required", error(form, R.id.message_message_input_layout))
        // While fields are missing, nothing reaches the backend.
        assertTrue(beacon.conversations.isEmpty())

        type(form, R.id.message_email, "ann.lee@example.com")
        type(form, R.id.message_message, "Where is my quest?")
        send(form)
        AppDriver.waitFor("the sent screen") { texts(form).contains("We're on it!") }
        assertEquals("ann.lee@example.com", beacon.conversations.values.single().email)
    }

    @Test fun aFourthAttachmentIsRefused() {
        val form = openForm(HelpDriver.openHelp(ann))
        (1..3).forEach { attach(form, "page$it.txt") }
        // Three attachments reach the limit, so the paper clip is disabled.
        assertFalse(form.findViewById<View>(R.id.beacon_message_attachment).isEnabled)

        // A pick that still comes back (the tap goes through in a test) is turned away by the form.
        attach(form, "page4.txt")
        assertTrue(texts(form).contains("You can attach up to 3 files."))
        assertTrue(texts(form).containsAll(listOf("Attachments (3)", "page3.txt")))
        // The count stays at 3, and the fourth name never joins the list.
        assertFalse(texts(form).contains("page4.txt"))
    }

    @Test fun theDraftIsKeptWhenTheFormCloses() {
        val home = HelpDriver.openHelp(ann)
        val form = openForm(home)
        type(form, R.id.message_subject, "Half written")
        type(form, R.id.message_message, "To be continued")
        // The form is paused before finish, as the system does, so anything the form does on pause
        // runs before it closes.
        Instrumentation().callActivityOnPause(form)
        form.finish()

        // A new form opened from the same home must show both fields again.
        val again = openForm(home)
        assertTrue(texts(again).containsAll(listOf("Half written", "To be continued")))
    }
}
