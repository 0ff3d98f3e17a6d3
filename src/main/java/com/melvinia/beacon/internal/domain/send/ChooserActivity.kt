/*
 * Presents a screen offering two ways to get in touch: a chat option, which for now only shows a
 * toast, and a message option, which opens the send-message screen. A view model built for the
 * CHOOSER screen type drives it. onCreate observes the view model's states and dispatches
 * SimpleAction.Clear to start loading. onViewState then swaps between the loading view and the
 * options, or on failure goes straight to the message screen and finishes. An OK result arriving
 * under requestSendMessage is passed on as this screen's own result.
 */
package com.melvinia.beacon.internal.domain.send

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.melvinia.beacon.internal.common.BeaconBaseActivity
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.common.widget.BeaconLoadingView
import com.melvinia.beacon.internal.domain.ViewModelFactory
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageActivity
import com.melvinia.beacon.internal.extensions.applyBeaconColor
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.store.BeaconViewModel
import com.melvinia.beacon.internal.store.ResultState
import com.melvinia.beacon.internal.store.SimpleAction
import com.melvinia.beacon.internal.store.UiEvent
import com.melvinia.beacon.internal.store.ViewState
import com.melvinia.beacon.ui.R
import timber.log.Timber

internal class ChooserActivity : BeaconBaseActivity() {

    /**
     * Each view is looked up on first access, so none may be touched before setContentView in
     * onCreate has run.
     */
    private val loading: BeaconLoadingView by lazy { findViewById<BeaconLoadingView>(R.id.hs_beacon_chooser_loading) }
    private val chooseMessage: View by lazy { findViewById<View>(R.id.beacon_choose_message) }
    private val chooseChat: View by lazy { findViewById<View>(R.id.beacon_choose_chat) }
    private val chooserContainer: View by lazy { findViewById<View>(R.id.hs_beacon_chooser_container) }
    private val chooseMessageImage: ImageView by lazy { findViewById<ImageView>(R.id.beacon_choose_message_image) }
    private val chooseChatImage: ImageView by lazy { findViewById<ImageView>(R.id.beacon_choose_chat_image) }
    private val chooseChatTitle: TextView by lazy { findViewById<TextView>(R.id.beacon_choose_chat_title) }
    private val chooseChatDescription: TextView by lazy { findViewById<TextView>(R.id.beacon_choose_chat_description) }
    private val chooseMessageTitle: TextView by lazy { findViewById<TextView>(R.id.beacon_choose_message_title) }
    private val chooseMessageDescription: TextView by lazy { findViewById<TextView>(R.id.beacon_choose_message_description) }
    private val touchOutsideContainer: View by lazy { findViewById<View>(R.id.touch_outside) }
    /**
     * Created on first use. ViewModelProviders keeps the instance scoped to this activity, so
     * after a configuration change the same view model and its last state come back.
     */
    private val viewModel by lazy {
        val activity = this@ChooserActivity

        val viewModelFactory = BeaconComponent.getValue(activity).viewModelFactory(ViewModelFactory.ScreenType.CHOOSER)

        ViewModelProviders
            .of(activity, viewModelFactory)
            .get(BeaconViewModel::class.java)
    }

    companion object {
        /**
         * Starts the chooser for a result under the caller's requestCode; the caller receives
         * RESULT_OK only when onActivityResult below sets it.
         */
        fun start(context: Activity, requestCode: Int) {
            context.startActivityForResult(
                Intent(context, ChooserActivity::class.java),
                requestCode
            )
            // Passing 0 for both animations suppresses the window transition for this launch.
            context.overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.hs_beacon_activity_chooser)

        setupViews()

        // Null states and events from LiveData are dropped before they reach the handlers.
        viewModel.viewState.observe(this, Observer { viewState -> viewState?.let { onViewState(it) } })
        viewModel.events.observe(this, Observer { event -> event?.let { onEvent(it) } })

        // Loads on first creation. On recreation it reloads only if the retained state is still
        // Loading; otherwise the observer above simply receives the last state again.
        if (savedInstanceState == null || viewModel.viewState.value == ViewState.Loading) {
            viewModel.dispatch(SimpleAction.Clear)
        }
    }

    private fun setupViews() {
        // Only the message option leads to another screen; the chat option just shows a toast.
        chooseChat.setOnClickListener { showChatComingSoon() }
        chooseMessage.setOnClickListener { openMessage() }

        chooseChatImage.applyBeaconColor()
        chooseMessageImage.applyBeaconColor()

        setupContent()

        // Tapping the area outside the options finishes the chooser without setting a result.
        touchOutsideContainer.setOnClickListener { closeScreen() }
    }

    private fun closeScreen() {
        finish()
    }

    private fun showLoading() {
        loading.show()
        chooserContainer.hide()
    }

    private fun hideLoading() {
        loading.hide()
        chooserContainer.show()
    }

    /**
     * Used when no choice can be offered: the message screen is opened and the chooser is
     * finished, so it is removed from the back stack.
     */
    private fun sendMessageAndClose() {
        openMessage()
        closeScreen()
    }

    private fun openMessage() {
        BeaconSendMessageActivity.start(this)
    }

    private fun showChatComingSoon() {
        Toast.makeText(this, "Chat coming soon", Toast.LENGTH_LONG).show()
    }

    fun onEvent(event: UiEvent) {
        // This screen reacts to no events
    }

    fun onViewState(viewState: ViewState) {
        // Loaded shows the loading view and hides the options, and Success reverses that. Failure
        // or Error skip the choice entirely, and any other state leaves the views unchanged.
        when (viewState) {
            ViewState.Loaded -> showLoading()
            is ResultState.Success -> hideLoading()
            is ResultState.Failure, is ViewState.Error -> sendMessageAndClose()
            else -> {}
        }
    }

    /**
     * Each image gets its option's label as content description, so screen readers announce the
     * label. The message option's description line shows the response time text.
     */
    override fun setupContent() {
        chooseChatTitle.text = stringResolver.chatButtonLabel
        chooseChatDescription.text = stringResolver.chatButtonDescription
        chooseChatImage.contentDescription = stringResolver.chatButtonLabel

        chooseMessageTitle.text = stringResolver.messageButtonLabel
        chooseMessageDescription.text = stringResolver.responseTimeText
        chooseMessageImage.contentDescription = stringResolver.messageButtonLabel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.d("requestCode $requestCode, resultCode: $resultCode")

        // Only an OK under requestSendMessage is passed on; any other result leaves this screen's
        // result at the default RESULT_CANCELED.
        if (requestCode == BeaconBaseActivity.requestSendMessage && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
