/*
 * View states for attachments: adding and deleting a file, and downloading a conversation's
 * attachment, ending with the downloaded File on success or the Throwable on failure.
 */
package com.melvinia.beacon.internal.store

import com.melvinia.beacon.internal.model.BeaconAttachment
import java.io.File

internal sealed class AttachmentsViewState : ViewState() {

  data class AddedAttachment(val attachmentState: AttachmentState) : AttachmentsViewState()
  data class DeletedAttachment(val attachmentState: AttachmentState) : AttachmentsViewState()

  data class DownloadThreadAttachment(
    val conversationId: String,
    val attachment: BeaconAttachment
  ) : AttachmentsViewState()

  data class DownloadingThreadAttachment(
    val attachment: BeaconAttachment
  ) : AttachmentsViewState()

  data class DownloadedThreadAttachment(
    val attachment: BeaconAttachment,
    val downloadedFile: File
  ) : AttachmentsViewState()

  data class DownloadingError(val throwable: Throwable) : AttachmentsViewState()

  /**
   * error is a var, so it can be set after construction, and as a data class property it still
   * counts in equals and hashCode.
   */
  data class DeleteAttachmentError(var error: Throwable? = null) : AttachmentsViewState()

  object Empty : AttachmentsViewState()
}
