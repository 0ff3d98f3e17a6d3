/*
 * Shows a paged list of earlier conversations and redraws it from states emitted by a retained
 * BeaconViewModel. onCreate inflates the layout, wires the views and scroll listener, binds the
 * observer and then dispatches Load, so the listener exists before any state arrives. render sends
 * each ViewState or ConversationsResult to one show method, which toggles the data view, email
 * prompt, refresh spinner and floating button. Swipe refresh, error retry and an OK activity
 * result all reload through loadConversations, which clears the adapter and resets paging before
 * dispatching.
 */
package com.melvinia.beacon.internal.domain.conversations

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import com.melvinia.beacon.internal.common.BeaconBaseActivity
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.common.adapter.EndlessScrollListener
import com.melvinia.beacon.internal.common.widget.BeaconDataView
import com.melvinia.beacon.internal.common.widget.BeaconEmailPromptView
import com.melvinia.beacon.internal.common.widget.refreshlayout.DelegatedSwipeRefreshLayout
import com.melvinia.beacon.internal.common.widget.refreshlayout.RefreshViewDelegate
import com.melvinia.beacon.internal.domain.ViewModelFactory
import com.melvinia.beacon.internal.domain.conversation.BeaconConversationActivity
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageActivity
import com.melvinia.beacon.internal.extensions.applyBeaconColor
import com.melvinia.beacon.internal.extensions.handleUpFromSecondary
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.hideKeyboard
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.model.BeaconConversationPreview
import com.melvinia.beacon.internal.store.BeaconViewModel
import com.melvinia.beacon.internal.store.ConversationsAction
import com.melvinia.beacon.internal.store.ConversationsResult
import com.melvinia.beacon.internal.store.ViewState
import com.melvinia.beacon.ui.R

internal class BeaconConversationsActivity : BeaconBaseActivity() {

    /**
     * startForResult opens this screen so its result comes back with the requestConversations
     * code. start instead sets the root flag, which makes handleRootIntent hide home navigation.
     */
    companion object Launcher {
        fun startForResult(activity: Activity) =
            activity.startActivityForResult(
                Intent(activity, BeaconConversationsActivity::class.java),
                BeaconBaseActivity.requestConversations
            )

        fun start(context: Context) {
            val intent = Intent(context, BeaconConversationsActivity::class.java)
            // handleRootIntent reads this extra with a false default, so the same literal key must
            // be kept in both places.
            intent.putExtra("com.melvinia.beacon.uiSEND_MESSAGE_ACTIVITY_IS_ROOT_KEY", true)
            context.startActivity(intent)
        }
    }

    /**
     * Each view is looked up at first use and then cached. None of them may be touched before
     * setContentView in onCreate.
     */
    private val dataView by lazy { findViewById<BeaconDataView>(R.id.beacon_data_view) }
    private val emailPrompt by lazy { findViewById<BeaconEmailPromptView>(R.id.beacon_email_prompt) }
    private val refreshLayout by lazy { findViewById<DelegatedSwipeRefreshLayout>(R.id.conversation_refresh_layout) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.beacon_data_recycler_view) }
    private val messageFab by lazy { findViewById<FloatingActionButton>(R.id.get_in_touch) }
    private val conversationsAdapter by lazy {
        // A tapped row's preview is handed to openConversation.
        ConversationsAdapter {
            this.openConversation(it)
        }
    }

    private val viewModel by lazy {
        // ViewModelProviders scopes the view model to this activity, so the same BeaconViewModel
        // and its last state survive a configuration change.
        val viewModelFactory = BeaconComponent.getValue(this)
            .viewModelFactory(ViewModelFactory.ScreenType.CONVERSATIONS)
        ViewModelProviders.of(this, viewModelFactory)[BeaconViewModel::class.java]
    }

    /**
     * Assigned in setupViews. loadConversations, the state handlers and onDestroy all assume it is
     * set.
     */
    private lateinit var moreItemsScrollListener: EndlessScrollListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_conversations)

        setupWithHomeNavigation()
        // This must run before bindViewModel and loadConversations, because a re-emitted state or
        // a Load uses moreItemsScrollListener and the adapter attached here.
        setupViews()
        handleRootIntent()

        bindViewModel()

        // Only on a fresh start or while the view model holds its first state (a new one after the
        // process was killed): after a config change the retained view model re-emits its last
        // state to the observer, so loading again would clear the list and restart paging.
        if (savedInstanceState == null || viewModel.viewState.value == ViewState.Loading) {
            loadConversations()
        }
    }

    // Opened as the root screen: no home navigation to go back to.
    private fun handleRootIntent() {
        intent.getBooleanExtra("com.melvinia.beacon.uiSEND_MESSAGE_ACTIVITY_IS_ROOT_KEY", false)
            .also {
                if (it) {
                    hideHomeNavigation()
                }
            }
    }

    override fun setupContent() {
        // Also called from showConversationsLoaded, so the title is set again on each full load.
        title = stringResolver.previousMessagesTitle
    }

    override fun onDestroy() {
        // Detaches the listener that setupViews added to the recycler view.
        recyclerView.removeOnScrollListener(moreItemsScrollListener)
        super.onDestroy()
    }

    private fun bindViewModel() = with(viewModel) {
        // Null values from the LiveData are skipped. Every other state goes to render.
        viewState.observe(this@BeaconConversationsActivity, Observer { state ->
            state?.also { render(it) }
        })

        // Email prompt events go straight to the view model. Its answers come back through render
        // as NotAuthenticated, EmptyEmail or InvalidEmail.
        emailPrompt.setListener { event -> dispatch(event) }
    }

    private fun loadConversations() {
        // Clearing and resetting first restarts paging, so later LoadMore pages count from the
        // fresh list.
        conversationsAdapter.clearItems()
        moreItemsScrollListener.reset()
        viewModel.dispatch(ConversationsAction.Load)
    }

    private fun setupViews() = with(refreshLayout) {
        setOnRefreshListener { loadConversations() }
        // The refresh layout asks the data view whether its content can still scroll up before it
        // treats a pull as a refresh.
        setViewDelegate(object : RefreshViewDelegate {
            override fun canScrollUp(): Boolean {
                return dataView.canScrollUp()
            }
        })
        setColorSchemeColors(primaryColor)
        dataView.showAdapter(conversationsAdapter)

        // This cast assumes the layout gives the recycler view a LinearLayoutManager. Any other
        // manager throws here.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        moreItemsScrollListener = object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // The page number is computed by EndlessScrollListener and passed on unchanged.
                viewModel.dispatch(ConversationsAction.LoadMore(page))
            }
        }

        recyclerView.addOnScrollListener(moreItemsScrollListener)
        messageFab.setOnClickListener {
            BeaconSendMessageActivity.start(this@BeaconConversationsActivity)
        }

        messageFab.applyBeaconColor()
    }

    private fun showLoadingMore() {
        conversationsAdapter.showLoadingMore()
    }

    private fun showLoaded() {
        // While a swipe refresh is running, its spinner is already visible, so the data view's
        // loading display is skipped.
        if (!refreshLayout.isRefreshing) {
            dataView.showLoading()
        }
        emailPrompt.hide()
    }

    private fun showLoadMoreError() {
        // On failure this does the same footer and listener cleanup that appendConversations does
        // on success.
        conversationsAdapter.hideLoadingMore()
        moreItemsScrollListener.finishLoading()
        Snackbar.make(
            recyclerView,
            getString(R.string.hs_beacon_error_loading_more),
            Snackbar.LENGTH_LONG
        ).show()
    }

    private fun showEmailPrompt() {
        emailPrompt.show()
        dataView.hide()
    }

    private fun showPromptLoading() {
        emailPrompt.showEmailError()
    }

    private fun hidePromptLoading() {
        emailPrompt.showEmailRequiredError()
    }

    private fun openConversation(conversation: BeaconConversationPreview) {
        BeaconConversationActivity.start(this, conversation)
    }

    private fun showError(state: ViewState.Error) {
        refreshLayout.isRefreshing = false
        emailPrompt.hideKeyboard()
        emailPrompt.hide()
        // The retry action runs the full reload, including the adapter clear and listener reset.
        dataView.showError(state) { loadConversations() }
        messageFab.hide()
    }

    private fun showConversationsLoaded(result: ConversationsResult.Success) = with(dataView) {
        setupContent()
        refreshLayout.isRefreshing = false
        emailPrompt.hide()
        recyclerView.show()
        // A Success replaces the whole list. Conversations is the path that appends.
        conversationsAdapter.clearItems()
        // When there are no further pages, the scroll listener stops asking for more.
        if (!result.hasMore) moreItemsScrollListener.stopListening()

        val padding = recyclerView.resources.getDimensionPixelSize(R.dimen.hs_beacon_material_spacing_big)
        recyclerView.setPadding(padding, padding, padding, padding)

        conversationsAdapter.addItems(result.items)
        showContent()
        // The layout animation replays for every freshly loaded list.
        this@BeaconConversationsActivity.recyclerView.scheduleLayoutAnimation()

        // isInitialised is passed as the hide flag: true hides the button, false shows it.
        toggleFab(result.isInitialised)
    }

    private fun showLoadedState(result: ConversationsResult.Empty) = with(dataView) {
        // An Empty result shows the resolver's nothing-found texts in place of the list.
        showMessage(stringResolver.nothingFoundText, stringResolver.noResultsFoundError)
        toggleFab(result.isInitialised)
    }

    /**
     * Adds a later page to the current items without clearing them, then ends the pending page
     * request.
     */
    private fun appendConversations(result: ConversationsResult.Conversations) {
        conversationsAdapter.hideLoadingMore()
        moreItemsScrollListener.finishLoading()
        if (!result.hasMore) moreItemsScrollListener.stopListening()
        conversationsAdapter.addItems(result.items)
    }

    private fun toggleFab(shouldHide: Boolean) {
        if (shouldHide) {
            messageFab.hide()
        } else {
            messageFab.show()
        }
    }

    fun render(state: ViewState) {
        // A when takes its first matching branch, so the ConversationsResult cases stay above the
        // general ViewState cases. Any unmatched state is ignored.
        when (state) {
            is ConversationsResult.Success -> showConversationsLoaded(state)
            is ConversationsResult.Empty -> showLoadedState(state)
            is ConversationsResult.Conversations -> appendConversations(state)
            is ConversationsResult.NotAuthenticated -> showEmailPrompt()
            is ConversationsResult.EmptyEmail -> showPromptLoading()
            is ConversationsResult.InvalidEmail -> hidePromptLoading()

            is ViewState.Loaded -> showLoaded()
            is ViewState.Empty -> showLoadingMore()
            is ViewState.ApiError -> showLoadMoreError()
            is ViewState.Error -> showError(state)
            else -> {}
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.hs_beacon_quit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this request code together with RESULT_OK reloads the list. Every result is still
        // passed to super.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            loadConversations()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home goes through handleUpFromSecondary and the close item through finishWithResult. Any
        // other item's result comes from super.
        val handled = when (item.itemId) {
            android.R.id.home -> {
                handleUpFromSecondary()
                true
            }
            R.id.menu_close -> {
                finishWithResult()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

        return handled
    }
}
