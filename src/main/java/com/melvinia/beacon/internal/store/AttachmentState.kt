/*
 * Outcome of adding or removing one attachment, the removal keyed by file name.
 */
package com.melvinia.beacon.internal.store

internal sealed class AttachmentState {

  data class Added(val attachment: Attachment) : AttachmentState()
  data class Deleted(val fileName: String) : AttachmentState()

}
