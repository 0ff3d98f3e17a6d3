/*
 * Downloads a conversation attachment through the internal API and writes the response body into a
 * temporary file. download registers an API callback that reports completion as onStarted and
 * errors as onFailed, and passes a successful body to saveResponseBody. saveResponseBody copies
 * the stream into a file in the folder returned by cleanUpBeaconFolder, then reports onDownloaded
 * or onFailed. The companion object builds instances from a BeaconInternalApi through SafeLazy.
 */
package com.melvinia.beacon.internal.domain.attachments

import com.melvinia.beacon.internal.SafeLazy
import com.melvinia.beacon.internal.api.BeaconInternalApi
import com.melvinia.beacon.internal.extensions.cleanUpBeaconFolder
import com.melvinia.beacon.internal.model.BeaconAttachment
import java.io.File
import java.io.IOException
import okhttp3.ResponseBody
import okio.Okio

@Suppress("BlockingMethodInNonBlockingContext")
internal class ApiAttachmentDownloader(private val apiClient: BeaconInternalApi) : AttachmentDownloader {
    override fun download(
        downloadFile: File,
        conversationId: String,
        attachment: BeaconAttachment,
        callback: DownloadCallback
    ) {
        apiClient.downloadFile(conversationId, attachment.id, object : BeaconInternalApi.Callback {
            override fun onComplete() {
                callback.onStarted()
            }

            override fun onError(throwable: Throwable) {
                callback.onFailed(throwable)
            }

            override fun onSuccess(body: ResponseBody) {
                saveResponseBody(downloadFile, attachment.filename, body, callback)
            }
        })
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    fun saveResponseBody(
        fileDir: File,
        filename: String,
        body: ResponseBody,
        callback: DownloadCallback
    ) {
        val beaconDir = fileDir.cleanUpBeaconFolder()

        // Splits at the last dot, so "report.final.pdf" gives prefix "report.final" and suffix
        // ".pdf". A name without a dot, such as "ab", gives prefix "ab_" and suffix ".", because
        // the empty extension still gets a dot in front.
        val filenameParts = when (filename.contains(".")) {
            true -> listOf(filename.substringBeforeLast("."), filename.substringAfterLast("."))
            false -> listOf(filename, "")
        }

        // createTempFile requires a prefix of at least three characters, so very short names are
        // padded here.
        val tempFile = File.createTempFile(filenameParts[0].padEnd(3, '_'), "." + filenameParts[1], beaconDir)

        try {
            val source = body.source()
            val sink = Okio.buffer(Okio.sink(tempFile))

            val buffer = sink.buffer()

            var read: Long
            // Reads up to 8192 bytes at a time into the sink's own buffer and writes completed
            // segments to the file; read returns -1 at the end of the stream, which ends the loop.
            do {
                read = source.read(buffer, 8192)
                sink.emitCompleteSegments()
            } while (read > -1)

            // flush writes the last partial segment, and the file is reported only after both
            // streams close; any IOException from reading, writing or closing goes to onFailed
            // instead.
            sink.flush()
            sink.close()
            source.close()

            callback.onDownloaded(tempFile)
        } catch (ioe: IOException) {
            callback.onFailed(ioe)
        }
    }

    companion object : SafeLazy<ApiAttachmentDownloader, BeaconInternalApi>(::ApiAttachmentDownloader)
}
