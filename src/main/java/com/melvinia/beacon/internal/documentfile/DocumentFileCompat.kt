/*
 * Both factories fill in the metadata up front and keep a lambda that opens the data. copyTo calls
 * that lambda each time, so a document can be copied more than once.
 */
package com.melvinia.beacon.internal.documentfile

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.io.InputStream

/**
 * A picked document, either a content URI or a plain file: its name, type and size, and a copy
 * of its bytes.
 */
internal class DocumentFileCompat private constructor(
    val name: String,
    val extension: String?,
    val mimeType: String?,
    val size: Long,
    private val open: () -> InputStream
) {

    fun copyTo(destination: File) {
        // use closes both streams, even when the copy throws.
        open().use { input -> destination.outputStream().use { input.copyTo(it) } }
    }

    companion object {
        fun fromSingleUri(context: Context, uri: Uri): DocumentFileCompat {
            val resolver = context.contentResolver
            var name = ""
            var size = 0L
            // Columns are read by their index in the projection: 0 is the name and 1 the size. A
            // null cursor or an empty result leaves an empty name and size 0.
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use {
                if (it.moveToFirst()) {
                    name = it.getString(0).orEmpty()
                    size = if (it.isNull(1)) 0L else it.getLong(1)
                }
            }
            // URIs get no extension. The stream opener throws if the resolver returns null.
            return DocumentFileCompat(name, null, resolver.getType(uri), size) { resolver.openInputStream(uri)!! }
        }

        fun fromFile(file: File): DocumentFileCompat {
            // The MIME type comes from the lower-cased extension and is null when the extension is
            // unknown.
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.toLowerCase())
            return DocumentFileCompat(file.name, file.extension, mimeType, file.length()) { file.inputStream() }
        }
    }
}
