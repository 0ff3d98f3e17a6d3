/*
 * Acts as a routing screen that shows a loading view while the config view model loads the beacon,
 * then moves on to whichever screen the resulting state selects. onCreate observes the view
 * model's state and dispatches a load action built from the intent's signature and screen-selector
 * extras. renderState takes each state and either opens another activity and finishes this one,
 * shows a config error, or shows an error whose retry dispatches the same load again. The
 * companion launchers set the extras that decide which action is dispatched.
 */
package com.melvinia.beacon.internal.domain.config

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.melvinia.beacon.internal.common.BeaconBaseActivity
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.common.widget.BeaconLoadingView
import com.melvinia.beacon.internal.common.widget.BeaconMessageView
import com.melvinia.beacon.internal.core.model.BeaconScreenSelector
import com.melvinia.beacon.internal.core.model.BeaconSuggestionArticle
import com.melvinia.beacon.internal.domain.ViewModelFactory
import com.melvinia.beacon.internal.domain.article.BeaconArticleActivity
import com.melvinia.beacon.internal.domain.conversations.BeaconConversationsActivity
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageActivity
import com.melvinia.beacon.internal.domain.search.BeaconSearchActivity
import com.melvinia.beacon.internal.domain.suggestions.BeaconSuggestionsActivity
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.store.BeaconViewModel
import com.melvinia.beacon.internal.store.ConfigAction.LoadScreenAction
import com.melvinia.beacon.internal.store.ConfigAction.LoadSignatureAction
import com.melvinia.beacon.internal.store.NavigationState
import com.melvinia.beacon.internal.store.ViewState
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.beacon.ui.R

internal class BeaconConfigActivity : BeaconBaseActivity() {

    override fun setupContent() {
    }

    private val errorView: BeaconMessageView by lazy {
        findViewById<BeaconMessageView>(R.id.beacon_config_error_view)
    }

    private val loadingView: BeaconLoadingView by lazy {
        findViewById<BeaconLoadingView>(R.id.beacon_config_loading_view)
    }

    /**
     * Built lazily from the component's CONFIG factory. ViewModelProviders scopes it to this
     * activity, so it and its last state survive a configuration change.
     */
    private val viewModel: BeaconViewModel by lazy {
        val factory = BeaconComponent.getValue(this)
            .viewModelFactory(ViewModelFactory.ScreenType.CONFIG)
        ViewModelProviders
            .of(this, factory)[BeaconViewModel::class.java]
    }

    /**
     * Picks one of four dispatches from the extras that are present: signature with selector gives
     * LoadSignatureAction(signature, selector), signature alone gives
     * LoadSignatureAction(signature), selector alone gives LoadScreenAction(selector), and neither
     * gives LoadScreenAction(). The retry callback also calls it, so it shows the loading view and
     * hides the toolbar again on every call.
     */
    private fun dispatchInitialAction() {
        loadingView.show()
        toolbar.hide()

        if (intent.hasExtra(BeaconActivity.EXTRA_SIGNATURE)) {
            val signature = intent.getStringExtra(BeaconActivity.EXTRA_SIGNATURE)

            if (intent.hasExtra(BeaconActivity.EXTRA_SCREEN_SELECTOR)) {
                val selector = readScreenSelector()
                viewModel.dispatch(LoadSignatureAction(signature, selector))
            } else {
                viewModel.dispatch(LoadSignatureAction(signature))
            }
        } else {
            if (intent.hasExtra(BeaconActivity.EXTRA_SCREEN_SELECTOR)) {
                val selector = readScreenSelector()
                viewModel.dispatch(LoadScreenAction(selector))
            } else {
                viewModel.dispatch(LoadScreenAction())
            }
        }
    }

    /**
     * Callers check the extra first, so the default branch is reached only when it is absent. The
     * cast throws if the extra holds some other Serializable.
     */
    private fun readScreenSelector(): BeaconScreenSelector {
        return if (intent.hasExtra(BeaconActivity.EXTRA_SCREEN_SELECTOR)) {
            intent.getSerializableExtra(BeaconActivity.EXTRA_SCREEN_SELECTOR) as BeaconScreenSelector
        } else {
            BeaconScreenSelector.default()
        }
    }

    /**
     * Replaces the loading view with an error message that has an empty title. It also brings back
     * the toolbar that dispatchInitialAction hid, with the home title.
     */
    private fun showConfigError() {
        loadingView.hide()
        errorView.showMessage(
            title = "",
            description = stringResolver.configErrorText,
            imageResource = R.drawable.hs_beacon_ic_config_error
        )
        setTitle(stringResolver.homeTitle)
        toolbar.show()
    }

    /**
     * Each open method starts its target, turns off the transition animation with
     * overridePendingTransition(0, 0), and then finishes this routing screen so it does not remain
     * underneath.
     */
    private fun openSuggestions() {
        BeaconSuggestionsActivity.start(this)
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * Serves both StartMessageState and ResumeMessageState. It differs from openMessageComposer
     * only in calling startAsRoot instead of start.
     */
    private fun openNewMessage() {
        BeaconSendMessageActivity.startAsRoot(this)
        overridePendingTransition(0, 0)
        finish()
    }

    private fun openMessageComposer() {
        BeaconSendMessageActivity.start(this)
        overridePendingTransition(0, 0)
        finish()
    }

    private fun openConversations() {
        BeaconConversationsActivity.start(this)
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * The retry lambda re-runs dispatchInitialAction, which shows the loading view again before
     * the new load.
     */
    private fun showErrorWithRetry(error: ViewState.Error) {
        loadingView.hide()
        errorView.showError(error) {
            dispatchInitialAction()
        }
    }

    private fun openSearch(searchTerm: String) {
        startActivity(BeaconSearchActivity.createIntent(this, searchTerm))
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * The navigation state carries only an article id, so the other three fields of
     * BeaconSuggestionArticle are passed as empty strings.
     */
    private fun openArticle(articleId: String) {
        startActivity(BeaconArticleActivity.createIntent(this,
                                              BeaconSuggestionArticle(articleId, "", "", "")))
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * The when checks its branches top to bottom and the first match wins, so the NavigationState
     * cases are tried before ViewState.Error. Any other state, Loading included, hits else and
     * changes nothing, which leaves the loading view on screen.
     */
    fun renderState(state: ViewState) {
        when (state) {
            is NavigationState.StartMessageState -> openNewMessage()
            is NavigationState.ComposeMessageState -> openMessageComposer()
            is NavigationState.ResumeMessageState -> openNewMessage()
            is NavigationState.OpenConversationsState -> openConversations()
            is NavigationState.SuggestionsState -> openSuggestions()
            is NavigationState.SearchState -> openSearch(state.searchTerm)
            is NavigationState.ArticleState -> openArticle(state.articleId)
            is NavigationState.ConfigErrorState -> showConfigError()
            is ViewState.Error -> showErrorWithRetry(state)
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_config)
        setupToolbarOnly()

        // LiveData delivers the latest value to a new observer. After recreation the retained
        // state is therefore rendered again without a new dispatch.
        viewModel.viewState.observe(this, Observer {
            it?.let { renderState(it) }
        })

        // Loading starts on a first launch. It also starts when the activity is recreated while
        // the retained state is still Loading, because in that case no finished state would ever
        // be rendered.
        if (savedInstanceState == null || viewModel.viewState.value == ViewState.Loading) {
            dispatchInitialAction()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.hs_beacon_quit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The close item finishes the activity, and the item is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_close -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each launcher sets only the extras it receives; dispatchInitialAction reads that presence to
     * choose the action.
     */
    companion object Launcher {
        fun launch(context: Context) {
            context.startActivity(Intent(context, BeaconConfigActivity::class.java))
        }

        fun launchWithSignature(context: Context, signature: String) {
            val intent = Intent(context, BeaconConfigActivity::class.java)
            intent.putExtra(BeaconActivity.EXTRA_SIGNATURE, signature)
            context.startActivity(intent)
        }

        fun launchWithScreen(context: Context, screen: BeaconScreenSelector) {
            val intent = Intent(context, BeaconConfigActivity::class.java)
            intent.putExtra(BeaconActivity.EXTRA_SCREEN_SELECTOR, screen)
            context.startActivity(intent)
        }

        fun launchWithSignatureAndScreen(
            context: Context,
            signature: String,
            screen: BeaconScreenSelector
        ) {
            val intent = Intent(context, BeaconConfigActivity::class.java)
            intent.putExtra(BeaconActivity.EXTRA_SIGNATURE, signature)
            intent.putExtra(BeaconActivity.EXTRA_SCREEN_SELECTOR, screen)
            context.startActivity(intent)
        }
    }
}
