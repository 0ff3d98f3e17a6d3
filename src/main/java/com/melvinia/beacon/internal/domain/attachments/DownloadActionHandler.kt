/*
 * Maps attachment actions to AttachmentsViewState updates passed to a reducer, each keyed by the
 * attachment's filename. An open action emits a DownloadThreadAttachment state at once. A download
 * action hands the cache directory, conversation and attachment to the AttachmentDownloader with a
 * ReducerDownloadCallback, which turns start, success and failure into
 * DownloadingThreadAttachment, DownloadedThreadAttachment and DownloadingError states.
 */
package com.melvinia.beacon.internal.domain.attachments

import com.melvinia.beacon.internal.store.Action
import com.melvinia.beacon.internal.store.AttachmentAction
import com.melvinia.beacon.internal.store.AttachmentsViewState
import java.io.File

internal class DownloadActionHandler(private val service: AttachmentDownloader) {

    private fun startDownload(
        action: AttachmentAction.DownloadThreadAttachment,
        reducer: (state: AttachmentsViewState, id: String) -> Unit
    ) {
        val callback = ReducerDownloadCallback(reducer, action)

        service.download(action.cacheDir, action.conversationId, action.attachment, callback)
    }

    private fun notifyDownloaded(
        action: AttachmentAction.OpenThreadAttachment,
        reducer: (state: AttachmentsViewState, id: String) -> Unit
    ) {
        val downloadId = action.attachment.filename
        val state = AttachmentsViewState.DownloadThreadAttachment(action.conversationId, action.attachment)
        reducer.invoke(state, downloadId)
    }

    /**
     * Any other action type is ignored, and the reducer is not called for it.
     */
    fun reduce(action: Action, reducer: (state: AttachmentsViewState, id: String) -> Unit) {
        when (action) {
            is AttachmentAction.OpenThreadAttachment -> notifyDownloaded(action, reducer)
            is AttachmentAction.DownloadThreadAttachment -> startDownload(action, reducer)
            else -> {}
        }
    }

    /**
     * Keeps the originating download action, so every state it reports uses that attachment's
     * filename as the id; the error state itself carries only the throwable, not the attachment.
     */
    class ReducerDownloadCallback(
        private val reducer: (state: AttachmentsViewState, id: String) -> Unit,
        private val action: AttachmentAction.DownloadThreadAttachment
    ) : DownloadCallback {
        override fun onStarted() {
            val downloadStartedState = AttachmentsViewState.DownloadingThreadAttachment(action.attachment)
            reducer.invoke(downloadStartedState, action.attachment.filename)
        }

        override fun onDownloaded(downloadedFile: File) {
            val downloadedState = AttachmentsViewState.DownloadedThreadAttachment(action.attachment, downloadedFile)
            reducer.invoke(downloadedState, action.attachment.filename)
        }

        override fun onFailed(throwable: Throwable) {
            val errorState = AttachmentsViewState.DownloadingError(throwable)
            reducer.invoke(errorState, action.attachment.filename)
        }
    }

    companion object
}
