/*
 * Wraps a file's content URI and MIME type in an ACTION_VIEW intent that lends the receiving app
 * read access.
 */
package com.melvinia.beacon.internal.domain.attachments

import android.content.Context
import android.content.Intent
import android.support.v4.content.FileProvider
import android.webkit.MimeTypeMap
import com.melvinia.beacon.internal.common.BeaconFileProvider
import java.io.File

/**
 * An intent that opens a downloaded file in another app, through BeaconFileProvider.
 */
internal object FileIntents {
    fun create(context: Context, file: File): Intent {
        // The package name plus this suffix must match the provider's declared authority, or
        // getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, context.packageName + BeaconFileProvider.authoritySuffix, file)
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.toLowerCase())
        return Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, mime ?: "*/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
