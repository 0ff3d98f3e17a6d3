/*
 * Wraps a picked file, keeping its source URI as a string along with its DocumentFileCompat, and
 * sorts it into a type by file extension. The name is read from the document file on every access.
 * Each type check passes that name to isExtensionValid along with one of the private lists, which
 * are held once in the companion. The companion's create builds an instance from a
 * HandledAttachment.
 */
package com.melvinia.beacon.internal.store

import com.melvinia.beacon.internal.documentfile.DocumentFileCompat
import com.melvinia.beacon.internal.extensions.HandledAttachment
import com.melvinia.beacon.internal.extensions.isExtensionValid
import com.melvinia.beacon.internal.extensions.nameWithExtension

internal data class Attachment(
    val originalUri: String,
    val documentFile: DocumentFileCompat
) {

  /**
   * Computed on each read rather than stored, so it always reflects whatever name the document
   * file reports at that moment.
   */
  val fileName: String get() = documentFile.nameWithExtension()
  fun isPdf(): Boolean = fileName.isExtensionValid(pdfExtensions)
  fun isImage(): Boolean = fileName.isExtensionValid(imageExtensions)
  fun isExcel(): Boolean = fileName.isExtensionValid(excelExtensions)
  fun isWeb(): Boolean = fileName.isExtensionValid(webExtensions)
  /**
   * ogg is in both the audio and the video lists, so for an .ogg file isAudio and isVideo both
   * return true.
   */
  fun isAudio(): Boolean = fileName.isExtensionValid(audioExtensions)
  fun isArchive(): Boolean = fileName.isExtensionValid(archiveExtensions)
  fun isWord(): Boolean = fileName.isExtensionValid(wordExtensions)
  fun isText(): Boolean = fileName.isExtensionValid(textExtensions)
  fun isPresentation(): Boolean = fileName.isExtensionValid(presentationExtensions)
  fun isVideo(): Boolean = fileName.isExtensionValid(videoExtensions)


  companion object Factory {

    // The URI is turned into its string form. Because this is a data class, two attachments are
    // equal only when both the URI string and the document file are equal.
    fun create(handledAttachment: HandledAttachment): Attachment {
      return Attachment(
          handledAttachment.originalUri.toString(),
          handledAttachment.docFile
      )
    }


    private val excelExtensions = listOf("xls", "xlsm", "xlsx")
    private val pdfExtensions = listOf("pdf")
    private val imageExtensions = listOf(
        "png",
        "jpeg",
        "jpg",
        "bmp"
    )
    private val webExtensions = listOf(
        "asp",
        "aspx",
        "axd",
        "asx",
        "asmx",
        "ashx",
        "c",
        "cpp",
        "css",
        "cfm",
        "yaws",
        "swf",
        "h",
        "html",
        "htm",
        "xhtml",
        "jhtml",
        "jsp",
        "jspx",
        "wss",
        "do",
        "action",
        "js",
        "pl",
        "php",
        "php4",
        "php4",
        "phtml",
        "py",
        "rb",
        "rhtml",
        "shtml",
        "xml",
        "rss",
        "svg",
        "cgi",
        "dll",
        "sh",
        "swift",
        "vb",
        "cs",
        "class",
        "kava"
    )

    private val audioExtensions =
        listOf("aif", "cda", "mid", "midi", "mp3", "mpa", "ogg", "wav", "wma", "wpl")

    private val archiveExtensions = listOf("zip", "tgz", "rar", "7z")

    private val wordExtensions = listOf("doc", "docx")

    private val textExtensions = listOf("txt")

    private val presentationExtensions = listOf("ppt", "pptx")

    private val videoExtensions = listOf(
        "flv",
        "mov",
        "ogg",
        "ogv",
        "gif",
        "avi",
        "wmv",
        "mp4",
        "mpg",
        "mpeg",
        "3gp"
    )

  }
}
