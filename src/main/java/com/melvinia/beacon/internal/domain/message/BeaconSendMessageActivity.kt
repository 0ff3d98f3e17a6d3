/*
 * Runs the send-a-message screen. It renders each state that the shared BeaconViewModel publishes
 * by switching between the loading, form, sent and error views, and it turns form edits,
 * attachment picks and button presses into actions dispatched back to that view model. onCreate
 * builds the views and may dispatch the initial load, and onPostCreate then attaches the
 * observers, so rendering always runs on views that already exist. The collapsing toolbar is moved
 * by the first loaded render, by the keyboard listener and by an app bar offset listener that
 * swaps the collapsed title. Companion start methods set intent extras that decide how home
 * navigation and the up button behave.
 */
package com.melvinia.beacon.internal.domain.message

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.Snackbar
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.melvinia.beacon.ApiClient
import com.melvinia.beacon.internal.common.BeaconBaseActivity
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.common.widget.BeaconAgentsView
import com.melvinia.beacon.internal.common.widget.BeaconComposerBottomBar
import com.melvinia.beacon.internal.common.widget.BeaconFormView
import com.melvinia.beacon.internal.common.widget.BeaconLoadingView
import com.melvinia.beacon.internal.common.widget.BeaconMessageView
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.domain.ViewModelFactory
import com.melvinia.beacon.internal.domain.conversations.BeaconConversationsActivity
import com.melvinia.beacon.internal.extensions.applyBeaconColor
import com.melvinia.beacon.internal.extensions.applyBeaconColorWhenOnLightBackground
import com.melvinia.beacon.internal.extensions.applyBeaconTextColour
import com.melvinia.beacon.internal.extensions.cleanUpBeaconFolder
import com.melvinia.beacon.internal.extensions.collapse
import com.melvinia.beacon.internal.extensions.expand
import com.melvinia.beacon.internal.extensions.handleAttachment
import com.melvinia.beacon.internal.extensions.handleUpFromSecondary
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.hideKeyboard
import com.melvinia.beacon.internal.extensions.openFileFromUri
import com.melvinia.beacon.internal.extensions.openFileSelector
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.internal.store.Attachment
import com.melvinia.beacon.internal.store.AttachmentAction
import com.melvinia.beacon.internal.store.AttachmentsViewState
import com.melvinia.beacon.internal.store.BeaconViewModel
import com.melvinia.beacon.internal.store.FormAction
import com.melvinia.beacon.internal.store.MissingFields
import com.melvinia.beacon.internal.store.StoreState
import com.melvinia.beacon.internal.store.UiEvent
import com.melvinia.beacon.internal.store.ViewState
import com.melvinia.beacon.internal.store.addedAttachments
import com.melvinia.beacon.internal.store.initialState
import com.melvinia.beacon.ui.R
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

internal class BeaconSendMessageActivity : BeaconBaseActivity() {

    /**
     * Built on first access from the component's SEND_MESSAGE factory; ViewModelProviders scopes
     * it to this activity, so it outlives configuration changes, and onCreate can read its current
     * viewState when restoring.
     */
    private val viewModel by lazy {
        val viewModelFactory: ViewModelFactory =
            BeaconComponent
                .getValue(this)
                .viewModelFactory(ViewModelFactory.ScreenType.SEND_MESSAGE)

        ViewModelProviders
            .of(this, viewModelFactory)
            .get(BeaconViewModel::class.java)
    }

    /**
     * Each view is looked up once and cached on first access, so none of these may be touched
     * before setContentView runs in onCreate.
     */
    private val beaconBottomBar by lazy { findViewById<BeaconComposerBottomBar>(R.id.beacon_send_message_bottom_bar) }
    private val beaconAgents by lazy { findViewById<BeaconAgentsView>(R.id.beacon_messages_agents) }
    private val beaconForm by lazy { findViewById<BeaconFormView>(R.id.beacon_message_form) }
    private val beaconSent by lazy { findViewById<View>(R.id.beacon_message_sent_container) }
    private val beaconSentTitle by lazy { findViewById<TextView>(R.id.beacon_message_sent_title) }
    private val beaconSentDescription by lazy { findViewById<TextView>(R.id.beacon_message_sent_description) }
    private val beaconSentIcon by lazy { findViewById<ImageView>(R.id.beacon_message_sent_icon) }
    private val goToPreviousMessagesButton by lazy { findViewById<Button>(R.id.message_action_sent_previous_messages) }
    private val beaconLoading by lazy { findViewById<BeaconLoadingView>(R.id.beacon_message_loading) }
    private val beaconMessage by lazy { findViewById<BeaconMessageView>(R.id.beacon_message_error_view) }

    private val appBarLayout by lazy { findViewById<AppBarLayout>(R.id.appbar_layout) }
    private val collapsingToolbar by lazy { findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar) }
    private val toolbarExpandedContent by lazy { findViewById<View>(R.id.toolbar_expanded_content) }
    private val expandedTitle by lazy { findViewById<TextView>(R.id.toolbar_expanded_title) }
    private val toolbarHeader by lazy { findViewById<TextView>(R.id.beacon_message_toolbar_subtitle1) }
    private val toolbarSubtitle by lazy { findViewById<TextView>(R.id.beacon_message_toolbar_subtitle2) }

    /**
     * Lets showLoaded force the toolbar open only on the first loaded render, so later renders do
     * not reopen a toolbar the user has collapsed.
     */
    private var hasExpandedToolbar = false

    /**
     * Last loaded state passed to showLoaded; it starts from initialState(), so it is never null
     * before the first load arrives.
     */
    private var loadedState: StoreState.Loaded = initialState()

    /**
     * The extra is set only by startAsRoot, and a missing extra reads as false, which keeps home
     * navigation visible.
     */
    private fun handleRootIntent() {
        if (intent.getBooleanExtra(ROOT_KEY, false)) {
            hideHomeNavigation()
        }
    }

    /**
     * Colours are applied before setupContent fills in the texts, and the keyboard listener is
     * registered here, once per activity instance.
     */
    private fun setupViews() {
        applyBeaconColors()

        setupContent()

        // Collapse the toolbar while the keyboard is open
        KeyboardVisibilityEvent.setEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                // Nothing happens when the keyboard closes; the toolbar expands again only when
                // showLoaded or setupCollapsingToolbar next calls shouldExpandToolbar.
                if (isOpen) {
                    toggleToolbarExpanded(expand = false)
                }
            }
        })

        beaconAgents.setGravity(Gravity.CENTER)

        // Finishing after starting the conversations list means that back from that list does not
        // return to this form.
        goToPreviousMessagesButton.setOnClickListener {
            BeaconConversationsActivity.start(this)
            finish()
        }
    }

    /**
     * The same primary colour goes on the collapsing toolbar, the app bar and the content scrim,
     * so the bar looks the same whether it is expanded, collapsing or collapsed.
     */
    private fun applyBeaconColors() {
        with(toolbarHeader) {
            applyBeaconTextColour()
        }

        with(toolbarSubtitle) {
            applyBeaconTextColour()
        }

        with(expandedTitle) {
            applyBeaconTextColour()
        }

        collapsingToolbar.apply {
            setCollapsedTitleTextColor(primaryTextColor)
            setBackgroundColor(primaryColor)
        }

        appBarLayout.setBackgroundColor(primaryColor)

        // The scrim is what the collapsing layout draws over its content once collapsed, so it
        // must match the app bar background.
        collapsingToolbar.setContentScrimColor(primaryColor)

        with(goToPreviousMessagesButton) {
            applyBeaconColor()
            applyBeaconTextColour()
        }

        beaconSentIcon.applyBeaconColorWhenOnLightBackground()

        window.statusBarColor = primaryColorDark
    }

    /**
     * True only when started through startFromPreviousMessage; onOptionsItemSelected uses it to
     * choose between finishing and handleUpFromSecondary.
     */
    private fun openedFromPreviousMessage(): Boolean {
        return intent.getBooleanExtra(OPENED_FROM_PREVIOUS_MESSAGE, false)
    }

    /**
     * Shown for a DeleteAttachmentError render; no view visibility changes, so the form stays as
     * it was.
     */
    private fun showErrorSnackbar() {
        Snackbar.make(beaconForm, stringResolver.deletingAttachmentError, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Hides the keyboard first, then every other container including the bottom bar, so no send or
     * attachment button is on screen while loading.
     */
    private fun showLoadingState() {
        beaconLoading.hideKeyboard()
        beaconSent.hide()
        beaconForm.hide()
        beaconMessage.hide()
        beaconLoading.show()
        beaconBottomBar.hide()
    }

    /**
     * Unlike the loading and error states, this leaves the keyboard alone, so a user who is typing
     * keeps it open across re-renders.
     */
    private fun showFormState() {
        beaconSent.hide()
        beaconLoading.hide()
        beaconMessage.hide()
        beaconForm.show()
        beaconBottomBar.show()
    }

    /**
     * Takes a fresh snapshot of the whole form and dispatches it as Send; the send button uses it,
     * and so does the retry action of StoreState.Error.
     */
    private fun dispatchFormChanged() {
        viewModel.dispatch(FormAction.Send(beaconForm.getFormData()))
    }

    /**
     * Each field dispatcher reads the full form data but forwards one field only, so the reducer
     * gets the text as it stands when the callback fires.
     */
    private fun dispatchNameChanged() {
        viewModel.dispatch(FormAction.NameChanged(beaconForm.getFormData().name))
    }

    private fun dispatchSubjectChanged() {
        viewModel.dispatch(FormAction.SubjectChanged(beaconForm.getFormData().subject))
    }

    private fun dispatchMessageChanged() {
        viewModel.dispatch(FormAction.MessageChanged(beaconForm.getFormData().message))
    }

    private fun dispatchEmailChanged() {
        viewModel.dispatch(FormAction.EmailChanged(beaconForm.getFormData().email))
    }

    private fun openFile(uri: Uri) {
        openFileFromUri(uri)
    }

    private fun dispatchCustomField(
        beaconCustomField: BeaconCustomField,
        value: BeaconCustomFieldValue
    ) {
        viewModel.dispatch(FormAction.CustomFieldChanged(beaconCustomField, value))
    }

    private fun showMissingFields(missingFields: MissingFields) {
        beaconForm.showMissingFields(missingFields)
    }

    /**
     * Records the state, shows the form, binds agents, form callbacks and the composer bar, then
     * settles the toolbar. The attachment button is disabled once the added attachments equal the
     * reducer's maxAttachments, and send is enabled from isFormValid at bind time, so each later
     * render recomputes both.
     */
    private fun showLoaded(state: StoreState.Loaded) {
        this.loadedState = state

        showFormState()

        // Forced expansion happens only once; the final toggle below can still collapse it again
        // if the keyboard is already open.
        if (!hasExpandedToolbar) {
            hasExpandedToolbar = true
            toggleToolbarExpanded(true)
        }

        beaconAgents.bindAgents(state.agents)

        // Attachment taps open the attachment's originalUri, and the email field is shown only
        // when ApiClient reports that email is required.
        beaconForm.bind(
            state = state,
            onAttachmentClicked = { openFile(Uri.parse(it.originalUri)) },
            onAttachmentDeleted = { viewModel.dispatch(AttachmentAction.DeleteAttachment(it)) },
            onNameChanged = { dispatchNameChanged() },
            onSubjectChanged = { dispatchSubjectChanged() },
            onMessageChanged = { dispatchMessageChanged() },
            onEmailChanged = { dispatchEmailChanged() },
            onCustomFieldValueChanged = { beaconCustomField: BeaconCustomField, value: BeaconCustomFieldValue ->
                dispatchCustomField(
                    beaconCustomField,
                    value
                )
            },
            showEmail = ApiClient.isEmailRequired()
        )

        // The attachment button asks the reducer for the file selector (Close, answered with
        // Dismissed); send dispatches the form.
        beaconBottomBar.setComposerState(
            showAttachment = state.contactForm.allowAttachments,
            attachmentDisabled = state.attachments.addedAttachments().size == BeaconSendMessageReducer.maxAttachments,
            sendEnabled = beaconForm.isFormValid(),
            attachmentClick = { viewModel.dispatch(FormAction.Close) },
            sendClick = { dispatchFormChanged() }
        )

        // Applied after binding, so the keyboard decides the final toolbar state, including on
        // the first render.
        toggleToolbarExpanded(shouldExpandToolbar())
    }

    /**
     * render passes a retry action for StoreState.Error (resend the form) and StoreState.Retry
     * (reload), and null for any other ViewState.Error.
     */
    private fun showError(error: ViewState.Error, onRetry: (() -> Unit)?) {
        beaconForm.hideKeyboard()

        beaconSent.hide()
        beaconLoading.hide()
        beaconForm.hide()
        beaconBottomBar.hide()
        beaconMessage.showError(error, onRetry)
    }

    /**
     * Returns to the form before showing the snackbar, so a failed upload leaves the user on the
     * form they were editing.
     */
    private fun showAttachmentError(message: String) {

        showFormState()

        val snackbar =
            Snackbar.make(root, stringResolver.getUploadingAttachmentError(message), Snackbar.LENGTH_LONG)
        snackbar.show()
    }

    /**
     * Expanding shows the expanded title content before opening the bar; collapsing only moves the
     * bar and leaves those views as they are.
     */
    private fun toggleToolbarExpanded(expand: Boolean) {

        if (expand) {
            toolbarExpandedContent.show()
            expandedTitle.show()
            appBarLayout.expand()
        } else {
            appBarLayout.collapse()
        }
    }

    /**
     * Collapses the bar, hides the keyboard and every other container, and shows the sent
     * confirmation.
     */
    private fun showSentState() {
        appBarLayout.collapse()

        beaconSent.hideKeyboard()

        beaconSent.show()

        beaconLoading.hide()
        beaconForm.hide()
        beaconMessage.hide()
        beaconBottomBar.hide()

        filesDir.cleanUpBeaconFolder()
        // Any caller that used startForResult receives RESULT_OK under requestSendMessage once the
        // message is sent.
        setResult(RESULT_OK)
    }

    private fun showSentError() {
        Snackbar.make(beaconForm, stringResolver.tooManyFilesError, Snackbar.LENGTH_LONG).show()
    }

    /**
     * The listener puts the real title on the collapsing layout only when fully collapsed and a
     * blank one otherwise, so the title is not drawn twice while expandedTitle shows the same
     * text.
     */
    private fun setupCollapsingToolbar(title: String) {
        object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State) {
                collapsingToolbar.title = when (state) {
                    State.EXPANDED, State.IDLE -> " "
                    State.COLLAPSED -> title
                    else -> return
                }
            }
        }.also { listener ->
            appBarLayout.addOnOffsetChangedListener(listener)
        }

        // Set straight away, before any offset callback has fired.
        collapsingToolbar.title = title

        toggleToolbarExpanded(shouldExpandToolbar())
    }

    /**
     * The toolbar stays collapsed while the keyboard is open.
     */
    private fun shouldExpandToolbar() = !KeyboardVisibilityEvent.isKeyboardVisible(this)

    /**
     * requestCode is not checked; any OK result that carries data is treated as a picked file, and
     * the form's current attachment count goes with it so the reducer can apply its limit. Open is
     * dispatched after every result, including a cancelled one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            val uri = data.data

            handleAttachment(
                uri,
                onHandled = { handledAttachment ->
                    viewModel.dispatch(
                        AttachmentAction.AttachmentAdded(
                            totalAttachments = beaconForm.getAttachmentCount(),
                            attachment = Attachment.create(handledAttachment)
                        )
                    )
                },
                onError = {
                    val snackbar =
                        Snackbar.make(beaconForm, it, Snackbar.LENGTH_LONG)
                    snackbar.show()
                },
                stringResolver = stringResolver
            )
        }

        viewModel.dispatch(FormAction.Open)
    }

    /**
     * setContentView must come before the setup calls, because they touch the lazy views. Load is
     * dispatched on a fresh start, or when the retained view model was still loading; any other
     * restored state is re-rendered once the observers attach in onPostCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_send_message)
        setupCollapsingToolbar(stringResolver.sendAMessageTitle)
        setupHomeNavigation()
        setupViews()

        handleRootIntent()

        if (savedInstanceState == null || viewModel.viewState.value == ViewState.Loading) {
            viewModel.dispatch(FormAction.Load)
        }
    }

    /**
     * The inflated menu provides menu_close, which onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.hs_beacon_quit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home finishes directly when opened from a previous message and otherwise goes through
     * handleUpFromSecondary; close calls finishWithResult. Both return true to consume the event.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                if (openedFromPreviousMessage()) {
                    finish()
                } else {
                    handleUpFromSecondary()
                }

                return true
            }

            R.id.menu_close -> {
                finishWithResult()
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        // Runs before super.onPause, so the current form contents are handed to the view model
        // each time the screen leaves the foreground.
        viewModel.dispatch(FormAction.Persist(beaconForm.getFormData()))
        super.onPause()
    }

    /**
     * LiveData sends the latest value to a new active observer, so after recreation the retained
     * state is rendered without a new load; null states and events are ignored.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        viewModel.viewState.observe(this, Observer { state: ViewState? ->
            state?.let {
                render(it)
            }
        })

        viewModel.events.observe(this, Observer { event: UiEvent? ->
            event?.let {
                handleUiEvent(it)
            }
        })
    }

    /**
     * The sent description joins three resolved strings with single spaces; setupViews calls this
     * once.
     */
    @SuppressLint("SetTextI18n")
    override fun setupContent() {
        title = stringResolver.sendAMessageTitle

        toolbarHeader.text = stringResolver.howCanWeHelpText

        toolbarSubtitle.text = stringResolver.responseTimeText

        expandedTitle.text = stringResolver.sendAMessageTitle

        goToPreviousMessagesButton.text = stringResolver.previousMessagesTitle

        beaconSentTitle.text = stringResolver.weAreOnIt

        beaconSentDescription.text =
            "${stringResolver.estimatedResponseText} ${stringResolver.viewAndUpdateText} ${stringResolver.previousMessagesTitle}"
    }

    /**
     * A Dismissed event opens the file selector.
     */
    fun handleUiEvent(event: UiEvent) {
        when (event) {
            is UiEvent.Dismissed -> openFileSelector()
            else -> {}
        }
    }

    /**
     * The first matching branch wins. StoreState.Error and StoreState.Retry are passed to
     * showError, so they are ViewState.Error subtypes and must stay above the final
     * ViewState.Error branch; if they came later, they would lose their retry actions.
     */
    fun render(state: ViewState) {
        when {
            state is ViewState.Loaded -> showLoadingState()
            state is StoreState.Loaded -> showLoaded(state)
            state is StoreState.Sent -> showSentState()
            state is StoreState.Error -> showError(state) { dispatchFormChanged() }
            state is StoreState.Retry -> showError(state) {
                viewModel.dispatch(FormAction.Reload)
            }
            state is AttachmentsViewState.DeleteAttachmentError -> showErrorSnackbar()
            state is AttachmentsViewState.Empty -> showSentError()
            state is StoreState.AttachmentError -> showAttachmentError(state.message)
            state is ViewState.Error -> showError(state, null)
        }
    }

    /**
     * Maps offsets to three states and calls onStateChanged only when the state changes. With a
     * totalScrollRange of 300, offset 0 gives EXPANDED, -150 gives IDLE and -300 gives COLLAPSED,
     * and a repeated -300 calls nothing.
     */
    abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

        /**
         * Starting as IDLE means a first callback at offset 0 reports EXPANDED, while a first
         * callback part way through the range reports nothing.
         */
        private var currentState = State.IDLE

        abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            currentState = when {
                verticalOffset == 0 -> {
                    if (currentState != State.EXPANDED) {
                        onStateChanged(appBarLayout, State.EXPANDED)
                    }
                    State.EXPANDED
                }
                // Offsets are zero or negative as the bar collapses, so the absolute value is
                // compared, and >= counts reaching the full range as collapsed.
                Math.abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                    if (currentState != State.COLLAPSED) {
                        onStateChanged(appBarLayout, State.COLLAPSED)
                    }
                    State.COLLAPSED
                }
                else -> {
                    if (currentState != State.IDLE) {
                        onStateChanged(appBarLayout, State.IDLE)
                    }
                    State.IDLE
                }
            }
        }

        enum class State {
            EXPANDED,
            COLLAPSED,
            IDLE
        }
    }

    /**
     * Four entry points differ only in the extras they set and whether a result is returned; only
     * startForResult delivers the RESULT_OK set in showSentState to its caller.
     */
    companion object {
        private const val ROOT_KEY = "com.melvinia.beacon.uiSEND_MESSAGE_ACTIVITY_IS_ROOT_KEY"

        private const val OPENED_FROM_PREVIOUS_MESSAGE =
            "com.melvinia.beacon.uiOPENED_FROM_PREVIOUS_MESSAGE"

        fun startForResult(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, BeaconSendMessageActivity::class.java),
                BeaconBaseActivity.requestSendMessage
            )
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, BeaconSendMessageActivity::class.java))
        }

        fun startAsRoot(context: Context) {
            val intent = Intent(context, BeaconSendMessageActivity::class.java)
            intent.putExtra(ROOT_KEY, true)
            context.startActivity(intent)
        }

        fun startFromPreviousMessage(context: Context) {
            val intent = Intent(context, BeaconSendMessageActivity::class.java)
            intent.putExtra(OPENED_FROM_PREVIOUS_MESSAGE, true)
            context.startActivity(intent)
        }
    }
}
