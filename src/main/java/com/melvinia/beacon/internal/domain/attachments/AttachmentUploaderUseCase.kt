/*
 * Uploads local attachments one after another through the internal API and returns the upload IDs
 * in input order. Each attachment becomes a multipart "file" part, built from the file at its URI
 * path with its document's MIME type.
 */
package com.melvinia.beacon.internal.domain.attachments

import android.net.Uri
import com.melvinia.beacon.internal.api.BeaconInternalApi
import com.melvinia.beacon.internal.documentfile.DocumentFileCompat
import com.melvinia.beacon.internal.store.Attachment
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal class AttachmentUploaderUseCase(
    private val apiClient: BeaconInternalApi
) {

    @Suppress("BlockingMethodInNonBlockingContext")
    private fun createRequestBody(uri: Uri, documentFile: DocumentFileCompat): RequestBody {
        val file = File(uri.path)
        val mimeType = documentFile.mimeType
        return RequestBody.create(MediaType.parse(mimeType), file)
    }

    suspend fun uploadAttachments(attachments: List<Attachment>): List<String> {
        val uploadIds: MutableList<String> = mutableListOf()
        attachments.forEach { attachment ->
            val uri = Uri.parse(attachment.originalUri)
            val body = createRequestBody(uri, attachment.documentFile)
            val multiPartBody = MultipartBody.Part.createFormData(
                "file",
                attachment.fileName,
                body
            )

            // runCatching catches any failure from the upload. The first failure stops the loop
            // with an AttachmentUploadException naming that attachment, so the IDs already
            // collected are not returned and later attachments are never sent.
            kotlin.runCatching {
                apiClient.uploadAttachment(
                    attachment,
                    multiPartBody
                )
            }.fold(
                onSuccess = { uploadId ->
                    uploadIds.add(uploadId)
                },
                onFailure = {
                    throw AttachmentUploadException(attachment)
                }
            )
        }

        return uploadIds
    }
}
