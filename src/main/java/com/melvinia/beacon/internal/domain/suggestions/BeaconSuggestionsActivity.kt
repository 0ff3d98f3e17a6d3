/*
 * Shows a screen of suggested help items with a search box and footer actions for past
 * conversations and getting in touch, driven by a shared view model. onCreate subscribes to the
 * model's viewState and onStart dispatches LoadSuggestions, so every state that comes back passes
 * through render. render switches the loading, message and content views, rebuilds the suggestion
 * rows, opens URLs in a custom tab or hands off to the send-message screen. Child screens report
 * back through onActivityResult: a chooser result reloads suggestions and a sent-article result
 * shows a snackbar.
 */
package com.melvinia.beacon.internal.domain.suggestions

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.design.widget.Snackbar
import android.support.v7.widget.AppCompatImageView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.melvinia.beacon.internal.common.BeaconBaseActivity
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.common.CustomTabsLauncher
import com.melvinia.beacon.internal.common.widget.BeaconLoadingView
import com.melvinia.beacon.internal.common.widget.BeaconMessageView
import com.melvinia.beacon.internal.core.model.BeaconArticleSuggestion
import com.melvinia.beacon.internal.domain.ViewModelFactory
import com.melvinia.beacon.internal.domain.article.BeaconArticleActivity
import com.melvinia.beacon.internal.domain.conversations.BeaconConversationsActivity
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageActivity
import com.melvinia.beacon.internal.domain.search.BeaconSearchActivity
import com.melvinia.beacon.internal.domain.send.ChooserActivity
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.hideKeyboard
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.store.BeaconActions
import com.melvinia.beacon.internal.store.BeaconViewModel
import com.melvinia.beacon.internal.store.SuggestionsState
import com.melvinia.beacon.internal.store.ViewState
import com.melvinia.beacon.ui.R

internal class BeaconSuggestionsActivity : BeaconBaseActivity() {

  companion object {

    /**
     * Starts the screen with a bare intent carrying no extras, so all data comes from the view
     * model.
     */
    fun start(context: Context) =
      context.startActivity(Intent(context, BeaconSuggestionsActivity::class.java))
  }

  private val externalLinkHandler: CustomTabsLauncher by lazy {
    // Lazy so the launcher is built on first use, after the activity and its primaryColor exist.
    CustomTabsLauncher(this, primaryColor)
  }

  /**
   * Like the other view fields, this must not be read before setContentView in onCreate, because
   * findViewById has no layout to search until then.
   */
  private val searchView: EditText by lazy {
    findViewById<EditText>(R.id.search_view)
  }

  private val suggestionHeaderLabel: TextView by lazy {
    findViewById<TextView>(R.id.suggestion_header_label)
  }

  private val getInTouch: TextView by lazy {
    findViewById<TextView>(R.id.suggestion_get_in_touch)
  }

  private val previousMessages: TextView by lazy {
    findViewById<TextView>(R.id.suggestion_previous_messages)
  }

  private val messageView: BeaconMessageView by lazy {
    findViewById<BeaconMessageView>(R.id.beacon_suggestions_message_view)
  }

  private val loadingView: BeaconLoadingView by lazy {
    findViewById<BeaconLoadingView>(R.id.beacon_suggestions_loading_view)
  }

  private val content: ScrollView by lazy {
    findViewById<ScrollView>(R.id.beacon_suggestions_content_container)
  }

  /**
   * Resolves the same view id as suggestionHeaderLabel, so text set through that field and
   * visibility set through this one act on one view.
   */
  private val suggestionsListheader: TextView by lazy {
    findViewById<TextView>(R.id.suggestion_header_label)
  }

  private val suggestionsListContainer: LinearLayout by lazy {
    findViewById<LinearLayout>(R.id.beacon_suggestions_container)
  }

  private val footerContainerView: LinearLayout by lazy {
    findViewById<LinearLayout>(R.id.suggestion_footer_container)
  }

  private val viewModel: BeaconViewModel by lazy {
    // The factory is chosen by screen type; ViewModelProviders keeps one model per activity and
    // returns the same instance across configuration changes.
    val factory = BeaconComponent.getValue(this).viewModelFactory(ViewModelFactory.ScreenType.SUGGESTIONS)
    ViewModelProviders.of(this, factory).get(BeaconViewModel::class.java)
  }

  private fun bindListeners() {
    searchView.apply {
      // Returning true consumes the editor action; false lets the system handle it.
      setOnEditorActionListener { _, actionId, event ->
        when (actionId) {
          EditorInfo.IME_ACTION_SEARCH,
          EditorInfo.IME_NULL -> {
            // IME_NULL arrives for hardware key events; only Enter should trigger a search, other
            // keys fall through unconsumed. event can be null for IME_NULL from some soft
            // keyboards, so a missing key event is treated as a submit.
            if (actionId == EditorInfo.IME_NULL && event != null && event.keyCode != KeyEvent.KEYCODE_ENTER) {
              // Do nothing if not the enter key
              false
            } else {
              searchFromInput()
              // The keyboard is hidden only on a handled submit, not for ignored keys.
              searchView.hideKeyboard()
              true
            }
          }

          else                -> false
        }
      }
    }
    previousMessages.setOnClickListener {
      openConversations()
    }
    getInTouch.setOnClickListener {
      openChooser()
    }
  }

  private fun searchFromInput() {
    val text = searchView.text.toString()
    // Only an empty field is skipped; whitespace such as "  " is not empty and still starts a
    // search.
    if (text.isNotEmpty()) {
      startActivity(BeaconSearchActivity.createIntent(this, text))
    }
  }

  private fun loadSuggestions() {
    viewModel.dispatch(BeaconActions.LoadSuggestions)
  }

  /**
   * Loading hides both the message view and the content, so only the spinner is visible.
   */
  private fun showLoading() {
    loadingView.show()
    messageView.hide()
    content.hide()
  }

  private fun openConversations() {
    BeaconConversationsActivity.start(this)
  }

  private fun openChooser() {
    // The request code lets onActivityResult reload suggestions when the chooser returns
    // RESULT_OK.
    ChooserActivity.start(this, BeaconBaseActivity.requestChooser)
  }

  private fun openSendMessage() {
    BeaconSendMessageActivity.start(this)
    // Finishing removes this screen, so back from the send-message screen does not return here.
    finish()
  }

  private fun showSnackbar() {
    // The snackbar needs a view in this layout to find its parent; searchView serves as that
    // anchor.
    Snackbar.make(searchView, stringResolver.docsArticleErrorText, Snackbar.LENGTH_LONG).show()
  }

  private fun openSuggestion(suggestion: BeaconArticleSuggestion) {
    // Links go through the view model, which can answer with a SuggestionsListState carrying the
    // URL; articles open directly and report back through requestArticle.
    if (suggestion.isLink) {
      viewModel.dispatch(BeaconActions.OpenLink(suggestion.suggestion.url))
    } else {
      startActivityForResult(BeaconArticleActivity.createIntent(baseContext, suggestion.suggestion), BeaconBaseActivity.requestArticle)
      // Zero for both animations makes the article screen appear without a transition.
      overridePendingTransition(0, 0)
    }
  }

  private fun addSuggestionRow(suggestion: BeaconArticleSuggestion, root: ViewGroup) {
    // Inflating with attachToRoot false applies the parent's layout params without adding the row
    // yet; it is added at the end, after the click listener is set.
    val row = LayoutInflater.from(root.context).inflate(R.layout.hs_beacon_view_suggestion_item, root, false)
    val labelView = row.findViewById<TextView>(R.id.suggestion_item_label)

    // Declared without a value; each branch below assigns it exactly once, which Kotlin's
    // definite-assignment check requires before setImageResource reads it.
    @DrawableRes val icon: Int

    labelView.apply {
      if (suggestion.isLink) {
        text = suggestion.suggestion.text
        icon = R.drawable.hs_beacon_ic_suggestion_link
      } else {
        text = suggestion.suggestion.name
        icon = R.drawable.hs_beacon_ic_suggestion_doc
      }
    }

    row.findViewById<AppCompatImageView>(R.id.suggestion_item_icon).apply {
      setImageResource(icon)
    }
    row.setOnClickListener {
      openSuggestion(suggestion)
    }
    root.addView(row)
  }

  private fun renderContentState(state: SuggestionsState.ContentState) {
    // Strings are applied on each content render, so the labels are set before the content becomes
    // visible.
    setupContent()
    renderSuggestions(state.suggestions)
    renderFooter(state)
    content.show()
    messageView.hide()
    loadingView.hide()
  }

  private fun renderErrorState(viewState: ViewState.Error) {
    // The error view gets a retry callback that dispatches LoadSuggestions again.
    messageView.showError(viewState) { loadSuggestions() }
    content.hide()
    loadingView.hide()
  }

  private fun renderSuggestions(suggestions: List<BeaconArticleSuggestion>) {
    if (suggestions.isNotEmpty()) {
      suggestionsListheader.show()
      suggestionsListContainer.apply {
        // Clearing first keeps repeated renders, such as one per onStart, from stacking duplicate
        // rows.
        removeAllViews()
        suggestions.forEach { suggestion ->
          addSuggestionRow(suggestion, suggestionsListContainer)
        }
      }
      suggestionsListContainer.show()
    } else {
      suggestionsListheader.hide()
      suggestionsListContainer.hide()
    }
  }

  private fun renderFooter(state: SuggestionsState.ContentState) {
    // The container shows if either action is enabled; e.g. showPreviousMessages false and
    // showGetInTouch true shows the container with only the get-in-touch row.
    val showHeader = state.showPreviousMessages || state.showGetInTouch
    if (showHeader) {
      footerContainerView.show()
      if (state.showPreviousMessages) {
        previousMessages.show()
      } else {
        previousMessages.hide()
      }

      if (state.showGetInTouch) {
        getInTouch.show()
      } else {
        getInTouch.hide()
      }
    } else {
      footerContainerView.hide()
    }
  }

  override fun onStart() {
    super.onStart()
    // Loading in onStart rather than onCreate refreshes the list each time the screen comes back
    // into view.
    loadSuggestions()
  }

  override fun setupContent() = with(stringResolver) {
    title = homeTitle
    searchView.hint = searchLabel
    suggestionHeaderLabel.text = suggestedForYouTitle
    getInTouch.text = getInTouchText
    previousMessages.text = previousMessagesTitle
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when {
      // Any other code or result pair falls through to the base class.
      requestCode == BeaconBaseActivity.requestChooser && resultCode == Activity.RESULT_OK   -> loadSuggestions()
      requestCode == BeaconBaseActivity.requestArticle && resultCode == BeaconBaseActivity.resultArticleSent    -> showSnackbar()
      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.hs_beacon_activity_suggestions)
    setupWithHomeNavigation()
    bindListeners()
    // Observing with this activity as lifecycle owner delivers states only while it is started and
    // drops the observer on destroy; null values are skipped.
    viewModel.viewState.observe(this,
      Observer<ViewState> {
        it?.let { render(it) }
      })
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.hs_beacon_quit, menu)
    // The base result is returned after inflating, so the quit menu is added to whatever the base
    // class sets.
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.menu_close    -> finishWithResult()
      // The toolbar home arrow acts as a back press rather than closing the whole flow like
      // menu_close.
      android.R.id.home -> super.onBackPressed()
      else               -> return super.onOptionsItemSelected(item)
    }
    return true
  }

  /**
   * States not listed here fall into the empty else branch and leave the screen unchanged.
   */
  fun render(state: ViewState) {
    when (state) {
      is SuggestionsState.ContentState      -> renderContentState(state)
      is SuggestionsState.SuggestionsListState   -> externalLinkHandler.openLink(state.url)
      is SuggestionsState.FinishState   -> openSendMessage()
      is ViewState.Loaded -> showLoading()
      is ViewState.Error -> renderErrorState(state)
      else -> {
      }
    }
  }
}
