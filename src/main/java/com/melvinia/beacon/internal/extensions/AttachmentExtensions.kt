/*
 * Checks a picked document and copies it into private app storage. handleAttachment builds a
 * DocumentFileCompat for the uri, rejects it if it is larger than the size limit or has a blocked
 * extension, and otherwise calls makeLocalCopy. makeLocalCopy tries to keep access to the uri,
 * then copies the content into a temp file under filesDir/beacon and returns that file's uri
 * together with a display name. Results go back through the onHandled and onError callbacks. The
 * folder helpers create or empty the beacon folder, and openFile launches a viewer under
 * requestFile.
 */
package com.melvinia.beacon.internal.extensions

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.webkit.MimeTypeMap
import com.melvinia.beacon.internal.common.BeaconBaseActivity
import com.melvinia.beacon.internal.common.BeaconStringResolver
import com.melvinia.beacon.internal.documentfile.DocumentFileCompat
import com.melvinia.beacon.internal.domain.attachments.FileIntents
import java.io.File
import java.io.IOException
import timber.log.Timber

/**
 * 10 * 1024 * 1024 = 10,485,760 bytes.
 */
const val MAX_ATTACHMENT_SIZE: Long = 10 * 1024 * 1024

// Extensions of executable files, which are never accepted as attachments
private val invalidExtensions = arrayOf("gzquar", "zix", "swf", "sys", "lnk", "js", "com", "ozd", "ws", "aru", "bat", "drv", "pif", "bin", "dev", "vexe", "386", "php3", "vb", "vxd", "pcx", "dxz", "sop", "boo", "cla", "cih", "s7p", "exe_renamed", "smtmp", "hlw", "dyz", "fag", "dlb", "mfu", "lik", "dyv", "bxz", "wsc", "ska", "dllx", "fjl", "txs", "cfxxe", "xdu", "spam", "iws", "nls", "cxq", "dbd", "xlv", "tko", "bhx", "atm", "vzr", "lkh", "hsq", "bmw", "ssy", "aepl", "dx", "lok", "plc", "bqf", "pr", "aut", "capxml", "exe", "dmg")

/**
 * The check is done in lower case, so "EXE" is rejected the same way as "exe".
 */
internal fun String.isValidAttachmentExtension(): Boolean = !invalidExtensions.contains(this.toLowerCase())

internal fun Uri.isFileScheme(): Boolean = scheme == "file"

internal fun Uri.isContentScheme(): Boolean = scheme == "content"

/**
 * The extension is resolved in order: the document's own extension, then one mapped from its mime
 * type, then the text after the first dot in the name. For example, "archive.tar.gz" with an
 * unknown mime gives "tar.gz".
 */
internal fun DocumentFileCompat.extension(): String =
    if (extension.isNullOrEmpty()) MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        ?.takeIf(String::isNotEmpty)
        ?: if (!name.contains(".", true)) ""
        else name.substring(name.indexOf(".") + 1)
    else extension

/**
 * A name that already contains a dot is kept as it is. Otherwise an extension is appended, so
 * "photo" with mime image/jpeg becomes "photo.jpg".
 */
internal fun DocumentFileCompat.nameWithExtension(): String =
    if (name.contains(".", true)) name else name + "." + extension()

internal fun DocumentFileCompat.isValidExtension(): Boolean =
    extension().isValidAttachmentExtension()

/**
 * Content uris go through fromSingleUri. Any other scheme is treated as a file path.
 */
private fun buildDocFileForUri(attachment: Uri, activity: Activity): DocumentFileCompat =
    if (attachment.scheme == "content") DocumentFileCompat.fromSingleUri(activity, attachment)
    else DocumentFileCompat.fromFile(File(attachment.path))

internal fun Activity.makeLocalCopy(document: Uri): Pair<Uri, String> {
    // A failure to keep permission is only logged, and the copy is still attempted.
    obtainDurablePermission(document, this)

    val docFile = buildDocFileForUri(document, this)

    // An unnamed document is rejected before any temp file is created.
    if (docFile.name.isEmpty()) throw IOException("Exception copying content to file")

    try {
        return docFile.let { docFile ->
            val file: File = filesDir
            // The temp file gets the prefix "hs_" and the document's extension, in a beacon folder
            // that is created if it is missing.
            val tempFile = File.createTempFile("hs_", "." + docFile.extension(), file.createUpBeaconFolder())
            docFile.copyTo(tempFile)
            Uri.fromFile(tempFile) to docFile.nameWithExtension()
        }
    } catch (exc: Exception) {
        // Every failure, including a failed copy, is rethrown as an IOException with the same
        // message.
        throw IOException("Exception copying content to file")
    }
}

internal fun File.cleanUpBeaconFolder(): File {
    val folder = File(this, "beacon/")
    folder.mkdir()
    // Only the folder's direct entries are deleted.
    folder.listFiles().forEach { it.delete() }
    return folder
}

internal fun File.createUpBeaconFolder(): File {
    val folder = File(this, "beacon/")
    folder.mkdir()
    return folder
}

@TargetApi(Build.VERSION_CODES.KITKAT)
private fun obtainDurablePermission(documentUri: Uri, activity: Activity) {
    // Only SecurityException is caught and logged at warning level; other exceptions propagate.
    try {
        activity.contentResolver.takePersistableUriPermission(
            documentUri,
            (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        )
    } catch (e: SecurityException) {
        // Thrown when the provider offered no persistable grant for this document.
        Timber.log(Log.WARN, e, "We were not offered any persistable permissions")
    }
}

internal fun Activity.handleAttachment(originalUri: Uri,
                                       onHandled: (HandledAttachment) -> Unit,
                                       onError: (String) -> Unit,
                                       stringResolver: BeaconStringResolver) {
    val docFile = buildDocFileForUri(originalUri, this)
    // The checks run in order: size, then extension, then copy. The first failure supplies the
    // error text.
    val error: String? = when {
        docFile.size > MAX_ATTACHMENT_SIZE ->
            stringResolver.attachmentSizeErrorText
        !docFile.isValidExtension() ->
            stringResolver.getInvalidExtensionError(docFile.extension())
        else -> try {
            val localCopy = makeLocalCopy(originalUri)
            // HandledAttachment receives the local copy's uri, not originalUri.
            onHandled(HandledAttachment(localCopy.first, docFile))
            null
        } catch (e: Exception) {
            stringResolver.attachmentErrorText
        }
    }
    // onError is called only when an error text was set.
    error?.let(onError)
}

@Suppress("NestedBlockDepth")
internal fun Activity.openFile(file: File,
                             ifFails: (Exception) -> Unit) {
    try {
        // Any exception thrown while building or starting the intent, such as no app being able to
        // open the file, is passed to ifFails.
        startActivityForResult(FileIntents.create(applicationContext, file), BeaconBaseActivity.requestFile)
    } catch (exc: Exception) {
        ifFails(exc)
    }
}
