/*
 * Contract for fetching a conversation's attachment. Results come back through DownloadCallback,
 * which keeps apart the start, the finished File and the Throwable of a failure.
 */
package com.melvinia.beacon.internal.domain.attachments

import com.melvinia.beacon.internal.model.BeaconAttachment
import java.io.File

/**
 * Downloads an attachment of a conversation into a folder under downloadFile.
 */
internal interface AttachmentDownloader {
    fun download(downloadFile: File, conversationId: String, attachment: BeaconAttachment, callback: DownloadCallback)
}

internal interface DownloadCallback {
    fun onStarted()
    fun onDownloaded(downloadedFile: File)
    fun onFailed(throwable: Throwable)
}
