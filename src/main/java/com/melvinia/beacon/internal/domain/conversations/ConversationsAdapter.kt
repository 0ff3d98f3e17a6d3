/*
 * Turns conversation previews into list rows. The adapter inflates the row layout and hands each
 * view to a holder. On bind, the holder fills in the title, latest reply, update time, thread
 * count, agents and a partly bold received label, then wires the row click to the callback.
 * Whether the received label, the last-thread text and the info block are visible depends on
 * whether a last thread exists and who wrote the first and last threads.
 */
package com.melvinia.beacon.internal.domain.conversations

import android.annotation.SuppressLint
import android.graphics.Typeface.BOLD
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_INCLUSIVE
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.common.BeaconStringResolver
import com.melvinia.beacon.internal.common.adapter.PaginatedAdapter
import com.melvinia.beacon.internal.common.widget.BeaconParticipantsView
import com.melvinia.beacon.internal.extensions.fromHtml
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.relativeTime
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.model.BeaconConversationPreview
import com.melvinia.beacon.ui.R

internal class ConversationsAdapter(
    itemClick: (BeaconConversationPreview) -> Unit
) : PaginatedAdapter<BeaconConversationPreview>(itemClick, false) {

    override fun getItemLayout() = R.layout.hs_beacon_view_conversations_item

    override fun createViewHolder(parent: ViewGroup): ItemViewHolder<BeaconConversationPreview> {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(getItemLayout(), parent, false)
        // The parent is given only so the layout params resolve; with attachToRoot false, the view
        // is returned unattached for the adapter to place.
        return ConversationsAdapter.ConversationViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    internal class ConversationViewHolder(view: View) :
        ItemViewHolder<BeaconConversationPreview>(view) {

        private val receivedLabel = itemView.findViewById<TextView>(R.id.conversations_item_received)
        private val lastThreadView = itemView.findViewById<TextView>(R.id.conversations_item_last_thread)
        private val firstThreadView = itemView.findViewById<TextView>(R.id.conversations_item_first_thread)
        private val lastUpdatedView = itemView.findViewById<TextView>(R.id.conversations_item_last_updated)
        private val lastUpdatedLabel =
            itemView.findViewById<TextView>(R.id.conversations_item_last_updated_label)
        private val infoLayout = itemView.findViewById<View>(R.id.conversations_info_layout)
        private val totalThreadsView =
            itemView.findViewById<TextView>(R.id.conversations_item_total_threads)
        private val agentsView = itemView.findViewById<BeaconParticipantsView>(R.id.conversations_item_agents)

        /**
         * Lazy, so the component is looked up from the item's context on first bind rather than
         * while the holder is being built.
         */
        private val stringResolver: BeaconStringResolver by lazy {
            BeaconComponent.getValue(itemView.context).stringResolver
        }

        /**
         * The title is the subject when it is non-blank; otherwise it is the first thread's
         * preview parsed from HTML, or empty text when neither exists.
         */
        override fun bind(
            message: BeaconConversationPreview,
            itemClick: (BeaconConversationPreview) -> Unit
        ) {
            stringResolver.let { store ->
                // Received / Waiting for reply
                val receivedText = SpannableStringBuilder(store.receivedText + " " + store.waitingForAnswerText)
                // Only the received part is bold. For example, a 4-character received text gives a
                // span over 0..4, so the space and the waiting text stay regular.
                // Exclusive-inclusive means text appended at the span's end would also turn bold.
                receivedText.setSpan(
                    StyleSpan(BOLD),
                    0,
                    store.receivedText.length,
                    SPAN_EXCLUSIVE_INCLUSIVE
                )
                receivedLabel.text = receivedText
                lastUpdatedLabel.text = store.lastUpdatedText

            }

            // Bind first thread
            firstThreadView.text = message.subject.takeIf { !it.isNullOrBlank() }
                    ?: message.firstThread?.preview?.fromHtml() ?: ""

            // Bind last thread
            message.lastThread.let {
                // When a last thread exists, the received label is hidden here, but the
                // received-label block further down runs later and has the final say.
                if (it != null) {
                    receivedLabel.hide()
                    lastThreadView.show()
                    infoLayout.show()

                    val createdBy = it.createdBy

                    if (createdBy != null) {
                        // A reply written by the user themself shows no preview, and a null author
                        // also hides it; only another author's reply shows its text.
                        if (createdBy.isSelf) {
                            lastThreadView.hide()
                        } else {
                            lastThreadView.text = it.preview
                            lastThreadView.show()
                        }
                    } else {
                        lastThreadView.hide()
                    }

                    // The leading space separates the time from the last-updated label set above;
                    // the just-now text is what relativeTime is handed for very recent times.
                    lastUpdatedView.text =
                            " " + it.createdAt.relativeTime(stringResolver.justNowText)
                } else {
                    infoLayout.hide()
                    lastThreadView.hide()
                }
            }

            // Bind total threads
            message.lastThread.let {
                // The count comes from threadCount, not from any list size, and is shown only when
                // a last thread exists.
                if (it != null) {
                    totalThreadsView.show()
                    totalThreadsView.text = message.threadCount.toString()
                } else {
                    totalThreadsView.hide()
                }
            }

            // Bind agents
            val agents = message.agents

            // An empty agent list hides the participants view instead of binding nothing into it.
            if (agents.isNotEmpty()) {
                agentsView.bindAgents(agents)
                agentsView.show()
            } else {
                agentsView.hide()
            }

            // 'Received' label
            receivedLabel.apply {
                // First thread by self with no last thread: shown. First by self and last by self,
                // or last with no author: shown. First by self and last by someone else: hidden.
                // First by another author, or no first thread or author: hidden.
                message.firstThread?.createdBy?.let { createdBy ->
                    if (createdBy.isSelf && message.lastThread == null) {
                        show()
                    } else {
                        if (createdBy.isSelf) {
                            // If the last thread was written by an agent, hide label
                            if (message.lastThread?.createdBy?.isSelf ?: true) show() else hide()
                        } else {
                            hide()
                        }
                    }
                } ?: hide()
            }

            // Click
            itemView.setOnClickListener {
                // The listener captures this bind's message and is replaced on every bind, so a
                // recycled row reports its current item.
                itemClick(message)
            }
        }

    }
}
