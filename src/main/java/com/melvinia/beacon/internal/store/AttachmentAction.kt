/*
 * Actions for the attachment flow: adding a picked file with a total count, deleting by file name,
 * and downloading or opening a conversation's attachment. The download action also carries the
 * target cache directory.
 */
package com.melvinia.beacon.internal.store

import com.melvinia.beacon.internal.model.BeaconAttachment
import java.io.File

internal sealed class AttachmentAction : Action() {

  data class AttachmentAdded(
    val totalAttachments: Int,
    val attachment: Attachment
  ) : AttachmentAction()

  data class DeleteAttachment(
    val fileName: String
  ) : AttachmentAction()

  data class DownloadThreadAttachment(
    val conversationId: String,
    val attachment: BeaconAttachment,
    val cacheDir: File
  ) : AttachmentAction()

  data class OpenThreadAttachment(
    val conversationId: String,
    val attachment: BeaconAttachment
  ) : AttachmentAction()

}
