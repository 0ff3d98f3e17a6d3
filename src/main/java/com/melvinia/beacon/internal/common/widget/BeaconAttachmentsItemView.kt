/*
 * Renders one attachment row with its name, a readable size, a delete button and an icon chosen by
 * file type. bind stores the attachment, fills in the texts and wires the delete and row click
 * callbacks, then sets the icon. The icon step picks a drawable and a tint colour together, so
 * each type gets a matching pair.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melvinia.beacon.internal.domain.attachments.ByteCountFormatter
import com.melvinia.beacon.internal.extensions.setThumbnailFromURI
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.store.Attachment
import com.melvinia.beacon.ui.R

internal class BeaconAttachmentsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val fileName: TextView by lazy { findViewById<TextView>(R.id.compose_attachments_file_name) }
    private val fileSize: TextView by lazy { findViewById<TextView>(R.id.compose_attachments_file_size) }
    private val mediaType: ImageView by lazy {
        findViewById<ImageView>(R.id.compose_attachments_media_type_icon)
    }
    private val delete: ImageView by lazy { findViewById<ImageView>(R.id.compose_attachments_delete) }
    /**
     * Set by bind; reading it before the first bind throws, because it is lateinit.
     */
    lateinit var attachment: Attachment

    /**
     * The branches are checked from top to bottom, so an attachment that matches several checks
     * gets the icon and tint of the first one.
     */
    private fun setupMediaTypeIcon(attachment: Attachment) {
        // Each branch sets the icon as a side effect and yields a colour resource id for the tint
        // applied at the end.
        val color = when {
            attachment.isPdf() -> {
                mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_pdf)
                R.color.hs_beacon_pdf_attachment
            }
            attachment.isImage() -> {
                // Images show a thumbnail loaded from the attachment's original URI instead of a
                // type icon.
                val thumbnail = Uri.parse(attachment.originalUri)
                mediaType.setThumbnailFromURI(thumbnail, context)
                // ImageView.setColorFilter(int) uses SRC_ATOP, so a fully transparent colour
                // leaves the thumbnail's pixels unchanged.
                R.color.hs_beacon_transparent
            }
            attachment.isExcel() -> {
                mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_excel)
                R.color.hs_beacon_excel_attachment
            }
            attachment.isVideo() -> {
                mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_video)
                R.color.hs_beacon_attachment_icon
            }
            attachment.isAudio() -> {
                mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_audio)
                R.color.hs_beacon_attachment_icon
            }
            attachment.isPresentation() -> {
                mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_ppt)
                R.color.hs_beacon_ppt_attachment
            }
            attachment.isWeb() -> {
                mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_code)
                R.color.hs_beacon_attachment_icon
            }
            attachment.isWord() -> {
                mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_word)
                R.color.hs_beacon_word_attachment
            }
            attachment.isArchive() -> {
                mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_zip)
                R.color.hs_beacon_attachment_icon
            }
            attachment.isText() -> {
                mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_text)
                R.color.hs_beacon_attachment_icon
            }

            else -> {
                mediaType.setImageResource(R.drawable.hs_beacon_ic_media_type_attachment)
                R.color.hs_beacon_attachment_icon
            }
        }
        // Resolves the colour resource to an ARGB int before tinting. The new filter replaces any
        // earlier one, so a reused row picks up the new type's colour.
        mediaType.setColorFilter(ContextCompat.getColor(context, color))
    }

    fun bind(
        attachment: Attachment,
        deleteClick: (String) -> Unit,
        itemClick: (Attachment) -> Unit
    ) {

        this.attachment = attachment
        fileName.text = attachment.fileName
        // The size is formatted from the document file's byte count rather than shown as a raw
        // number.
        fileSize.text = ByteCountFormatter.format(attachment.documentFile.size)

        delete.show()
        // The delete callback gets only the file name, so callers identify the attachment by name;
        // the row click passes the whole attachment.
        delete.setOnClickListener { deleteClick(attachment.fileName) }

        setOnClickListener { itemClick(attachment) }

        setupMediaTypeIcon(attachment)
    }
}
