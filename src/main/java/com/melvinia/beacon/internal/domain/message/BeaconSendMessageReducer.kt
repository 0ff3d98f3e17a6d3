/*
 * Drives the send-message form as a store: dispatch() takes UI actions, updates a cached
 * StoreState.Loaded snapshot, and publishes each new snapshot through LiveData, with one-off UI
 * events going out on an ActionBus. Loading fetches agents and custom fields on the IO context,
 * then seeds the form from a saved draft or pre-filled form and its attachments. Each field edit
 * recomputes a MissingFields record and the isComplete flag. Sending validates, uploads the added
 * attachments, creates the conversation and maps the outcome or failure to a state. Every handler
 * except Open, Close, Load, Reload, Persist and Login reads the cached form, so a load must
 * succeed first.
 */
package com.melvinia.beacon.internal.domain.message

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.melvinia.beacon.ApiClient
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.data.BeaconRepository
import com.melvinia.beacon.internal.domain.attachments.AttachmentUploadException
import com.melvinia.beacon.internal.domain.attachments.AttachmentUploaderUseCase
import com.melvinia.beacon.internal.domain.attachments.AttachmentUriResolver
import com.melvinia.beacon.internal.extensions.isValidForEmail
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.internal.model.emptyCustomFieldValue
import com.melvinia.beacon.internal.store.ActionBus
import com.melvinia.beacon.internal.store.AttachmentAction
import com.melvinia.beacon.internal.store.AttachmentState
import com.melvinia.beacon.internal.store.AttachmentStore
import com.melvinia.beacon.internal.store.Action
import com.melvinia.beacon.internal.store.AttachmentsViewState
import com.melvinia.beacon.internal.store.AuthAction
import com.melvinia.beacon.internal.store.FormAction
import com.melvinia.beacon.internal.store.FormFieldValues
import com.melvinia.beacon.internal.store.MissingFields
import com.melvinia.beacon.internal.store.StoreState
import com.melvinia.beacon.internal.store.UiEvent
import com.melvinia.beacon.internal.store.ViewState
import com.melvinia.beacon.internal.store.addedAttachments
import com.melvinia.beacon.internal.store.emptyMissingFields
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.model.emptyPreFilledForm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Coroutines start on uiContext and switch to ioContext for repository, upload and conversation
 * calls; both contexts are constructor parameters so they can be replaced.
 */
internal class BeaconSendMessageReducer(
    private val datastore: BeaconDataStore,
    private val repository: BeaconRepository,
    private val createConversation: CreateConversationUseCase,
    private val attachmentUploader: AttachmentUploaderUseCase,
    private val resolveUrisToAttachmentUseCase: AttachmentUriResolver,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : AttachmentStore {

    /* Maximum number of attachments per message */
    companion object {
        /**
         * Caps both how many attachments a restored draft may bring in and how many Added entries
         * the form may hold before further adds are refused.
         */
        var maxAttachments = 3
            private set
    }

    /**
     * Values posted here reach observers on the main thread, and if several are posted before it
     * runs, observers see only the last one.
     */
    private val viewState = MutableLiveData<ViewState>()
    private val viewStateEvents = ActionBus<UiEvent>()

    /**
     * Assigned only after a successful load; reading it earlier throws
     * UninitializedPropertyAccessException, so field, attachment and send actions need a loaded
     * form.
     */
    private lateinit var form: StoreState.Loaded

    override val state: LiveData<ViewState>
        get() = viewState
    override val events: ActionBus<UiEvent>
        get() = viewStateEvents

    /**
     * Routes each action to one handler; any action not matched below resets the view to Idle.
     */
    override fun dispatch(action: Action, previousState: ViewState) {
        when (action) {
            is FormAction.Open -> postViewEvent(UiEvent.Opened)
            is FormAction.Close -> postViewEvent(UiEvent.Dismissed)
            is FormAction.Load,
            is FormAction.Reload -> loadForm()
            is FormAction.Send -> launchSendMessage(action)
            is FormAction.Persist -> persistPreFilledForm(action)

            /* User input */
            is FormAction.NameChanged -> updateNameField(action.value)
            is FormAction.SubjectChanged -> updateSubjectField(action.value)
            is FormAction.MessageChanged -> updateMessageField(action.value)
            is FormAction.EmailChanged -> updateEmailField(action.value)
            is FormAction.RememberEmail -> rememberEmailIfAllowed(action.email, action.remember)
            is FormAction.CustomFieldChanged -> toggleCustomField(action.field, action.value)

            is AttachmentAction.AttachmentAdded -> addAttachment(action)
            is AttachmentAction.DeleteAttachment -> removeAttachment(action)

            is AuthAction.Login -> persistEmail(action.email)

            else -> postViewState(ViewState.Idle)
        }
    }

    /**
     * Push a new [UiEvent] to the queue to be observed.
     */
    fun postViewEvent(viewState: UiEvent) {
        viewStateEvents.postValue(viewState)
    }

    /**
     * Push a new [StoreState] to the queue to be observed.
     */
    fun postViewState(viewState: ViewState) = this.viewState.postValue(viewState)

    /**
     * Loads the Send Message Form by getting all the data required to display it.
     */
    private fun loadForm() {
        // After the first successful load, Load and Reload just repost the cached form without
        // fetching again, so agents and custom fields are not refreshed.
        if (::form.isInitialized) {
            // Form already loaded, show it again
            postViewState(form)
        } else {
            GlobalScope.launch(uiContext) {
                try {
                    // Show the loading state
                    postViewState(ViewState.Loaded)

                    // Fetch required data
                    val agentList = withContext(ioContext) { repository.getAgents() }
                    val customFields = withContext(ioContext) { repository.getCustomFields() }
                    // The draft and its attachment map are built on uiContext, not inside
                    // withContext(ioContext).
                    val draft = resolvePreFilledForm()
                    val attachments = buildAttachmentMap(draft)

                    // Mark Form as loaded
                    form = StoreState.Loaded(
                        agents = agentList,
                        customFields = customFields,
                        contactForm = datastore.getContactForm2(),
                        attachments = attachments,
                        missingFields = emptyMissingFields(),
                        isComplete = false,
                        prefilledDraft = draft
                    )

                    // Now show the form
                    postViewState(form)
                } catch (e: Throwable) {
                    // The form stays unassigned on failure, so the next Load or Reload runs the
                    // whole fetch again.
                    postViewState(StoreState.Retry(e))
                }
            }
        }
    }

    /**
     * Resolve the prefilled form
     */
    private fun resolvePreFilledForm(): PreFilledForm {
        return when {
            // A saved draft wins over the pre-filled form; the datastore is read a second time to
            // return the chosen value.
            datastore.getDraftForm() != emptyPreFilledForm() -> datastore.getDraftForm()
            datastore.getPreFilledForm() != emptyPreFilledForm() -> datastore.getPreFilledForm()
            else -> emptyPreFilledForm()
        }
    }

    /**
     * Launch the sending message process.
     */
    private fun launchSendMessage(action: FormAction.Send) {
        GlobalScope.launch(uiContext) {
            postViewState(ViewState.Loaded)

            val fields = action.formValues
            val validation = validateForm(fields)

            // The first element of the pair is the overall completeness flag, and the second holds
            // the per-field results.
            if (validation.first) {
                try {
                    // Form is valid, start sending:

                    // 1. Remember email if needed
                    rememberEmailIfAllowed(fields.email, !validation.second.isEmailMissing)

                    // 2. Upload attachments
                    val attachments = withContext(ioContext) {
                        uploadAttachments()
                    }

                    // 3. Put attachments on Body
                    fields.attachments = attachments

                    // 4. Create Conversation!
                    val state = withContext(ioContext) { createConversation.createConversation(fields) }

                    // 5. Clear the draft on the Datastore
                    if (state == StoreState.Sent) {
                        // The datastore is cleared only when conversation creation reports Sent;
                        // any other returned state is posted with the draft left in place.
                        datastore.reset()
                    }

                    postViewState(state)
                } catch (e: Throwable) {
                    // Upload failures are reported with the failing file's name, so the view can
                    // point at it; every other throwable becomes a general Error.
                    val state = if (e is AttachmentUploadException) {
                        // Error uploading attachment
                        StoreState.AttachmentError(e.attachment.fileName)
                    } else {
                        // Error while creating the conversation
                        StoreState.Error(e)
                    }

                    postViewState(state)
                }
            } else {
                // On validation failure nothing is uploaded or sent; the form is reposted with its
                // missing fields marked.
                updateFormState(validation.second)
            }
        }
    }

    private suspend fun uploadAttachments(): List<String> {
        // Only entries still in the Added state are uploaded, so attachments marked deleted are
        // left out.
        return attachmentUploader.uploadAttachments(form.attachments.addedAttachments())
    }

    /**
     * At the limit, the attachment is dropped and AttachmentsViewState.Empty is posted instead of
     * the form.
     */
    private fun addAttachment(action: AttachmentAction.AttachmentAdded) {
        if (hasMaxAttachments()) {
            // Attachment limit reached
            postViewState(AttachmentsViewState.Empty)
        } else {
            val fileName = action.attachment.fileName
            val updatedAttachments = form.attachments.toMutableMap().apply {
                // Entries are keyed by file name, so adding a file whose name is already present
                // replaces that entry instead of using a new slot.
                this[fileName] = AttachmentsViewState.AddedAttachment(AttachmentState.Added(action.attachment))
            }
            form = form.copy(attachments = updatedAttachments)
            postViewState(form)
        }
    }

    private fun removeAttachment(action: AttachmentAction.DeleteAttachment) {
        val updatedAttachments = form.attachments.toMutableMap().apply {
            // Deletion keeps the key and swaps in a Deleted marker, so the entry leaves the Added
            // count and is skipped by the upload.
            this[action.fileName] = AttachmentsViewState.DeletedAttachment(AttachmentState.Deleted(action.fileName))
        }
        form = form.copy(attachments = updatedAttachments)
        postViewState(form)
    }

    private fun updateNameField(name: String) {
        // Name counts as missing only when the contact form shows the name field; with the field
        // hidden, a blank name is accepted.
        val missingFields = form.missingFields.copy(isNameMissing = form.contactForm.showName && name.isBlank())
        setFormStateWithFlag(missingFields.isComplete, missingFields)
    }

    private fun updateSubjectField(subject: String) {
        val missingFields = form.missingFields.copy(isSubjectMissing = form.contactForm.showSubject && subject.isBlank())
        setFormStateWithFlag(missingFields.isComplete, missingFields)
    }

    private fun updateMessageField(message: String) {
        val missingFields = form.missingFields.copy(isMessageMissing = message.isBlank())
        setFormStateWithFlag(missingFields.isComplete, missingFields)
    }

    private fun updateEmailField(email: String) {
        // Email is required only for unauthenticated users; once authenticated, any value, even an
        // empty one, passes.
        val missingFields = form.missingFields.copy(isEmailMissing = !datastore.isAuthenticated() && !email.isValidForEmail())
        setFormStateWithFlag(missingFields.isComplete, missingFields)
    }

    private fun toggleCustomField(field: BeaconCustomField, value: BeaconCustomFieldValue) {
        storeCustomFieldValue(field, value)

        // Validity is judged on the new value alone, and the missing list is only changed when the
        // field's state flips.
        val isValid = isCustomFieldValid(field, value)
        val found = form.missingFields.missingRequiredCustomFields.firstOrNull { it.id == field.id }
        // Example: a required field already in the list gets a value, so it is removed; a
        // still-empty required field already in the list gives null, and the current missing set
        // is reused.
        val newState = if (isValid) {
            // Remove from list of missing fields
            found?.let {
                val filtered = form.missingFields.missingRequiredCustomFields.toMutableList().apply { remove(it) }
                form.missingFields.copy(missingRequiredCustomFields = filtered)
            }
        } else {
            // Add to list of missing fields, unless it is there already
            if (found == null) {
                val added = form.missingFields.missingRequiredCustomFields.toMutableList().apply { add(field) }
                form.missingFields.copy(missingRequiredCustomFields = added)
            } else null
        }
        // The flag is read from the missing-field set just computed, so isComplete
        // reflects the current state of the form.
        setFormStateWithFlag((newState ?: form.missingFields).isComplete, newState ?: form.missingFields)
    }

    private fun storeCustomFieldValue(field: BeaconCustomField, value: BeaconCustomFieldValue) {
        form.customFieldValues[field.id] = value.value // will be overwrited
    }

    private fun isCustomFieldValid(field: BeaconCustomField, value: BeaconCustomFieldValue): Boolean {
        // An optional field is always valid; a required one needs a non-default value with
        // non-empty text, so text made only of spaces counts as filled here.
        return (value != emptyCustomFieldValue() && value.value.isNotEmpty()) || !field.required
    }

    private fun updateFormState(missingFields: MissingFields) {
        form = form.copy(missingFields = missingFields, isComplete = missingFields.isComplete)
        postViewState(form)
    }

    private fun setFormStateWithFlag(isFormValid: Boolean, missingFields: MissingFields) {
        form = form.copy(missingFields = missingFields, isComplete = isFormValid)
        postViewState(form)
    }

    private fun rememberEmailIfAllowed(email: String, remember: Boolean) {
        // Authenticated users never have their email saved through this path.
        if (!datastore.isAuthenticated() && remember) {
            persistEmail(email)
        }
    }

    private fun persistEmail(email: String) {
        // Invalid addresses are silently ignored, both for Login and for the remember path.
        if (email.isValidForEmail()) {
            ApiClient.saveEmail(email)
        }
    }

    private fun persistPreFilledForm(action: FormAction.Persist) {
        // Skip persisting once the form has been reset
        if (viewState.value != StoreState.Sent) {
            val prefilledForm = PreFilledForm(
                action.formValues.name,
                action.formValues.subject,
                action.formValues.message,
                action.formValues.getNonEmptyValues(),
                action.formValues.attachments
            )
            // Only non-empty custom field values are kept in the saved form.
            datastore.setPreFilledForm(prefilledForm)
        }
    }

    /**
     * Recomputes every check from the submitted values rather than from the incremental
     * MissingFields kept while typing.
     */
    private fun validateForm(values: FormFieldValues): Pair<Boolean, MissingFields> {
        val missingRequiredCF = collectMissingRequiredFields(values.fields)

        val currentMissingFields = MissingFields(
            isNameMissing = form.contactForm.showName && values.name.isBlank(),
            isSubjectMissing = form.contactForm.showSubject && values.subject.isBlank(),
            isMessageMissing = values.message.isBlank(),
            isEmailMissing = !datastore.isAuthenticated() && !values.email.isValidForEmail(),
            missingRequiredCustomFields = missingRequiredCF
        )

        return Pair(currentMissingFields.isComplete, currentMissingFields)
    }

    /**
     * Given a list of uploaded / not uploaded attachments, it creates a dictionary (Map) of them with the initial state.
     */
    private fun buildAttachmentMap(form: PreFilledForm): Map<String, AttachmentsViewState> {
        val attachments = mutableMapOf<String, AttachmentsViewState>()

        if (form.attachments.isNotEmpty()) {
            // The cap is applied before the size filter; with four saved files where the second is
            // over the limit, the first three are taken and one is dropped, leaving two, and the
            // fourth is never considered.
            resolveUrisToAttachmentUseCase.toAttachments(form.attachments)
                .filterIndexed { index, _ -> index < maxAttachments }
                // Files must be smaller than 10 MB
                .filter { attachment -> attachment.documentFile.size < 10485760L }
                .forEach { attachment ->
                    attachments[attachment.fileName] = AttachmentsViewState.AddedAttachment(AttachmentState.Added(attachment))
                }
        }

        return attachments
    }

    private fun collectMissingRequiredFields(customFieldValues: Map<BeaconCustomField, BeaconCustomFieldValue>): ArrayList<BeaconCustomField> {
        val missingRequiredFields = arrayListOf<BeaconCustomField>()
        for (field in customFieldValues.keys) {
            val value = customFieldValues[field]
            // Here a field counts as missing when its value is the empty default, null, or only
            // blank text, and only required fields are collected.
            if (value == emptyCustomFieldValue() || value?.value.isNullOrBlank()) {
                if (field.required) missingRequiredFields.add(field)
            }
        }
        return missingRequiredFields
    }

    private fun hasMaxAttachments(): Boolean {
        // Only Added entries are counted, so with three allowed, two added and one deleted give
        // two and another file can still be added.
        return form.attachments.values
            .filterIsInstance<AttachmentsViewState.AddedAttachment>()
            .count() == maxAttachments
    }
}
