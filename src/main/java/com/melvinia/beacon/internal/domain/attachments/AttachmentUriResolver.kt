/*
 * Turns URI strings into Attachment records, each paired with a DocumentFileCompat that describes
 * its source.
 */
package com.melvinia.beacon.internal.domain.attachments

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.melvinia.beacon.internal.documentfile.DocumentFileCompat
import com.melvinia.beacon.internal.extensions.isContentScheme
import com.melvinia.beacon.internal.extensions.isFileScheme
import com.melvinia.beacon.internal.store.Attachment
import java.io.File

internal class AttachmentUriResolver(
    private val context: Context
) {
    /**
     * Content URIs go through fromSingleUri, file URIs are wrapped from their path, and any other
     * scheme gives null.
     */
    private fun resolveSource(uri: Uri): DocumentFileCompat? {
        return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            DocumentFileCompat.fromSingleUri(context, uri)
        } else if (uri.scheme == "file") {
            DocumentFileCompat.fromFile(File(uri.path))
        } else {
            null
        }
    }

    /**
     * Strings whose parsed URI fails both scheme checks are dropped, and the rest keep their
     * order; the !! throws a NullPointerException if resolveSource returns null for a URI that was
     * kept.
     */
    fun toAttachments(uris: List<String>): List<Attachment> {
        return uris
            .map { Uri.parse(it) }
            .filter { it.isContentScheme() || it.isFileScheme() }
            .map { uri -> Attachment(uri.toString(), resolveSource(uri)!!) }
    }
}
