/*
 * Error that carries the Attachment whose upload failed, with no message or cause.
 */
package com.melvinia.beacon.internal.domain.attachments

import com.melvinia.beacon.internal.store.Attachment

internal class AttachmentUploadException(
    val attachment: Attachment
) : Throwable()
