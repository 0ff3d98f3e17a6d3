/*
 * Shows one conversation's threads in a reversed list that loads more threads as the user scrolls,
 * and reacts to view states from a shared view model. onCreate inflates the layout, wires views,
 * clicks and the paging scroll listener, then observes the view model. Each request goes out
 * through viewModel.dispatch, and its result returns through onStateChanged, which sends
 * conversation, paging and attachment states to render helpers. A full reload clears the adapter,
 * resets the scroll listener and sets isLoading, and the first load happens in onResume. Replies
 * are written in a separate screen, and its result triggers a reload.
 */
package com.melvinia.beacon.internal.domain.conversation

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.os.PersistableBundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.melvinia.beacon.internal.common.BeaconBaseActivity
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.common.adapter.EndlessScrollListener
import com.melvinia.beacon.internal.common.widget.BeaconDataView
import com.melvinia.beacon.internal.common.widget.decoration.HideLastDividerItemDecoration
import com.melvinia.beacon.internal.common.widget.refreshlayout.DelegatedSwipeRefreshLayout
import com.melvinia.beacon.internal.core.model.BeaconNotification
import com.melvinia.beacon.internal.domain.ViewModelFactory
import com.melvinia.beacon.internal.domain.conversation.reply.BeaconComposeReplyActivity
import com.melvinia.beacon.internal.extensions.applyBeaconColor
import com.melvinia.beacon.internal.extensions.applyBeaconTextColour
import com.melvinia.beacon.internal.extensions.getIntentStringExtra
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.hideKeyboard
import com.melvinia.beacon.internal.extensions.openFile
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.model.BeaconAttachment
import com.melvinia.beacon.internal.model.BeaconConversationPreview
import com.melvinia.beacon.internal.model.BeaconConversationUI
import com.melvinia.beacon.internal.model.BeaconThreadUI
import com.melvinia.beacon.internal.store.AttachmentAction
import com.melvinia.beacon.internal.store.AttachmentsViewState
import com.melvinia.beacon.internal.store.BeaconViewModel
import com.melvinia.beacon.internal.store.ConversationActions
import com.melvinia.beacon.internal.store.ConversationStates
import com.melvinia.beacon.internal.store.ViewState
import com.melvinia.beacon.ui.R
import java.io.File

internal class BeaconConversationActivity : BeaconBaseActivity() {

    /**
     * Set by loadConversation and cleared when the conversation loads or fails, so loadIfEmpty
     * does not send a second full load while one is pending. Paging through renderMoreThreads
     * leaves it untouched.
     */
    private var isLoading = false
    /**
     * Assigned in setupViews. onCreate runs that before observeState, because every state handler
     * that pages or reloads uses this listener.
     */
    private lateinit var moreItemsScrollListener: EndlessScrollListener

    companion object Launcher {
        /**
         * Builds an intent for a conversation opened from a notification. FLAG_ACTIVITY_CLEAR_TOP
         * clears any activities above an existing instance in the task instead of stacking another
         * one on top.
         */
        fun createIntent(context: Context, notification: BeaconNotification): Intent {
            return Intent(context, BeaconConversationActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("com.melvinia.beacon.EXTRA_MESSAGE", notification.conversationId)
            }
        }

        /**
         * Launches with startActivityForResult and request code 100, so the caller receives the
         * RESULT_OK that reloadAfterReply sets after a reply.
         */
        fun start(context: Activity, message: BeaconConversationPreview) {
            val intent = Intent(context, BeaconConversationActivity::class.java).apply {
                putExtra("com.melvinia.beacon.EXTRA_MESSAGE", message.id)
            }

            context.startActivityForResult(intent, 100)
        }
    }

    /**
     * Re-reads the intent extra on every access rather than caching it, so it always reflects the
     * current intent.
     */
    private val messageExtra
        get() = this@BeaconConversationActivity.getIntentStringExtra("com.melvinia.beacon.EXTRA_MESSAGE")

    private val dataView by lazy { findViewById<BeaconDataView>(R.id.beacon_data_view) }

    private val conversationTitle by lazy { findViewById<TextView>(R.id.conversation_title) }

    private val openReplyButton by lazy { findViewById<Button>(R.id.beacon_open_reply) }

    private val refreshLayout by lazy { findViewById<DelegatedSwipeRefreshLayout>(R.id.conversation_refresh_layout) }

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.beacon_data_recycler_view) }

    /**
     * The adapter gets the conversation id and a callback. Tapping an attachment dispatches a
     * download into the app cache directory, and the progress comes back as AttachmentsViewState
     * values.
     */
    private val conversationAdapter: ThreadAdapter by lazy {
        ThreadAdapter(messageExtra) { attachment, conversationId ->
            viewModel.dispatch(AttachmentAction.DownloadThreadAttachment(conversationId, attachment, applicationContext.cacheDir))
        }
    }

    /**
     * Created on first access through a factory for the conversation screen type.
     * ViewModelProviders keeps it across configuration changes.
     */
    private val viewModel: BeaconViewModel by lazy {
        ViewModelProviders.of(this, BeaconComponent.getValue(this).viewModelFactory(ViewModelFactory.ScreenType.CONVERSATION))[BeaconViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_conversation)
        setupViews()
        setupClickListeners()
        observeState()
    }

    override fun setupContent() {
        openReplyButton.text = stringResolver.addReplyText
    }

    /**
     * Loaded shows the full-screen loading view unless a swipe refresh is running. Empty shows the
     * adapter's load-more footer. ApiError is handled as a failed page load. Any other state is
     * ignored.
     */
    fun onStateChanged(state: ViewState) {
        when (state) {
            is ConversationStates.ConversationFailed -> showErrorWithRetry(state)
            is ConversationStates.ConversationLoaded -> renderConversation(state)
            is ConversationStates.ThreadsLoaded -> renderMoreThreads(state)
            is AttachmentsViewState.DownloadingThreadAttachment -> showDownloadedMessage(state)
            is AttachmentsViewState.DownloadThreadAttachment -> downloadAttachment(state)
            is AttachmentsViewState.DownloadedThreadAttachment -> openFile(state.downloadedFile)
            is AttachmentsViewState.DownloadingError -> {
                Snackbar.make(dataView,
                    state.throwable.localizedMessage,
                    Snackbar.LENGTH_LONG)
                    .show()
            }
            is ViewState.Loaded -> showLoadingState()
            is ViewState.Empty -> showLoading()
            is ViewState.ApiError -> showMessageError()
            else -> {
            }
        }
    }

    /**
     * The adapter was cleared by loadConversation, so addItems fills a fresh list. Paging stops
     * when the server reports no more threads. Scrolling to position 0 shows the item that
     * reverseLayout draws at the bottom.
     */
    private fun renderConversation(state: ConversationStates.ConversationLoaded) {
        setupContent()
        isLoading = false
        refreshLayout.isRefreshing = false
        conversationTitle.text = state.conversation.subject
        if (!state.conversation.hasMoreThreads) moreItemsScrollListener.stopListening()
        conversationAdapter.addItems(state.conversation.threads)
        dataView.showContent()
        if (this@BeaconConversationActivity.conversationAdapter.itemCount > 0) {
            recyclerView.scrollToPosition(0)
        }
        updateReplyButton(state.conversation)
    }

    /**
     * The error callback maps ActivityNotFoundException, where no app can open the file, to its
     * own message. Any other error gets a generic open-failure message.
     */
    private fun openFile(file: File) {
        openFile(file, {
            when (it) {
                is ActivityNotFoundException -> stringResolver.activityNotFoundError
                else -> stringResolver.unknownOpenError
            }.let {
                Snackbar.make(dataView, it, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    /**
     * RESULT_OK is set before reloading, so a screen that launched this one through start() learns
     * that a reply was posted.
     */
    private fun reloadAfterReply() {
        setResult(Activity.RESULT_OK)
        loadConversation()
    }

    /**
     * Called from onResume. It loads only when nothing is shown yet and no full load is pending,
     * so returning to the screen keeps the current or restored threads.
     */
    private fun loadIfEmpty() {
        if (conversationAdapter.items.isEmpty() && !isLoading) loadConversation()
    }

    /**
     * The page number comes from EndlessScrollListener. The results arrive as ThreadsLoaded and
     * are appended by renderMoreThreads.
     */
    private fun loadMoreThreads(page: Int) {
        viewModel.dispatch(ConversationActions.LoadMoreThreadsAction(messageExtra, page))
    }

    private fun showDownloadedMessage(state: AttachmentsViewState.DownloadingThreadAttachment) {
        Snackbar.make(recyclerView, stringResolver.getAttachmentDownloadingText(state.attachment.filename), Snackbar.LENGTH_LONG).show()
    }

    /**
     * Replaces, rather than appends to, the adapter contents with the restored list.
     */
    private fun showThreads(it: List<@JvmSuppressWildcards BeaconThreadUI>) {
        conversationAdapter.clearItems()
        conversationAdapter.addItems(it)
    }

    private fun setupViews() {
        refreshLayout.setOnRefreshListener {
            loadConversation()
        }
        // The pull-to-refresh gesture asks dataView whether its content can still scroll up before
        // starting a refresh.
        refreshLayout.setViewDelegate { dataView.canScrollUp() }

        dataView.showAdapter(conversationAdapter)

        with(recyclerView) {
            addItemDecoration(HideLastDividerItemDecoration(context))
            isClickable = false
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        }

        // Assumes the recycler view already has a LinearLayoutManager. Any other manager makes
        // this cast throw.
        val linearLayoutManager = (recyclerView.layoutManager as LinearLayoutManager)
        // Each time the listener decides more items are needed, it dispatches a page request.
        // finishLoading and stopListening later tell it when that page is done or the list is
        // exhausted.
        moreItemsScrollListener = object: EndlessScrollListener(linearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                loadMoreThreads(page)
            }
        }

        recyclerView.addOnScrollListener(moreItemsScrollListener)
        // Newest threads are shown at the bottom
        (recyclerView.layoutManager as LinearLayoutManager).apply {
            // With reverseLayout, position 0 is drawn at the bottom. stackFromEnd keeps a short
            // list anchored to the bottom edge.
            stackFromEnd = true
            reverseLayout = true
        }

        recyclerView.layoutAnimation = null

        refreshLayout.setColorSchemeColors(primaryColor)
    }

    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.conversation_close).setOnClickListener {
            this@BeaconConversationActivity.finish()
        }
        openReplyButton.setOnClickListener {
            openComposeReply()
        }
    }

    private fun observeState() {
        viewModel.viewState.observe(this, Observer { it?.let { onStateChanged(it) } })
    }

    /**
     * The order matters. The listener reset restarts paging from its first page, and clearing the
     * adapter keeps renderConversation's addItems from duplicating threads already shown.
     */
    private fun loadConversation() {
        isLoading = true
        moreItemsScrollListener.reset()
        conversationAdapter.clearItems()
        viewModel.dispatch(ConversationActions.LoadConversationAction(messageExtra))
    }

    /**
     * finishLoading lets the scroll listener request the same page again after the error, and the
     * footer is removed so it does not spin forever.
     */
    private fun showMessageError() {
        conversationAdapter.hideLoadingMore()
        moreItemsScrollListener.finishLoading()
        Snackbar.make(recyclerView, stringResolver.errorLoadingMore, Snackbar.LENGTH_LONG).show()
    }

    private fun showLoading() {
        conversationAdapter.showLoadingMore()
    }

    /**
     * Skips the full-screen loader during a swipe refresh, so the layout's own spinner is the only
     * indicator.
     */
    private fun showLoadingState() {
        if (!refreshLayout.isRefreshing) {
            dataView.showLoading()
        }
    }

    /**
     * Clears both loading indicators. The retry action reruns a full load, and the reply button
     * stays hidden until a conversation renders.
     */
    private fun showErrorWithRetry(state: ConversationStates.ConversationFailed) {
        refreshLayout.isRefreshing = false
        isLoading = false
        dataView.showError(state, action = {
            loadConversation()
        })
        dataView.hideKeyboard()
        openReplyButton.hide()
    }

    /**
     * Hides the footer and releases the listener before appending. When no more threads exist, the
     * listener stops, so no further pages are requested.
     */
    private fun renderMoreThreads(state: ConversationStates.ThreadsLoaded) {
        conversationAdapter.hideLoadingMore()
        moreItemsScrollListener.finishLoading()
        if (!state.hasMoreThreads) moreItemsScrollListener.stopListening()
        conversationAdapter.addItems(state.threads)
    }


    private fun openComposeReply() {
        BeaconComposeReplyActivity.start(this, messageExtra)
        overridePendingTransition(R.anim.hs_beacon_slide_in_up, R.anim.hs_beacon_slide_out_up)
    }

    /**
     * Both checks use the compose screen's request code. A plain RESULT_OK also shows a "reply
     * sent" message, while replyResultCode only reloads. Either case calls reloadAfterReply.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == BeaconComposeReplyActivity.attachmentRequestCode && resultCode == Activity.RESULT_OK) {
            Snackbar.make(dataView, stringResolver.replySentText, Snackbar.LENGTH_LONG).show()
            reloadAfterReply()
        }
        if (requestCode == BeaconComposeReplyActivity.attachmentRequestCode && resultCode == BeaconComposeReplyActivity.replyResultCode) {
            reloadAfterReply()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun downloadAttachment(state: AttachmentsViewState.DownloadThreadAttachment) {
        viewModel.dispatch(AttachmentAction.DownloadThreadAttachment(state.conversationId, state.attachment, applicationContext.cacheDir))
    }

    override fun onResume() {
        super.onResume()
        loadIfEmpty()
    }

    /**
     * Saves the adapter items under a fixed key. The cast requires the adapter's items to be an
     * ArrayList of Parcelable values.
     */
    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        outState?.putParcelableArrayList("com.melvinia.beacon.SAVE_CONVERSATION", conversationAdapter.items as ArrayList<out Parcelable>)
        super.onSaveInstanceState(outState, outPersistentState)
    }

    /**
     * Restored threads fill the adapter, so the onResume check finds it non-empty and skips a
     * network load.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.getParcelableArrayList<BeaconThreadUI>("com.melvinia.beacon.SAVE_CONVERSATION")?.let {
           showThreads(it)
        }
    }

    /**
     * A saved draft switches the button to "continue editing" with fixed resource colours and
     * background. Otherwise it gets the add-reply text in the beacon colours. Either way the
     * button becomes visible again after showErrorWithRetry hid it.
     */
    private fun updateReplyButton(conversation: BeaconConversationUI) {
        if (conversation.hasDraft) {
            openReplyButton.text = stringResolver.continueEditingText
            openReplyButton.setTextColor(
                ContextCompat.getColor(
                    this@BeaconConversationActivity.baseContext,
                    R.color.hs_beacon_conversation_continue_writing_text_color
                )
            )
            openReplyButton.setBackgroundResource(R.drawable.hs_beacon_continue_writing_bg)
        } else {
            openReplyButton.text = stringResolver.addReplyText
            openReplyButton.applyBeaconColor()
            openReplyButton.applyBeaconTextColour()
        }
        openReplyButton.show()
    }
}
