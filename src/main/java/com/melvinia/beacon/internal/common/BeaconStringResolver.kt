/*
 * Supplies the text shown by beacon screens. Most properties go through resolveLabel, which weighs
 * the app's string resource, the Labels given to setLabels and an English fallback; the rest read
 * a string resource directly or format one with an argument. Every property is a getter, so each
 * read looks up the resource and the current labels again and picks up any later setLabels call.
 * getErrorMessage chooses a message by the type of the exception it is given.
 */
package com.melvinia.beacon.internal.common

import android.content.Context
import com.melvinia.beacon.internal.core.model.Labels
import com.melvinia.beacon.ui.R
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException

internal class BeaconStringResolver(
    private val context: Context
){
    /**
     * Holds a default Labels() until setLabels swaps in a new set.
     */
    private var labels: Labels = Labels()

    // Prefers the string resource, then the configured label, then the fallback
    private fun resolveLabel(label: String?, resId: Int, fallback: String): String {
        // getString returns the resource text, so a configured label or the fallback is used only
        // when that resource is blank. Example for addReplyText: a resource of "Reply" gives
        // "Reply" whatever labels.addReply holds; a blank resource with label "Respond" gives
        // "Respond"; a blank resource with a null or blank label gives "Add a reply".
        val resource = context.getString(resId)
        return when {
            !resource.isNullOrBlank() -> resource
            label.isNullOrBlank() -> fallback
            else -> label
        }
    }

    // Simple label resolution - most use the same pattern
    val addReplyText: String get() = resolveLabel(labels.addReply, R.string.hs_beacon_reply, "Add a reply")
    val addYourMessageHereText: String get() = resolveLabel(labels.addYourMessageHere, R.string.hs_beacon_add_your_message_here, "Add your message here...")
    val answersTitle: String get() = resolveLabel(labels.answer, R.string.hs_beacon_answers, "Answers")
    val attachmentErrorText: String get() = resolveLabel(labels.attachmentErrorText, R.string.hs_beacon_sorry_attachment_failed, "There was a problem uploading your attachment. Please try again in a moment.")
    val attachmentSizeErrorText: String get() = resolveLabel(labels.attachmentSizeErrorText, R.string.hs_beacon_message_error_attachment_too_large, "Attachments may be no larger than 10MB")
    val chatButtonDescription: String get() = resolveLabel(labels.chatButtonDescription, R.string.hs_beacon_chat_button_description, "Talk to our team in real-time")
    val chatButtonLabel: String get() = resolveLabel(labels.chatButtonLabel, R.string.hs_beacon_chat_button, "Chat")
    val continueEditingText: String get() = resolveLabel(labels.continueEditing, R.string.hs_beacon_continue_writing, "Continue writing\u2026")
    val docsArticleErrorText: String get() = resolveLabel(labels.docsArticleErrorText, R.string.hs_beacon_error_article, "There was a problem retrieving this article. Please double-check your internet connection and try again.")
    /**
     * Shares hs_beacon_nothing_found with nothingFoundText, so while that resource is not blank
     * both return the same text despite their different fallbacks.
     */
    val docsSearchEmptyText: String get() = resolveLabel(labels.docsSearchEmptyText, R.string.hs_beacon_nothing_found, "We couldn't find any articles that match your search.")
    val emailLabel: String get() = resolveLabel(labels.emailLabel, R.string.hs_beacon_email_address, "Email address")
    val emailValidationError: String get() = resolveLabel(labels.emailValidationLabel, R.string.hs_beacon_email_not_valid, "Please use a valid email address")
    /**
     * Reads labels.messageConfirmationText, not a field named after this property.
     */
    val estimatedResponseText: String get() = resolveLabel(labels.messageConfirmationText, R.string.hs_beacon_estimated_usually_response, "You'll receive an email reply within a few hours.")
    val getInTouchText: String get() = resolveLabel(labels.getInTouch, R.string.hs_beacon_get_in_touch, "Get in touch")
    /**
     * Skips resolveLabel, so no configured label can replace this title.
     */
    val homeTitle: String get() = context.getString(R.string.hs_beacon_home_title)
    val howCanWeHelpText: String get() = resolveLabel(labels.howCanWeHelp, R.string.hs_beacon_what_help_with, "How can we help?")
    val justNowText: String get() = resolveLabel(labels.justNow, R.string.hs_beacon_just_now, "Just Now")
    /**
     * Like receivedText and respondInLabel, the fallback ends in a space so text appended after it
     * stays separated.
     */
    val lastUpdatedText: String get() = resolveLabel(labels.lastUpdated, R.string.hs_beacon_last_updated, "Last updated ")
    val messageButtonLabel: String get() = resolveLabel(labels.messageButtonLabel, R.string.hs_beacon_message_button, "Message")
    /**
     * Shares its fallback with howCanWeHelpText but has its own label field and resource, so the
     * two can differ.
     */
    val messageLabel: String get() = resolveLabel(labels.messageLabel, R.string.hs_beacon_message, "How can we help?")
    val messageSubmitText: String get() = resolveLabel(labels.messageSubmitLabel, R.string.hs_beacon_send, "Send")
    val nameLabel: String get() = resolveLabel(labels.nameLabel, R.string.hs_beacon_name, "Name")
    val nothingFoundText: String get() = resolveLabel(labels.nothingFound, R.string.hs_beacon_nothing_found, "Hmm\u2026")
    val previousMessagesTitle: String get() = resolveLabel(labels.previousMessages, R.string.hs_beacon_previous_messages, "Previous messages")
    val receivedText: String get() = resolveLabel(labels.received, R.string.hs_beacon_received, "Received. ")
    val relatedArticlesTitle: String get() = resolveLabel(labels.relatedArticles, R.string.hs_beacon_related_articles, "Related Articles")
    val respondInLabel: String get() = resolveLabel(labels.weUsuallyRespondIn, R.string.hs_beacon_respond_in, "We usually respond in ")
    val responseTimeText: String get() = resolveLabel(labels.responseTime, R.string.hs_beacon_respond_within_hours, "We usually respond in a few hours")
    val searchLabel: String get() = resolveLabel(labels.searchLabel, R.string.hs_beacon_search, "Search")
    val sendAMessageTitle: String get() = resolveLabel(labels.sendAMessage, R.string.hs_beacon_send_a_message_title, "Send a message")
    val sendMessageText: String get() = resolveLabel(labels.sendMessage, R.string.hs_beacon_send_message, "Send message")
    val subjectLabel: String get() = resolveLabel(labels.subjectLabel, R.string.hs_beacon_subject, "Subject")
    val suggestedForYouTitle: String get() = resolveLabel(labels.suggestedForYou, R.string.hs_beacon_suggested_for_you, "Suggested for you")
    val tryAgainText: String get() = resolveLabel(labels.tryAgain, R.string.hs_beacon_try_again, "Try again")
    val tryBroaderTermText: String get() = resolveLabel(labels.tryBroaderTerm, R.string.hs_beacon_article_search_empty_try_broader_term, "Try searching a broader term, or")
    val viewAndUpdateText: String get() = resolveLabel(labels.viewAndUpdateMessage, R.string.hs_beacon_view_and_update, "You can view and update your message in")
    val waitingForAnswerText: String get() = resolveLabel(labels.waitingForAnAnswer, R.string.hs_beacon_waiting_answer, "Waiting for an answer")
    val weAreOnIt: String get() = resolveLabel(labels.weAreOnIt, R.string.hs_beacon_we_are_on_it, "We're on it!")
    val youLabel: String get() = resolveLabel(labels.you, R.string.hs_beacon_you, "You")

    // String Resources
    val activityNotFoundError: String get() = context.getString(R.string.hs_beacon_error_open_activity_not_found)
    /**
     * These read string resources only; setLabels has no effect on them.
     */
    val articleNotFoundError: String get() = context.getString(R.string.hs_beacon_error_article_not_found)
    val configErrorText: String get() = context.getString(R.string.hs_beacon_error_config)
    val confirmEmailToViewText: String get() = context.getString(R.string.hs_beacon_confirm_email_address_to_view_conversations)
    val continueToText: String get() = context.getString(R.string.hs_beacon_continue_to)
    val deletingAttachmentError: String get() = context.getString(R.string.hs_beacon_message_error_deleting_attachment)
    val discardLabel: String get() = context.getString(R.string.hs_beacon_discard)
    val errorLoadingMore: String get() = context.getString(R.string.hs_beacon_error_loading_more)
    val fieldRequiredError: String get() = context.getString(R.string.hs_beacon_error_field_required)
    val leaveBlankText: String get() = context.getString(R.string.hs_beacon_leave_blank)
    val noResultsFoundError: String get() = context.getString(R.string.hs_beacon_message_error_no_results_found)
    val replySentText: String get() = context.getString(R.string.hs_beacon_reply_sent)
    val selectOptionText: String get() = context.getString(R.string.hs_beacon_select_option)
    val tooManyFilesError: String get() = context.getString(R.string.hs_beacon_message_error_too_many_files)

    // Dynamic strings
    fun getAttachmentDownloadingText(filename:String): String {
        // The filename fills the resource's format argument through getString(resId, args);
        // formatted strings have no label override.
        return context.getString(R.string.hs_beacon_attachment_downloading_please_wait,filename)
    }

    fun getAttachmentsCountText(totalAttachments:Int): String {
        // The count goes into the format argument unchanged.
        return context.getString(R.string.hs_beacon_message_attachments,totalAttachments)
    }

    fun getCustomFieldsRequiredError(fieldName:String): String {
        return context.getString(R.string.hs_beacon_custom_fields_required,fieldName)
    }

    fun getErrorMessage(exception: Throwable): String {
        // Checks run in order and the first match wins. SocketTimeoutException is itself an
        // IOException, so it must come first or timeouts would show the network text. retrofit2's
        // HttpException is not an IOException and covers non-2xx responses. Example: a
        // SocketTimeoutException gives the timeout text, an UnknownHostException the network text,
        // an HTTP 500 the server text, and an IllegalStateException the unknown text.
        return context.getString(when (exception) {
            is SocketTimeoutException -> R.string.hs_beacon_error_timeout
            is IOException -> R.string.hs_beacon_error_network
            is HttpException -> R.string.hs_beacon_error_server
            else -> R.string.hs_beacon_error_unknown
        })
    }

    fun getInvalidExtensionError(ext:String): String {
        // The extension is formatted into the message exactly as passed.
        return context.getString(R.string.hs_beacon_message_error_invalid_attachment_extension, ext)
    }

    fun getUploadingAttachmentError(filename:String): String {
        return context.getString(R.string.hs_beacon_message_error_uploading_attachment,filename)
    }

    fun setLabels(labels:Labels) {
        // Replaces the whole set rather than single fields; the next read of any resolved property
        // uses it.
        this.labels = labels
    }

    /**
     * Read straight from resources, like the group declared above.
     */
    val unknownOpenError: String
        get() = context.getString(R.string.hs_beacon_error_open_unknown)
}
