/*
 * Shows a bottom-sheet screen for writing a reply to an existing message, with optional
 * attachments, and sends each user action to a BeaconViewModel as a ReplyEvent or
 * AttachmentAction. The view model answers through two LiveData streams: viewState, which render
 * turns into loading, form, error or snackbar views, and events, where a Close event ends the
 * screen. onCreate must inflate the layout before setupBottomSheet and observeViewModel, because
 * every view is looked up lazily by id. Hiding the sheet, tapping outside it and pressing back all
 * dispatch SubmitDraftIntent, so leaving passes the current text to the view model instead of
 * finishing directly.
 */
package com.melvinia.beacon.internal.domain.conversation.reply

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.Snackbar
import android.support.v7.widget.AppCompatEditText
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import com.melvinia.beacon.internal.common.BeaconBaseActivity
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.common.widget.BeaconAttachmentsView
import com.melvinia.beacon.internal.common.widget.BeaconComposerBottomBar
import com.melvinia.beacon.internal.common.widget.BeaconLoadingView
import com.melvinia.beacon.internal.common.widget.BeaconMessageView
import com.melvinia.beacon.internal.domain.ViewModelFactory
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageReducer
import com.melvinia.beacon.internal.extensions.afterTextChanged
import com.melvinia.beacon.internal.extensions.cleanUpBeaconFolder
import com.melvinia.beacon.internal.extensions.getIntentStringExtra
import com.melvinia.beacon.internal.extensions.handleAttachment
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.hideKeyboard
import com.melvinia.beacon.internal.extensions.openFileFromUri
import com.melvinia.beacon.internal.extensions.openFileSelector
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.store.Attachment
import com.melvinia.beacon.internal.store.AttachmentAction
import com.melvinia.beacon.internal.store.AttachmentsViewState
import com.melvinia.beacon.internal.store.BeaconViewModel
import com.melvinia.beacon.internal.store.ContactFormState
import com.melvinia.beacon.internal.store.ReplyEvent
import com.melvinia.beacon.internal.store.UiEvent
import com.melvinia.beacon.internal.store.ViewState
import com.melvinia.beacon.ui.R

internal class BeaconComposeReplyActivity : BeaconBaseActivity() {

  companion object Launcher {

    private val extraMessageKey = "com.melvinia.beacon.ui.EXTRA_MESSAGE"
    val attachmentRequestCode = 99
    val replyResultCode = 100

    /**
     * Puts the message id under extraMessageKey, where the messageId getter reads it back, and
     * launches for a result so the caller receives what finishWithResultOk or reactTo passes to
     * setResult.
     */
    fun start(context: Activity, messageId: String) {
      val intent = Intent(context, BeaconComposeReplyActivity::class.java).apply {
        putExtra(extraMessageKey, messageId)
      }
      context.startActivityForResult(intent, attachmentRequestCode)
    }

  }

  private val composeContainer: ScrollView by lazy { findViewById<ScrollView>(R.id.compose_reply_container) }
  private val message: AppCompatEditText by lazy { findViewById<AppCompatEditText>(R.id.beacon_send_reply_message) }
  private val heading: TextView by lazy { findViewById<TextView>(R.id.beacon_send_reply_heading) }
  private val composerBottomBar: BeaconComposerBottomBar by lazy {
    findViewById<BeaconComposerBottomBar>(R.id.beacon_send_reply_bottom_bar)
  }

  private val attachmentView: BeaconAttachmentsView by lazy {
    findViewById<BeaconAttachmentsView>(R.id.beacon_send_reply_attachments)
  }

  private val beaconLoading: BeaconLoadingView by lazy { findViewById<BeaconLoadingView>(R.id.beacon_message_loading) }
  private val beaconMessage: BeaconMessageView by lazy {
    findViewById<BeaconMessageView>(R.id.beacon_message_error_view)
  }

  private lateinit var validationWatcher: TextWatcher
  /**
   * Last attachment map drawn; renderAttachments compares against it so a Form state with
   * unchanged attachments does not redraw the attachment view.
   */
  private var attachments: Map<String, AttachmentsViewState> = emptyMap()

  /**
   * Reads the intent extra on every access, so it depends on the activity having been launched
   * through start.
   */
  private val messageId: String get() = getIntentStringExtra(extraMessageKey)
  private val bottomSheet: FrameLayout by lazy { findViewById<FrameLayout>(R.id.bottom_sheet) }
  /**
   * ViewModelProviders scopes the view model to this activity, so it survives configuration
   * changes and keeps the state that onCreate checks.
   */
  private val viewModel: BeaconViewModel by lazy {
    val viewModelFactory = BeaconComponent.getValue(this)
        .viewModelFactory(ViewModelFactory.ScreenType.COMPOSE_REPLY)
    ViewModelProviders.of(this, viewModelFactory).get(BeaconViewModel::class.java)
  }

  override fun setupContent() {
    message.hint = stringResolver.addYourMessageHereText
    heading.text = stringResolver.addReplyText
  }

  private fun setupBottomSheet() {
    val behavior = BottomSheetBehavior.from(bottomSheet)
    // Opened expanded but hideable, so the user can swipe it away, which reaches the STATE_HIDDEN
    // branch below.
    behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    behavior.isHideable = true

    behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onSlide(bottomSheet: View, slideOffset: Float) {
      }

      override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
          // Swiping the sheet away is treated like leaving: the draft is submitted rather than the
          // activity being finished here.
          submitReply()
        }
      }
    })


    findViewById<View>(R.id.touch_outside).setOnClickListener {
      submitReply()
    }

    // Must run before any Form state is rendered, because restoreDraftText removes and re-adds the
    // lateinit validationWatcher; onCreate keeps this order by calling setupBottomSheet before
    // observeViewModel.
    bindMessageWatcher()
    setupContent()
  }

  private fun bindMessageWatcher() {
    // Each edit dispatches the full text, and the view model's answer comes back as formValid in
    // the next Form state.
    validationWatcher = message.afterTextChanged {
      viewModel.dispatch(ReplyEvent.UpdateMessageIntent(message.text.toString()))
    }
  }

  private fun submitReply() {
    // Sends only the id and text, with no attachments, unlike submitDraft.
    viewModel.dispatch(ReplyEvent.SubmitDraftIntent(messageId, message.text.toString()))
  }

  private fun closeScreen() {
    finish()
    // overridePendingTransition is called right after finish so the slide-down animation applies
    // to this exit.
    applyCloseAnimation()
  }

  private fun applyCloseAnimation() {
    overridePendingTransition(
        R.anim.hs_beacon_slide_in_down, R.anim.hs_beacon_slide_out_down
    )
  }

  private fun showFileSelector() {
    openFileSelector()
  }

  private fun observeViewModel() {
    viewModel.viewState.observe(this, Observer { state ->
      if (state != null) {
        render(state)
      }
    })

    viewModel.events.observe(this, Observer { event ->
      if (event != null) {
        reactTo(event)
      }
    })
  }

  fun render(state: ViewState) {
    when (state) {
      is ContactFormState.Idle -> showLoading()
      is ContactFormState.Form -> renderComposeState(state)
      is ContactFormState.FormError -> showSendingState(state)
      is ContactFormState.Submitting -> finishWithResultOk()
      is ContactFormState.Submitted -> showComposeError()
      is AttachmentsViewState.DeleteAttachmentError -> showSendErrorSnackbar()
      is AttachmentsViewState.Empty -> showAttachmentSnackbar()
      else -> {}
    }
  }

  fun reactTo(event: UiEvent) {
    when (event) {
      is UiEvent.Close -> {
        // With refresh set, the caller receives replyResultCode (100), which differs from
        // RESULT_OK (-1); otherwise no result is set.
        if (event.refresh) {
          setResult(replyResultCode)
        }
        closeScreen()
      }
      else -> {}
    }
  }

  private fun showAttachmentSnackbar() {
    val snackbar = Snackbar.make(attachmentView, stringResolver.tooManyFilesError, Snackbar.LENGTH_LONG)
    snackbar.show()
  }

  private fun showSendErrorSnackbar() {
    val snackbar = Snackbar.make(attachmentView, stringResolver.deletingAttachmentError, Snackbar.LENGTH_LONG)
    snackbar.show()
  }

  private fun showComposeError() {
    showComposeForm()
    // The form is made visible first so the error shows on the message field.
    message.error = stringResolver.fieldRequiredError
  }

  private fun showComposeForm() {
    composeContainer.show()
    composerBottomBar.show()
    beaconMessage.hide()
    beaconLoading.hide()
  }

  private fun showLoading() {
    beaconLoading.show()
    // The keyboard is dismissed while the form it was typing into is hidden.
    beaconLoading.hideKeyboard()
    beaconMessage.hide()
    composeContainer.hide()
    composerBottomBar.hide()
  }

  private fun finishWithResultOk() {
    // cleanUpBeaconFolder runs on filesDir before the OK result is set and the screen closes.
    filesDir.cleanUpBeaconFolder()
    setResult(Activity.RESULT_OK)
    closeScreen()
  }

  private fun openAttachment(uri: Uri) {
    openFileFromUri(uri)
  }

  private fun renderComposeState(state: ContactFormState.Form) {
    // The second argument is true only when attachmentCount equals
    // BeaconSendMessageReducer.maxAttachments, the third passes the view model's validation, and
    // the lambdas handle the attach and send actions.
    composerBottomBar.setComposerState(
        state.formOptions.allowAttachments,
        state.attachmentCount == BeaconSendMessageReducer.maxAttachments,
        state.formValid,
        { showFileSelector() },
        { submitDraft(message.text.toString()) }
    )

    // Opening parses the attachment's originalUri; deleting dispatches the id string that the
    // attachment view supplies.
    renderAttachments(state, { openAttachment(Uri.parse(it.originalUri)) }) {
      viewModel.dispatch(AttachmentAction.DeleteAttachment(it))
    }
    // Every Form render rewrites the text field from state.draft, keeping it in step with the view
    // model after recreation.
    restoreDraftText(state)
  }

  private fun submitDraft(text: String) {
    viewModel.dispatch(
        ReplyEvent.SubmitReplyIntent(
            messageId,
            text,
            attachmentView.getAttachments()
        )
    )
  }

  private fun renderAttachments(
    state: ContactFormState.Form,
    onOpen: (Attachment) -> Unit,
    onDelete: (String) -> Unit
  ) {
    // Map equality compares entries, so only a changed set of attachment states triggers the loop.
    if (attachments != state.attachments) {
      attachments = state.attachments

      // Only added and deleted attachment states reach the view; any other state in the map is
      // ignored.
      attachments.values.forEach {
        when (it) {
          is AttachmentsViewState.AddedAttachment ->
            attachmentView.setAttachmentState(it.attachmentState, onOpen, onDelete)
          is AttachmentsViewState.DeletedAttachment ->
            attachmentView.setAttachmentState(it.attachmentState, onOpen, onDelete)
          else -> {}
        }
      }
    }
  }

  private fun showSendingState(state: ViewState.Error) {
    beaconMessage.show()
    // The retry callback resubmits the current text with the attachments through submitDraft.
    beaconMessage.showError(state) { submitDraft(message.text.toString()) }
    beaconLoading.hide()
    beaconLoading.hideKeyboard()
    composerBottomBar.hide()
  }

  private fun restoreDraftText(state: ContactFormState.Form) {
    // Detached while restoring so setting the draft does not dispatch a message update
    message.removeTextChangedListener(validationWatcher)
    message.setText(state.draft)
    // Puts the cursor at the end of the restored text, for example at 2 for the draft "hi", and at
    // 0 when it is empty.
    message.setSelection(
        if (message.text.isNullOrEmpty()) 0 else message.text!!.length
    )
    // Re-attached so that later typing dispatches updates again.
    message.addTextChangedListener(validationWatcher)
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    // Cancelled picks and results without data are ignored.
    if (resultCode == Activity.RESULT_OK && data != null) {
      val uri = data.data
      // On success the attachment is dispatched with attachmentView.itemCount as its position; on
      // failure the error passed back is shown in a snackbar on the form.
      handleAttachment(
          uri,
          { handledAttachment ->
            viewModel.dispatch(
                AttachmentAction.AttachmentAdded(
                    attachmentView.itemCount,
                    Attachment.create(handledAttachment)
                )
            )
          },
          {
            val snackbar: Snackbar = Snackbar.make(composeContainer, it, Snackbar.LENGTH_LONG)
            snackbar.show()
          },
          stringResolver)
    }
  }

  override fun onBackPressed() {
    // super is not called, so back does not finish the activity; the screen closes only through
    // the view model's response.
    submitReply()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.hs_beacon_activity_compose_reply)

    setupBottomSheet()
    observeViewModel()
    // Opens the compose flow on first launch or while the state is still Loading; after recreation
    // in any other state, the observer simply re-renders the retained state.
    if (savedInstanceState == null || viewModel.viewState.value == ViewState.Loading) {
      viewModel.dispatch(ReplyEvent.OpenComposeIntent(messageId))
    }
  }
}
