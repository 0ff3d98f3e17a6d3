/*
 * Shows the messages of one conversation as a paginated list in which each row has an author
 * header, a relative date, an HTML body and tappable attachment names. The adapter inflates one
 * item layout per row and hands each holder the conversation id and the attachment callback, so a
 * tap on an attachment reports both the attachment and its conversation. On each bind, the holder
 * first rebuilds the header text and then sets visibility for each author kind. It then fills the
 * date, the body and the attachment rows, overwriting whatever a recycled holder showed before.
 */
package com.melvinia.beacon.internal.domain.conversation

import android.graphics.Typeface.BOLD
import android.support.v7.widget.AppCompatTextView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.common.BeaconStringResolver
import com.melvinia.beacon.internal.common.adapter.PaginatedAdapter
import com.melvinia.beacon.internal.common.widget.BeaconAvatarView
import com.melvinia.beacon.internal.extensions.formatTextAsHtmlWithImages
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.relativeTime
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.model.BeaconAttachment
import com.melvinia.beacon.internal.model.BeaconThreadAuthor
import com.melvinia.beacon.internal.model.BeaconThreadUI
import com.melvinia.beacon.ui.R

/**
 * Item clicks are a no-op and pagination is always on; the only interaction a row offers is its
 * attachment rows.
 */
internal class ThreadAdapter(
    private val conversationId: String,
    private val attachmentClick: (BeaconAttachment, String) -> Unit
) : PaginatedAdapter<BeaconThreadUI>(itemClick = {}, paginationEnabled = true) {

    override fun getItemLayout() = R.layout.hs_beacon_view_conversation_item

    // The layout is inflated with attachToRoot false because the list attaches the row itself.
    override fun createViewHolder(parent: ViewGroup): ItemViewHolder<BeaconThreadUI> {
        return ThreadViewHolder(
                LayoutInflater.from(parent.context).inflate(getItemLayout(), parent, false),
                attachmentClick,
                conversationId)
    }

    // Views are looked up once when the holder is created and reused on every later bind.
    class ThreadViewHolder(
        private val view: View,
        private val attachmentClick: (BeaconAttachment, String) -> Unit,
        private val conversationId: String
    ) : PaginatedAdapter.ItemViewHolder<BeaconThreadUI>(view) {

        private val ownerImage: BeaconAvatarView =
            view.findViewById(R.id.conversation_owner_image)
        private val ownerLabel: TextView =
            view.findViewById(R.id.conversation_owner_label)
        private val messagedReceived: TextView =
            view.findViewById(R.id.conversation_thread_sent)
        private val threadDate: TextView =
            view.findViewById(R.id.conversation_thread_date)
        private val threadBody: TextView =
            view.findViewById(R.id.conversation_thread_body)
        private val attachmentsContainer: LinearLayout =
            view.findViewById(R.id.conversation_attachments)

        /**
         * Resolved lazily from the view's context on first use, so no string lookup happens before
         * the first bind.
         */
        private val stringResolver: BeaconStringResolver by lazy {
            BeaconComponent.getValue(view.context).stringResolver
        }

        /**
         * Only the received part is bold: if receivedText has 8 characters, the span covers
         * indices 0 to 8, while the space and the waiting text stay plain. The text is rebuilt on
         * every bind even when the author branch then hides it.
         */
        private fun bindAuthorHeader() {
            val sentTextWithoutReceived = "${stringResolver.receivedText} ${stringResolver.waitingForAnswerText}"

            val styledString = SpannableStringBuilder(sentTextWithoutReceived)
            styledString.setSpan(
                StyleSpan(BOLD),
                0,
                stringResolver.receivedText.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

            messagedReceived.text = styledString
        }

        /**
         * Customer rows never show the received header, and the label is hidden when the name is
         * null so a recycled row keeps no earlier name.
         */
        private fun bindCustomer(customer: BeaconThreadAuthor.Customer) {
            messagedReceived.hide()
            ownerImage.setAvatar(customer.initials, customer.image)
            ownerImage.show()
            customer.name?.let {
                ownerLabel.text = it
                ownerLabel.show()
            } ?: ownerLabel.hide()
        }

        /**
         * The text is assigned before the HTML formatting extension runs on the view, and
         * LinkMovementMethod makes any resulting link spans respond to taps.
         */
        private fun bindBody(body: String) {
            if (body.isEmpty()) {
                threadBody.hide()
            } else {
                with(threadBody) {
                    text = body
                    movementMethod = LinkMovementMethod.getInstance()
                    formatTextAsHtmlWithImages()
                    show()
                }
            }
        }

        /**
         * A recycled holder still holds rows from its previous item, so the container is cleared
         * before rows are added. Each row's listener captures its own attachment.
         */
        private fun bindAttachments(
            attachments: List<BeaconAttachment>,
            attachmentClick: (BeaconAttachment, String) -> Unit,
            conversationId: String
        ) {
            if (attachments.isEmpty()) {
                attachmentsContainer.hide()
            } else {
                attachmentsContainer.removeAllViews()
                attachments.forEach { attachment ->
                    (LayoutInflater.from(view.context)
                        .inflate(R.layout.hs_beacon_view_conversation_attachment,
                                attachmentsContainer,
                                false) as AppCompatTextView)
                        .apply {
                            text = attachment.filename
                            setOnClickListener {
                                attachmentClick(attachment, conversationId)
                            }
                            attachmentsContainer.addView(this)
                        }
                }
                attachmentsContainer.show()
            }
        }

        /**
         * The received header is shown only for the row at position 0.
         */
        private fun bindOwner(isFirst: Boolean) {
            ownerImage.hide()
            ownerLabel.text = stringResolver.youLabel
            ownerLabel.show()
            if (isFirst) {
                messagedReceived.show()
            } else {
                messagedReceived.hide()
            }
        }

        /**
         * adapterPosition is -1 when the holder has no current position, which counts as not
         * first.
         */
        private fun isFirstItem(position: Int): Boolean = position == 0

        private fun bindThreadDate(date: String) {
            threadDate.text = date.relativeTime(stringResolver.justNowText)
        }

        private fun hideAuthor() {
            messagedReceived.hide()
            ownerImage.hide()
            ownerLabel.hide()
        }

        /**
         * Each author branch sets the visibility of the avatar, the label and the header, so no
         * setting leaks over from the recycled row. The itemClick passed in is not used here.
         */
        override fun bind(thread: BeaconThreadUI, itemClick: (BeaconThreadUI) -> Unit) {
            bindAuthorHeader()
            val author = thread.author
            when (author) {
                is BeaconThreadAuthor.Customer -> bindCustomer(author)
                is BeaconThreadAuthor.Self -> bindOwner(isFirstItem(adapterPosition))
                is BeaconThreadAuthor.Unknown -> hideAuthor()
            }
            // relativeTime turns the createdAt string into display text and is given the
            // resolver's just-now wording.
            bindThreadDate(thread.createdAt)
            bindBody(thread.body)
            bindAttachments(thread.attachments, attachmentClick, conversationId)
        }
    }
}
