/*
 * Checks the help home, search and article screens against a help desk filled in setUp with two
 * articles, of which only the password one is suggested, plus one suggestion that is a bare link.
 * Each test opens the home for a newly added user and waits until the suggestions have arrived. It
 * then reads the screen's visible texts through AppDriver.texts. Search and article tests launch,
 * with AppDriver.follow, the activity the home asked to start, so the home must be opened and
 * acted on before follow is called.
 */
package com.melvinia.beacon

import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import com.melvinia.beacon.internal.domain.article.BeaconArticleActivity
import com.melvinia.beacon.internal.domain.search.BeaconSearchActivity
import com.melvinia.beacon.internal.domain.suggestions.BeaconSuggestionsActivity
import com.melvinia.beacon.ui.R
import gl.quest.AppDriver
import gl.quest.AppDriver.texts
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.beacon.HelpArticle
import stub.beacon.HelpSuggestion

/** Settings -> Help: the help home with suggested articles, article search, reading an article. */
@RunWith(RobolectricTestRunner::class)
class HelpHomeTest {
    /**
     * A getter, so each use reads the shared backend's help desk as it stands at that moment, not
     * as it stood when the test object was built.
     */
    private val helpDesk get() = AppDriver.backend.helpDesk
    private lateinit var passwords: HelpArticle
    private lateinit var teams: HelpArticle

    @Before fun setUp() {
        HelpDriver.reset()
        val beacon = HelpDriver.addBeacon()
        passwords = helpDesk.addArticle(beacon, "Resetting your password",
                "<p>Tap <b>Forgot password</b> on the sign-in screen; <a href=\"#mail\">we mail you a link</a>.</p>")
        teams = helpDesk.addArticle(beacon, "Building a team", "<p>Invite people for the skills your quest needs.</p>")
        // Only passwords is suggested; teams stays unsuggested so that
        // helpHomeShowsSuggestedArticles can check an unsuggested article is not listed.
        beacon.suggested += HelpSuggestion(passwords.id)
        beacon.suggested += HelpSuggestion(text = "What's new", url = helpDesk.url("docs/whats-new"))
    }

    private fun openHelp(): BeaconSuggestionsActivity {
        val home = HelpDriver.openHelp(AppDriver.backend.store.addUser("ann@example.com", "secret", "Ann Lee"))
        // Waiting for the first suggested title means the reply has been applied before any test
        // reads or clicks the list.
        AppDriver.waitFor("suggestions") { texts(home).contains(passwords.name) }
        return home
    }

    /** Searches from the help home's search box; gives what the search screen shows once [expected] is among it. */
    private fun search(query: String, expected: String): List<String> {
        val home = openHelp()
        // The search is started by the keyboard's search action on the field, not by a button;
        // follow then launches the BeaconSearchActivity intent this is expected to start.
        home.findViewById<EditText>(R.id.search_view).apply { setText(query) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val search = AppDriver.follow(home, BeaconSearchActivity::class.java)
        // Matching by prefix lets a row whose text begins with a title, or a longer message that
        // begins with the "nothing found" wording, end the wait.
        AppDriver.waitFor("search results") { texts(search).any { it.startsWith(expected) } }
        return texts(search)
    }

    @Test fun helpHomeShowsSuggestedArticles() {
        val shown = texts(openHelp())
        // "Get in touch" is expected on the home even though setUp adds no suggestion with that
        // text.
        assertTrue(shown.containsAll(listOf(passwords.name, "What's new", "Get in touch")))
        assertFalse(shown.contains(teams.name))
    }

    @Test fun searchFindsArticlesByTheirWords() {
        // The query mixes letter case and has two words, both found only in the teams body, so a
        // match needs word search over article text that ignores case.
        val shown = search("invite SKILL", teams.name)
        assertFalse(shown.contains(passwords.name))
    }

    @Test fun searchWithNoMatchSaysNothingFound() {
        val shown = search("refund", "We couldn't find any articles")
        assertFalse(shown.contains(teams.name) || shown.contains(passwords.name))
    }

    @Test fun suggestedArticleOpensWithItsText() {
        val home = openHelp()
        // The parent of the first suggestion label, its row, takes the click; findViewById gives
        // the first match, expected to be passwords since it was suggested first.
        home.findViewById<View>(R.id.suggestion_item_label).let { it.parent as View }.performClick()
        val article = AppDriver.follow(home, BeaconArticleActivity::class.java)
        AppDriver.waitFor("the article") { texts(article).contains(passwords.name) }
        val html = shadowOf(article.findViewById<WebView>(R.id.article_view)).lastLoadDataWithBaseURL
        // The body's relative link "#mail" is expected resolved against the article's own url, so
        // the WebView's data carries passwords.url followed by "#mail".
        assertTrue(html.data.contains("<b>Forgot password</b> on the sign-in screen; <a href=\"${passwords.url}#mail\">"))
    }
}
