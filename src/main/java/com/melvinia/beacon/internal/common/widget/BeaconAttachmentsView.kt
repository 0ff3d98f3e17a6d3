/*
 * Shows a collapsible list of attachment item views, one per file name, driven by AttachmentState
 * updates. setAttachmentState sends Added states to bindItem and Deleted states to removeItem.
 * bindItem reuses or inflates an item view and records it in the attachments map before adding it
 * to root. removeItem takes the view out of root and the map. The whole view is shown when root
 * gets its first child and hidden when root is left empty, and the title is recomputed from the
 * map size after each change. The layout is inflated in onFinishInflate, so the lazy child lookups
 * work only after that.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.store.Attachment
import com.melvinia.beacon.internal.store.AttachmentState
import com.melvinia.beacon.ui.R

internal class BeaconAttachmentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val inflater by lazy { LayoutInflater.from(context) }
    val root by lazy { findViewById<LinearLayout>(R.id.attachments_root) }
    val expandablePanel by lazy { findViewById<View>(R.id.attachments_header) }
    val expandableIcon by lazy { findViewById<View>(R.id.attachments_expand_icon) }
    val attachmentsTitle by lazy { findViewById<TextView>(R.id.attachments_title) }
    private val stringResolver by lazy {
        BeaconComponent.getValue(context).stringResolver
    }

    // Item views keyed by the file name of their attachment
    var attachments: MutableMap<String, BeaconAttachmentsItemView> = HashMap()

    private fun addToRoot(view: View) {
        updateTitle()

        // Only the first child makes the container visible; later additions skip the show.
        if (root.childCount == 0) {
            this.show()
        }

        root.addView(view)
    }

    private fun bindItem(
        attachment: Attachment,
        deleteClick: (String) -> Unit,
        itemClick: (Attachment) -> Unit
    ) {
        val key = attachment.fileName

        // A second Added state with the same file name rebinds the existing view instead of adding
        // a duplicate row. The map entry is written before addToRoot, so the count in its title
        // update already includes the new item.
        val view = attachments[key]
            ?: (inflater.inflate(R.layout.hs_beacon_view_attachment_item, this, false) as BeaconAttachmentsItemView)
                .also { itemView ->
                    attachments[key] = itemView
                    addToRoot(itemView)
                }

        view.bind(attachment, deleteClick, itemClick)
    }

    private fun removeItem(deleted: AttachmentState.Deleted) {
        val key = deleted.fileName

        attachments[key]?.let {
            removeFromRoot(it)
            attachments.remove(key)
        }

        // This runs after the map removal, so the title reflects the deletion. A file name with no
        // view only refreshes the title.
        updateTitle()
    }

    private fun updateTitle() {
        attachmentsTitle.text = stringResolver.getAttachmentsCountText(attachments.size)
    }

    private fun removeFromRoot(view: View) {
        root.removeView(view)

        if (root.childCount == 0) {
            this.hide()
        } else {
            updateTitle()
        }
    }

    private fun dispatchState(
        state: AttachmentState,
        itemClick: (Attachment) -> Unit,
        deleteClick: (String) -> Unit
    ) {
        if (state is AttachmentState.Deleted) {
            removeItem(state)
        } else if (state is AttachmentState.Added) {
            bindItem(state.attachment, deleteClick, itemClick)
        }
    }

    val itemCount: Int
        get() = attachments.keys.size

    fun setAttachmentState(
        attachmentState: AttachmentState,
        itemClick: (Attachment) -> Unit,
        deleteClick: (String) -> Unit
    ) {
        dispatchState(attachmentState, itemClick, deleteClick)
    }

    fun getAttachments(): List<Attachment> = attachments.map { it.value.attachment }

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflate(context, R.layout.hs_beacon_view_beacon_attachments, this)

        // Tapping the header toggles only the item list, while the outer view stays visible. The
        // icon turns 180 degrees per tap over 200 ms, so two taps bring it back to its starting
        // angle.
        expandablePanel.setOnClickListener {
            if (root.visibility == View.VISIBLE) {
                root.hide()
            } else {
                root.show()
            }

            expandableIcon
                .animate()
                .rotationBy(180F)
                .apply { duration = 200L }
        }
    }
}
