/*
 * Runs a search screen: a query typed by the user or passed in the launch intent goes to a shared
 * view model as an initial search, and the view states that come back are drawn into a results
 * list, a message panel, snackbars and a floating message button. Both entry paths go through
 * performSearch, which restarts paging and empties the list before dispatching. While the list
 * scrolls, an endless-scroll listener asks for further pages of the same term. The current term
 * and the loaded articles are kept in the instance-state bundle, so the list comes back after
 * recreation.
 */
package com.melvinia.beacon.internal.domain.search

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import com.melvinia.beacon.internal.common.BeaconBaseActivity
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.common.adapter.EndlessScrollListener
import com.melvinia.beacon.internal.common.widget.BeaconDataView
import com.melvinia.beacon.internal.common.widget.ClearableEditText
import com.melvinia.beacon.internal.core.model.BeaconArticleSearch
import com.melvinia.beacon.internal.domain.ViewModelFactory
import com.melvinia.beacon.internal.domain.article.BeaconArticleActivity
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageActivity
import com.melvinia.beacon.internal.extensions.applyBeaconColor
import com.melvinia.beacon.internal.extensions.handleUpFromSecondary
import com.melvinia.beacon.internal.extensions.hideKeyboard
import com.melvinia.beacon.internal.extensions.setTextAndSelect
import com.melvinia.beacon.internal.store.BeaconViewModel
import com.melvinia.beacon.internal.store.SearchAction
import com.melvinia.beacon.internal.store.SearchResult
import com.melvinia.beacon.internal.store.ViewState
import com.melvinia.beacon.ui.R

internal class BeaconSearchActivity : BeaconBaseActivity() {

    // region Injected Views
    private val dataView by lazy { findViewById<BeaconDataView>(R.id.beacon_data_view) }
    private val searchView by lazy { findViewById<ClearableEditText>(R.id.search_view) }
    private val messageFab by lazy { findViewById<FloatingActionButton>(R.id.get_in_touch) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.beacon_data_recycler_view) }
    // endregion

    // region ViewModel
    private val viewModel: BeaconViewModel by lazy {
        val factory = BeaconComponent.getValue(this).viewModelFactory(ViewModelFactory.ScreenType.SEARCH)
        ViewModelProviders.of(this, factory).get(BeaconViewModel::class.java)
    }

    /**
     * Each state goes to one handler; states not listed fall into the empty else branch and change
     * nothing.
     */
    fun renderState(state: ViewState) {
        when (state) {
            is SearchResult.Articles -> handleSearchResults(state)
            is SearchResult.MoreArticles -> handleLoadMoreResults(state)
            is SearchResult.NoArticlesFound -> updateHeader(state.messagingEnabled)
            is ViewState.Empty -> clearResults()
            is ViewState.ApiError -> showLoadErrorSnackbar()
            is ViewState.Loaded -> dataView.showLoading()
            is ViewState.Error -> handleError(state)
            else -> {}
        }
    }
    // endregion

    private var searchTerm: String = ""
    /**
     * The adapter is created with the activity and calls openArticle when a result is tapped.
     */
    private val resultsAdapter = SearchResultsAdapter(::openArticle)
    /**
     * Assigned in onCreate; performSearch, the result handlers and onDestroy all rely on it, and
     * any access before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var moreItemsScrollListener: EndlessScrollListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.hs_beacon_activity_search)
        setupWithHomeNavigation()

        // The observer is bound to this activity's lifecycle, and null states are skipped.
        viewModel.viewState.observe(this, Observer { state ->
            state?.let { renderState(state) }
        })

        initSearchInput()
        initMessageFab()
        dataView.showAdapter(resultsAdapter)

        // The cast requires the layout to give the list a LinearLayoutManager; any other manager
        // throws ClassCastException here.
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        moreItemsScrollListener = object : EndlessScrollListener(linearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                viewModel.dispatch(SearchAction.Search(searchTerm, page))
            }
        }

        recyclerView.addOnScrollListener(moreItemsScrollListener)
    }

    override fun onResume() {
        super.onResume()

        // Handles a search term passed in the launching intent.
        val intent = intent
        // onResume runs on every return to the foreground, but a held term stops the intent's
        // search from running again.
        handleIncomingSearchTerm(intent)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)

        // Android calls this before onResume, so a restored non-empty term keeps
        // handleIncomingSearchTerm from repeating the search from the intent.
        savedInstanceState?.let {
            val articles = it.getParcelableArrayList<BeaconArticleSearch>("com.melvinia.beacon.SAVE_ARTICLES_LIST")
            // A missing key falls back to an empty term.
            searchTerm = it.getString("com.melvinia.beacon.SAVE_STRING_QUERY") ?: ""

            articles?.let {
                replaceArticles(articles)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.let {
            // The cast assumes items is an ArrayList; putParcelableArrayList accepts no
            // other list type.
            val articles = resultsAdapter.items as ArrayList<BeaconArticleSearch>
            it.putParcelableArrayList("com.melvinia.beacon.SAVE_ARTICLES_LIST", articles)
        }

        outState?.putString("com.melvinia.beacon.SAVE_STRING_QUERY", searchTerm)

        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.hs_beacon_quit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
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
    }

    override fun onDestroy() {
        recyclerView.removeOnScrollListener(moreItemsScrollListener)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // An article that could not be shown is answered with the error snackbar.
        if (requestCode == requestArticle && resultCode == resultArticleSent) {
            showErrorSnackbar()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Clearing first makes the adapter hold exactly the given list rather than appending to it.
     */
    private fun replaceArticles(list: List<BeaconArticleSearch>) {
        resultsAdapter.clearItems()
        resultsAdapter.addItems(list)
    }

    private fun handleIncomingSearchTerm(intent: Intent) {
        if (searchTerm.isEmpty()) {
            val incomingSearchTerm = intent.getStringExtra("com.melvinia.beacon.SEARCH_TERM")
            // A null or empty extra is ignored.
            if (incomingSearchTerm != null && incomingSearchTerm.isNotEmpty()) {
                searchView.setTextAndSelect(incomingSearchTerm)
                // The field is set before performSearch because that method reads it.
                searchTerm = incomingSearchTerm
                performSearch()
            }
        }
    }

    private fun initSearchInput() {
        searchView.setOnEditorActionListener { _, actionId, event ->
            val isDispatched = when (actionId) {
                // IME_NULL is sent for a hardware Enter key, and may also arrive with no event.
                // Other key events under IME_NULL are left unhandled.
                EditorInfo.IME_NULL -> event?.keyCode == KeyEvent.KEYCODE_ENTER
                EditorInfo.IME_ACTION_SEARCH -> true
                else -> false
            }

            if (isDispatched) {
                searchTerm = searchView.text.toString()
                searchView.hideKeyboard()
                performSearch()
            }

            // Returning true consumes the editor action; false lets other handling proceed.
            isDispatched
        }
    }

    private fun initMessageFab() {
        messageFab.setOnClickListener {
            BeaconSendMessageActivity.start(this)
        }
        messageFab.applyBeaconColor()
    }

    /**
     * For a held term "wifi", the listener is reset, the list is emptied and InitialSearch("wifi")
     * is dispatched; the Articles state then appends the first page to the empty list.
     */
    private fun performSearch() {
        if (searchTerm.isNotEmpty()) {
            searchView.setTextAndSelect(searchTerm)
            moreItemsScrollListener.reset()
            resultsAdapter.clearItems()
            viewModel.dispatch(SearchAction.InitialSearch(searchTerm))
        }
    }

    private fun openArticle(search: BeaconArticleSearch) {
        val context = baseContext
        val intent = BeaconArticleActivity.createIntent(context, search)
        // The request code lets onActivityResult recognise the return from this article.
        startActivityForResult(intent, requestArticle)
    }

    private fun handleSearchResults(state: SearchResult.Articles) {
        // Restores the title and search hint before results are shown.
        setupContent()

        // Without more pages the listener stops, so no further onLoadMore dispatches follow.
        if (!state.hasMorePages) {
            moreItemsScrollListener.stopListening()
        }

        resultsAdapter.addItems(state.articles)

        recyclerView.scheduleLayoutAnimation()

        dataView.showContent()
        setMessageFabVisible(state.messagingEnabled)
    }

    private fun handleLoadMoreResults(state: SearchResult.MoreArticles) {
        // Removes the loading row and tells the listener that the page request has finished.
        resultsAdapter.hideLoadingMore()
        moreItemsScrollListener.finishLoading()

        if (!state.hasMorePages) {
            moreItemsScrollListener.stopListening()
        }

        resultsAdapter.addItems(state.articles)
    }

    private fun handleError(state: ViewState.Error) {
        // The retry action reruns performSearch with whatever term is held at that moment.
        dataView.showError(state) {
            performSearch()
        }
        messageFab.hide()
    }

    private fun updateHeader(messagingEnabled: Boolean) {
        val header = stringResolver.docsSearchEmptyText
        // With messaging on, messagingText starts with a space and args adds another, giving
        // "header  try… get in touch"; with it off, args is the header followed by one space.
        val messagingText = if (messagingEnabled) " ${stringResolver.tryBroaderTermText} ${stringResolver.getInTouchText}" else ""
        val args = header + ' ' + messagingText

        dataView.showMessage(stringResolver.nothingFoundText, args)
        setMessageFabVisible(messagingEnabled)
    }

    /**
     * The button's visibility follows the messagingEnabled flag carried by the state.
     */
    private fun setMessageFabVisible(messagingEnabled: Boolean) {
        if (messagingEnabled) {
            messageFab.show()
        } else {
            messageFab.hide()
        }
    }

    private fun clearResults() {
        resultsAdapter.showLoadingMore()
    }

    private fun showErrorSnackbar() {
        val errorMessage = stringResolver.docsArticleErrorText
        Snackbar.make(searchView, errorMessage, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Ends the pending page load the same way handleLoadMoreResults does, but adds no items.
     */
    private fun showLoadErrorSnackbar() {
        resultsAdapter.hideLoadingMore()
        moreItemsScrollListener.finishLoading()
        val errorMessage = stringResolver.errorLoadingMore
        Snackbar.make(recyclerView, errorMessage, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Also called from handleSearchResults, so each result render resets the title and hint.
     */
    override fun setupContent() {
        title = stringResolver.answersTitle
        searchView.hint = stringResolver.searchLabel
    }

    companion object {
        fun createIntent(context: Context, query: String): Intent {
            val intent = Intent(context, BeaconSearchActivity::class.java)
            // The term is stored under the key that handleIncomingSearchTerm reads.
            intent.putExtra("com.melvinia.beacon.SEARCH_TERM", query)
            // With CLEAR_TOP, an instance already in the task is brought forward and the
            // activities above it are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }
}
