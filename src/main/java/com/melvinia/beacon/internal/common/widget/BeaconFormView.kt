/*
 * Shows the contact form (name, subject, message, email, custom fields and attachments) and turns
 * a loaded store state into what it displays. Each bind pushes the state through
 * updateContactForm, the prefilled draft, the custom fields, the missing-field errors and the
 * attachments, in that order. Text changes go back to the caller through the callbacks passed to
 * bind. isFormValid and getFormData read the current view contents when the caller needs them. The
 * last applied contact form, missing fields, attachments and draft are cached, so a repeated bind
 * with equal values skips that part.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.common.BeaconStringResolver
import com.melvinia.beacon.internal.common.widget.customfields.BeaconFormCustomFieldsView
import com.melvinia.beacon.internal.core.model.BeaconContactForm
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.core.model.invalidBeaconContactForm
import com.melvinia.beacon.internal.extensions.afterTextChanged
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.isValidForEmail
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.internal.store.Attachment
import com.melvinia.beacon.internal.store.AttachmentsViewState
import com.melvinia.beacon.internal.store.FormFieldValues
import com.melvinia.beacon.internal.store.MissingFields
import com.melvinia.beacon.internal.store.StoreState
import com.melvinia.beacon.internal.store.emptyMissingFields
import com.melvinia.beacon.model.PreFilledForm
import com.melvinia.beacon.model.emptyPreFilledForm
import com.melvinia.beacon.ui.R

internal class BeaconFormView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * These lazy lookups find views that onFinishInflate inflates into this layout. They must not
     * be touched before inflation, or the lookup finds nothing and the non-null property fails.
     */
    private val name: EditText by lazy { findViewById<EditText>(R.id.message_name) }
    private val subject: EditText by lazy { findViewById<EditText>(R.id.message_subject) }
    private val message: EditText by lazy { findViewById<EditText>(R.id.message_message) }
    private val email: EditText by lazy { findViewById<EditText>(R.id.message_email) }

    private val nameInputLayout: TextInputLayout by lazy {
        findViewById<TextInputLayout>(R.id.message_name_input_layout)
    }
    private val subjectInputLayout: TextInputLayout by lazy {
        findViewById<TextInputLayout>(R.id.message_subject_input_layout)
    }
    private val messageInputLayout: TextInputLayout by lazy {
        findViewById<TextInputLayout>(R.id.message_message_input_layout)
    }
    private val emailInputLayout: TextInputLayout by lazy {
        findViewById<TextInputLayout>(R.id.message_email_input_layout)
    }

    private val customFields: BeaconFormCustomFieldsView by lazy {
        findViewById<BeaconFormCustomFieldsView>(R.id.message_custom_fields)
    }

    private val attachments: BeaconAttachmentsView by lazy {
        findViewById<BeaconAttachmentsView>(R.id.message_attachments)
    }

    /**
     * Last contact form applied by updateContactForm. It starts from invalidBeaconContactForm()
     * and is replaced only when a different form arrives.
     */
    private var contactForm: BeaconContactForm = invalidBeaconContactForm()

    /**
     * Last values applied from the store. showMissingFields, updateAttachments and bind compare
     * against these and skip the work when the incoming value is equal.
     */
    private var missingFields: MissingFields = emptyMissingFields()
    private var attachmentItemsById: Map<String, AttachmentsViewState> = emptyMap()
    private var preFilledForm: PreFilledForm = emptyPreFilledForm()

    private val stringResolver: BeaconStringResolver by lazy {
        BeaconComponent.getValue(context).stringResolver
    }

    /**
     * The contact form is applied before the draft, so a non-empty draft name overwrites the name
     * taken from the contact form. Errors are set after custom fields are bound. The email layout
     * is hidden whenever showEmail is false.
     */
    fun bind(
        state: StoreState.Loaded,
        onAttachmentClicked: (Attachment) -> Unit,
        onAttachmentDeleted: (String) -> Unit,
        onNameChanged: () -> Unit,
        onSubjectChanged: () -> Unit,
        onMessageChanged: () -> Unit,
        onEmailChanged: () -> Unit,
        onCustomFieldValueChanged: (field: BeaconCustomField, value: BeaconCustomFieldValue) -> Unit,
        showEmail: Boolean
    ) {
        updateContactForm(
                state.contactForm,
                onNameChanged,
                onSubjectChanged,
                onMessageChanged,
                onEmailChanged
        )
        if (preFilledForm != state.prefilledDraft) {
            applyPreFilledForm(state.prefilledDraft)
            preFilledForm = state.prefilledDraft
        }
        customFields.bind(state, onCustomFieldValueChanged)
        showMissingFields(state.missingFields)
        updateAttachments(state, onAttachmentClicked, onAttachmentDeleted)

        if (!showEmail) {
            emailInputLayout.hide()
        }
    }

    fun getAttachmentCount(): Int {
        return attachments.itemCount
    }

    /**
     * Stops at the first failing check. Name and subject count only when the contact form shows
     * them, the message is always required, and the email check passes outright when
     * Beacon.isEmailOptional() is true.
     */
    fun isFormValid(): Boolean {
        return isNameValid()
                && isSubjectValid()
                && hasMessageText()
                && isEmailValid()
                && customFields.areRequiredFieldsFilled()
    }

    /**
     * Reads the live text of every field, including hidden ones, plus the custom field values and
     * each attachment's original URI.
     */
    fun getFormData(): FormFieldValues {
        val name = name.text.toString()
        val subject = subject.text.toString()
        val message = message.text.toString()
        val email = email.text.toString()
        val fieldValues = customFields.getFieldValues()
        val attachmentUris = attachments.getAttachments().map { it.originalUri }
        return FormFieldValues(
                name,
                subject,
                message,
                email,
                fieldValues,
                attachmentUris
        )
    }

    /**
     * Only ever sets errors and never clears them; the text watchers clear an error once its field
     * gets text. For example, if isNameMissing is true and the name is empty, the name shows the
     * required error. Typing "A" then removes it.
     */
    fun showMissingFields(missingFields: MissingFields) {
        if (this.missingFields == missingFields) {
            return
        }

        this.missingFields = missingFields

        val errorMessage = stringResolver.fieldRequiredError
        validateName(missingFields.isNameMissing, errorMessage)
        validateSubject(missingFields.isSubjectMissing, errorMessage)
        validateMessage(missingFields.isMessageMissing, errorMessage)
        validateEmail(missingFields.isEmailMissing, errorMessage)
    }

    /**
     * The form layout is inflated here, so the touch listener and hints can only be set up after
     * this call.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        View.inflate(context, R.layout.hs_beacon_view_form, this)
        setupMessageTouchListener()
        applyHints()
    }

    /**
     * The caller's callback runs before the error is cleared, on every text change.
     */
    private fun runAndClearError(
            editable: Editable,
            textInputEditText: TextInputLayout,
            onTextChanged: () -> Unit
    ) {
        onTextChanged.invoke()
        clearErrorIfFilled(textInputEditText, editable)
    }

    private fun clearErrorIfFilled(
            textInputEditText: TextInputLayout,
            editable: Editable
    ) {
        // Only non-empty text clears the error. Deleting all text again does not bring the error
        // back until showMissingFields sets it.
        if (editable.isNotEmpty()) {
            textInputEditText.error = null
        }
    }

    private fun isNameValid(): Boolean {
        var isValid = true
        if (contactForm.showName && name.text.isEmpty()) {
            isValid = false
        }
        return isValid
    }

    private fun isSubjectValid(): Boolean {
        var isValid = true
        if (contactForm.showSubject && subject.text.isEmpty()) {
            isValid = false
        }
        return isValid
    }

    private fun hasMessageText(): Boolean {
        return message.text.isNotEmpty()
    }

    /**
     * Unlike the name and subject checks, this one does not depend on whether the email field is
     * shown.
     */
    private fun isEmailValid(): Boolean {
        return if (Beacon.isEmailOptional()) {
            true
        } else {
            email.text.toString().isValidForEmail()
        }
    }

    private fun applyHints() {
        nameInputLayout.hint = stringResolver.nameLabel
        subjectInputLayout.hint = stringResolver.subjectLabel
        messageInputLayout.hint = stringResolver.messageLabel
        emailInputLayout.hint = stringResolver.emailLabel
    }

    /**
     * Keeps touch events in the message field while its text has more lines than it shows,
     * and hands them back to the parent when the touch ends.
     */
    private fun setupMessageTouchListener() {
        val maxLines = resources.getInteger(R.integer.hs_beacon_message_number_of_lines)
        // Returning false lets the EditText still handle the touch itself, for the cursor and
        // scrolling. The listener only changes whether the parent may intercept the gesture.
        message.setOnTouchListener { v, event ->
            if (message.lineCount > maxLines) {
                // Stops a scrolling parent from taking the drag while the message has more lines
                // than it shows, so the text can scroll inside the field.
                v.parent.requestDisallowInterceptTouchEvent(true)
            }
            if (event.action and MotionEvent.ACTION_UP != 0 && event.actionMasked and MotionEvent.ACTION_UP != 0) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
    }

    private fun updateContactForm(
            contactForm: BeaconContactForm,
            onNameChanged: () -> Unit,
            onSubjectChanged: () -> Unit,
            onMessageChanged: () -> Unit,
            onEmailChanged: () -> Unit
    ) {
        if (this.contactForm == contactForm) {
            return
        }

        this.contactForm = contactForm

        // Only the name gets text from the contact form; the subject is shown or hidden but keeps
        // whatever text it has.
        if (contactForm.showName) {
            nameInputLayout.show()
            name.setText(contactForm.name)
        } else {
            nameInputLayout.hide()
        }
        if (contactForm.showSubject) {
            subjectInputLayout.show()
        } else {
            subjectInputLayout.hide()
        }
        // These watchers are attached only when a contact form different from the stored one
        // arrives, because of the early return above.
        name.afterTextChanged {
            runAndClearError(
                    it,
                    nameInputLayout,
                    onNameChanged
            )
        }
        subject.afterTextChanged {
            runAndClearError(
                    it,
                    subjectInputLayout,
                    onSubjectChanged
            )
        }
        message.afterTextChanged {
            runAndClearError(
                    it,
                    messageInputLayout,
                    onMessageChanged
            )
        }
        email.afterTextChanged {
            runAndClearError(
                    it,
                    emailInputLayout,
                    onEmailChanged
            )
        }
    }

    /**
     * Empty draft values are skipped so they do not wipe text already in the field. The email is
     * not prefilled here.
     */
    private fun applyPreFilledForm(form: PreFilledForm) {
        if (form.name.isNotEmpty()) {
            name.setText(form.name)
        }
        if (form.subject.isNotEmpty()) {
            subject.setText(form.subject)
        }
        if (form.message.isNotEmpty()) {
            message.setText(form.message)
        }
    }

    /**
     * Sets the error only when the field is flagged missing and is still empty. Otherwise any
     * existing error is left untouched.
     */
    private fun validateName(
            validate: Boolean,
            errorMessage: String
    ) {
        if (validate && name.text.isEmpty()) {
            nameInputLayout.error = errorMessage
        }
    }

    private fun validateSubject(
            validate: Boolean,
            errorMessage: String
    ) {
        if (validate && subject.text.isEmpty()) {
            subjectInputLayout.error = errorMessage
        }
    }

    private fun validateMessage(
            validate: Boolean,
            errorMessage: String
    ) {
        if (validate && message.text.isEmpty()) {
            messageInputLayout.error = errorMessage
        }
    }

    /**
     * An empty email gets the generic required message, and non-empty text that fails
     * isValidForEmail gets the email-specific message. A valid address leaves the error as it was.
     */
    private fun validateEmail(
            validate: Boolean,
            errorMessage: String
    ) {
        if (validate) {
            when {
                email.text.isEmpty() -> emailInputLayout.error = errorMessage
                !email.text.toString().isValidForEmail() -> emailInputLayout.error = stringResolver.emailValidationError
            }
        }
    }

    private fun updateAttachments(
            state: StoreState.Loaded,
            onAttachmentClicked: (Attachment) -> Unit,
            onAttachmentDeleted: (String) -> Unit
    ) {
        // Compares the whole map, so a change to any single item re-applies every item.
        if (attachmentItemsById == state.attachments) {
            return
        }

        attachmentItemsById = state.attachments
        // Added and deleted items are both forwarded to setAttachmentState with the same
        // callbacks. Any other state kind is ignored.
        state.attachments.values.forEach { item ->
            when (item) {
                is AttachmentsViewState.AddedAttachment -> {
                    attachments.setAttachmentState(
                            item.attachmentState,
                            onAttachmentClicked,
                            onAttachmentDeleted
                    )
                }
                is AttachmentsViewState.DeletedAttachment -> {
                    attachments.setAttachmentState(
                            item.attachmentState,
                            onAttachmentClicked,
                            onAttachmentDeleted
                    )
                }
                else -> {}
            }
        }
    }

}
