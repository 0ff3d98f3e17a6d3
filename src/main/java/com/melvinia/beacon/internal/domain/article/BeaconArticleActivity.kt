/*
 * Shows help articles as a stack of cards and lets the user move to linked and related articles.
 * The view model's view state drives render, which shows the loading view, adds articles to the
 * stack, opens an external link or handles an error. User actions on a card go back to the view
 * model as ArticleAction dispatches. The first article id comes from the intent extra that the
 * companion's createIntent methods write. Closing the last card ends the activity, and so do some
 * error states.
 */
package com.melvinia.beacon.internal.domain.article

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.Snackbar
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import com.melvinia.beacon.internal.common.BeaconBaseActivity
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.common.CustomTabsLauncher
import com.melvinia.beacon.internal.common.widget.BeaconLoadingView
import com.melvinia.beacon.internal.common.widget.stack.CardStackView
import com.melvinia.beacon.internal.core.model.BeaconArticle
import com.melvinia.beacon.internal.core.model.BeaconArticleSearch
import com.melvinia.beacon.internal.core.model.BeaconSuggestionArticle
import com.melvinia.beacon.internal.domain.ViewModelFactory
import com.melvinia.beacon.internal.extensions.finishWithResult
import com.melvinia.beacon.internal.extensions.handleUpFromSecondary
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.isMoreThanOne
import com.melvinia.beacon.internal.extensions.isZero
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.store.ArticleAction
import com.melvinia.beacon.internal.store.ArticleViewStates
import com.melvinia.beacon.internal.store.BeaconViewModel
import com.melvinia.beacon.internal.store.ViewState
import com.melvinia.beacon.ui.R

internal class BeaconArticleActivity : BeaconBaseActivity() {

    /**
     * Assigned by setupArticleAdapter in onCreate. The observer registered just before it gets
     * LiveData values only once the activity is started, so render never sees it unassigned.
     */
    private lateinit var articleAdapter: BeaconArticleAdapter

    /**
     * Lazy, so primaryColor is read only when a link is first opened.
     */
    private val externalLinkHandler by lazy {
        CustomTabsLauncher(this, primaryColor)
    }

    private val articleStack by lazy {
        findViewById<CardStackView>(R.id.article_card_stack_view)
    }

    private val loading by lazy {
        findViewById<BeaconLoadingView>(R.id.article_loading_view)
    }

    /**
     * ViewModelProviders returns the same instance across configuration changes, so the last view
     * state outlives a recreated activity.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, BeaconComponent.getValue(this).viewModelFactory(ViewModelFactory.ScreenType.ARTICLE))
            .get(BeaconViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_article)
        viewModel.viewState.observe(this, Observer { state -> state?.let { render(it) } })

        setupArticleAdapter()

        // We only want to handle a new intent...
        // if the activity has been launched for the first time
        if (savedInstanceState == null || viewModel.viewState.value == ViewState.Loading) {
            // Runs on a fresh launch, or after recreation while the retained state is still
            // Loading, so an interrupted load is dispatched again. Otherwise the observer
            // re-renders the retained state.
            val articleId = intent.getStringExtra(articleIdExtra)
            loadArticle(articleId)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.hs_beacon_quit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                this.handleUpFromSecondary()
                true
            }
            R.id.menu_close -> {
                finishWithResult()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun setupContent() {
        // Do nothing, we're using an inflated xml
    }

    /**
     * States not matched here are ignored. A Loaded state shows the loading view, and an
     * ArticleToolbarUpdated state opens its URL outside the stack.
     */
    fun render(state: ViewState) {
        when (state) {
            is ViewState.Loaded -> showLoading()
            is ArticleViewStates.ArticlesLoaded -> showArticles(state.articles)
            is ArticleViewStates.ArticleToolbarUpdated -> externalLinkHandler.openLink(state.url)
            is ArticleViewStates.ArticleDismissed -> showLoadError()
            is ArticleViewStates.ArticleErrored -> showErrorAndFinish()
            else -> {}
        }
    }

    fun loadArticle(articleId: String) {
        viewModel.dispatch(ArticleAction.LoadArticleAction(articleId))
    }

    fun closeArticle() {
        finish()
        // Passing 0 for both animations after finish removes the exit transition.
        overridePendingTransition(0, 0)
    }

    private fun setupArticleAdapter() {
        // closeClick removes the card at the given index and ends the activity once none remain.
        // The two click callbacks dispatch loads whose results come back through render.
        articleAdapter = BeaconArticleAdapter(
            this,
            closeClick = { index ->
                articleAdapter.removeArticle(index)
                if (articleAdapter.isEmpty) {
                    closeArticle()
                }
            },
            linkClick = { url -> loadLinkedArticle(url) },
            retlatedArticleClick = { id -> loadArticle(id) },
            stringResolver = stringResolver
        )
        articleStack.setAdapter(articleAdapter)
    }

    private fun showLoading() = loading.show()

    /**
     * With no cards left there is nothing to fall back to, so the activity finishes. Otherwise the
     * current stack stays and only a snackbar reports the error.
     */
    private fun showLoadError() {
        loading.hide()
        if (articleAdapter.isEmpty) {
            finishWithResult(resultArticleSent)
        } else {
            val loadErrorMessage = stringResolver.docsArticleErrorText
            val snackbar = Snackbar.make(articleStack, loadErrorMessage, Snackbar.LENGTH_LONG)
            snackbar.show()
        }
    }

    private fun showErrorAndFinish() {
        loading.hide()

        // The snackbar is attached to the window's content view rather than the card stack.
        val contentView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        val errorMessage = stringResolver.articleNotFoundError
        val snackbar = Snackbar.make(contentView, errorMessage, Snackbar.LENGTH_LONG)
        snackbar.show()

        // Finishing 2000 ms later leaves the snackbar on screen for that long before the activity
        // closes.
        Handler().postDelayed({
            finishWithResult(resultArticleSent)
        }, 2000)
    }

    private fun loadLinkedArticle(articleUrl: String) {
        // Sends the clicked URL together with the linked ids of the adapter's first article.
        val linkedIds = articleAdapter.getFirstArticle().linkedArticleIds
        val action = ArticleAction.LoadLinkedArticlesAction(articleUrl, linkedIds)
        viewModel.dispatch(action)
    }

    private fun showArticles(articles: List<BeaconArticle>) {
        // Example: with an empty adapter and articles [A, B, C], A and B go in through addAll and
        // C is then put on top. With one article, or with cards already present, only the last
        // article is added.
        if (articleAdapter.count.isZero() && articles.size.isMoreThanOne()) {
            // Adds all the articles except for the last one (which is set to be loaded)
            appendArticles(articles)
        }
        loading.hide()
        articleStack.show()
        articleAdapter.addArticleToTop(articles.last())
    }

    private fun appendArticles(articles: List<BeaconArticle>) {
        // subList's end index is exclusive, so for size 3 this takes indices 0 and 1 and leaves
        // out the last article.
        val afterFirst = articles.subList(0, articles.lastIndex)
        articleAdapter.addAll(afterFirst)
    }

    companion object {

        /**
         * The same key is written by both createIntent overloads and read in onCreate.
         */
        private var articleIdExtra = "com.melvinia.beacon.ARTICLE_ID"

        fun createIntent(context: Context, article: BeaconArticleSearch): Intent {
            val intent = Intent(context, BeaconArticleActivity::class.java)
            intent.putExtra(articleIdExtra, article.id)
            return intent
        }

        fun createIntent(context: Context, article: BeaconSuggestionArticle): Intent {
            val intent = Intent(context, BeaconArticleActivity::class.java)
            intent.putExtra(articleIdExtra, article.id)
            return intent
        }

    }

}
