/*
 * Keeps the state of a reply being composed in a conversation and turns UI actions into new view
 * states and one-off UI events. An OpenComposeIntent must come first: it creates the form from the
 * stored contact form and draft, and the attachment, body and draft actions all read that form.
 * Every change copies the form and posts it through LiveData. Sending runs in a coroutine that
 * sets isSending, calls the send use case on the IO context, then clears the flag and posts the
 * result. While that flag is set, a draft submit closes nothing and only posts Idle.
 */
package com.melvinia.beacon.internal.domain.conversation.reply

import android.arch.lifecycle.MutableLiveData
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.prefs.ConversationDraftStore
import com.melvinia.beacon.internal.domain.message.BeaconSendMessageReducer
import com.melvinia.beacon.internal.store.Action
import com.melvinia.beacon.internal.store.ActionBus
import com.melvinia.beacon.internal.store.Attachment
import com.melvinia.beacon.internal.store.AttachmentAction
import com.melvinia.beacon.internal.store.AttachmentState
import com.melvinia.beacon.internal.store.AttachmentStore
import com.melvinia.beacon.internal.store.AttachmentsViewState
import com.melvinia.beacon.internal.store.ContactFormState
import com.melvinia.beacon.internal.store.ReplyEvent
import com.melvinia.beacon.internal.store.UiEvent
import com.melvinia.beacon.internal.store.ViewState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Drives the business logic of replying to conversations.
 * Manages attachments, drafts, and conversation replies.
 */
internal class BeaconComposeReplyReducer(
    private val sendReplyUseCase: SendReplyUseCase,
    private val datastore: BeaconDataStore,
    private val draftsProvider: ConversationDraftStore,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : AttachmentStore {

    /**
     * postValue is used so that states produced on the IO context reach observers on the main
     * thread. If several states are posted before delivery, only the latest arrives.
     */
    private val viewStateLiveData = MutableLiveData<ViewState>()
    override val state: MutableLiveData<ViewState>
        get() = viewStateLiveData

    /**
     * Carries one-off commands such as Close, kept apart from the view state.
     */
    private val commandLiveData = ActionBus<UiEvent>()
    override val events: ActionBus<UiEvent>
        get() = commandLiveData

    /**
     * True from the start of a send until the use case returns; it blocks draft saving in between.
     */
    private var isSending = false
    /**
     * Touching this before loadDraft has run throws, because it is lateinit.
     */
    private lateinit var form: ContactFormState.Form
    /**
     * The draft as stored when the form was opened. saveDraft compares it with the current draft
     * to decide whether the caller should refresh.
     */
    private lateinit var originalDraft: String

    /**
     * Each branch returns Unit, and any action not listed posts Idle.
     */
    override fun dispatch(action: Action, previousState: ViewState) = when (action) {
        is AttachmentAction.AttachmentAdded -> {
            addAttachment(action)
        }
        is AttachmentAction.DeleteAttachment -> {
            removeAttachment(action)
        }
        is ReplyEvent.OpenComposeIntent -> {
            loadDraft(action.conversationId)
        }
        is ReplyEvent.UpdateMessageIntent -> {
            updateBody(action.body)
        }
        is ReplyEvent.SubmitDraftIntent -> {
            saveDraftIfIdle(action.conversationId, action.body)
        }
        is ReplyEvent.SubmitReplyIntent -> {
            sendReply(action.conversationId, action.body, action.attachments)
        }
        else -> {
            publishViewState(ViewState.Idle)
        }
    }

    /**
     * Attachments are keyed by file name, so adding a file whose name is already present replaces
     * that entry instead of adding a second one.
     */
    private fun addAttachment(action: AttachmentAction.AttachmentAdded) {
        if (isAttachmentLimitReached()) {
            publishViewState(AttachmentsViewState.Empty)
        } else {
            val attachments = form.attachments.toMutableMap()
            val addedAttachments = AttachmentsViewState.AddedAttachment(AttachmentState.Added(action.attachment))
            attachments[action.attachment.fileName] = addedAttachments
            form = form.copy(attachments = attachments, formValid = hasFormContent(form.message, attachments))
            publishViewState(form)
        }
    }

    /**
     * The entry is kept but marked deleted, so it stops counting toward the limit. Validity is
     * left unchanged.
     */
    private fun removeAttachment(action: AttachmentAction.DeleteAttachment) {
        val attachments = form.attachments.toMutableMap()
        attachments[action.fileName] = AttachmentsViewState.DeletedAttachment(AttachmentState.Deleted(action.fileName))
        form = form.copy(attachments = attachments, formValid = form.formValid)
        publishViewState(form)
    }

    /**
     * The form is built only once per reducer. A later open, even with another conversation id,
     * re-posts the existing form. Validity comes from the stored draft being non-empty.
     */
    private fun loadDraft(conversationId: String) {
        if (!::form.isInitialized) {
            val contactForm = datastore.getContactForm2()
            originalDraft = draftsProvider.getDraft(conversationId)
            val isFormValid = originalDraft.isNotEmpty()
            form = ContactFormState.Form(contactForm, "", mapOf(), isFormValid, originalDraft)
        }
        publishViewState(form)
    }

    private fun saveDraftIfIdle(conversationId: String, body: String) {
        if (isSending) {
            publishViewState(ContactFormState.Idle)
        } else {
            saveDraft(conversationId, body)
        }
    }

    /**
     * Example: with no attachments and a body of spaces, nothing is sent and Submitted is posted.
     * With one attachment and an empty body, the send goes ahead.
     */
    private fun sendReply(conversationId: String, body: String, attachments: List<Attachment>) {
        if (!hasReplyContent(body, attachments)) {
            publishViewState(ContactFormState.Submitted)
        } else {
            // The flag and the Idle state are set on the UI context before the network work
            // begins.
            GlobalScope.launch(uiContext) {
                isSending = true
                publishViewState(ContactFormState.Idle)

                withContext(ioContext) {
                    val state = sendReplyUseCase.sendReply(conversationId, body, attachments)
                    isSending = false
                    // A sent reply needs its draft no more.
                    if (state == ContactFormState.Submitting) {
                        // The stored draft for this conversation is removed only when the use case
                        // returns Submitting.
                        draftsProvider.removeDraft(conversationId)
                    }
                    publishViewState(state)
                }
            }
        }
    }

    private fun hasReplyContent(body: String, attachments: List<Attachment>): Boolean = when {
        attachments.isEmpty() -> body.isNotBlank()
        else -> true
    }

    /**
     * Any map entry counts as content, including entries marked deleted.
     */
    private fun hasFormContent(message: String, attachments: Map<String, AttachmentsViewState>): Boolean =
        when {
            attachments.isEmpty() -> message.isNotBlank()
            else -> true
        }

    private fun saveDraft(conversationId: String, body: String) {
        draftsProvider.saveDraft(conversationId, body)
        // Example: the form opened with an empty draft and the user then typed "hi", so the drafts
        // differ and Close asks for a refresh. The draft that is stored is the body argument,
        // while the comparison uses form.draft.
        publishCommand(UiEvent.Close(refresh = originalDraft != form.draft))
    }

    private fun updateBody(body: String) {
        // The message and the draft always move together here.
        this.form = form.copy(message = body, formValid = hasFormContent(body, form.attachments), draft = body)
        publishViewState(form)
    }

    private fun isAttachmentLimitReached(): Boolean {
        val addedAttachments = form.attachments.values.filter { it is AttachmentsViewState.AddedAttachment }.count()
        // Only added entries are counted, and the check is equality, so an add is refused once the
        // count equals the shared maximum from BeaconSendMessageReducer.
        return addedAttachments == BeaconSendMessageReducer.maxAttachments
    }

    fun publishViewState(viewState: ViewState) {
        viewStateLiveData.postValue(viewState)
    }

    fun publishCommand(viewState: UiEvent) {
        commandLiveData.postValue(viewState)
    }
}
