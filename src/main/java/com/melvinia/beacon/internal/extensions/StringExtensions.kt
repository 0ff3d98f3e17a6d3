/*
 * Extension helpers on String that turn HTML or an ISO date-time into display text and check file
 * extensions, email syntax and hex colour strings. bindPreviewText shows a TextView only when
 * cleanUpPreview, built on fromHtmlCompact, leaves non-blank text; the title format takes its
 * ordinal from dayNumberSuffix.
 */
package com.melvinia.beacon.internal.extensions

import android.os.Build
import android.support.v4.text.HtmlCompat
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.regex.Pattern

private val whiteSpacePattern = "\\s+".toRegex()

/**
 * Parses the markup, trims the ends, collapses each whitespace run to one space and appends an
 * ellipsis only when text remains, so blank input stays blank.
 */
internal fun String.cleanUpPreview(): String {
    return fromHtmlCompact()
        .trim()
        .replace(whiteSpacePattern, " ")
        .let { if (it.isNotBlank()) it + "\u2026" else it }
}

/**
 * Formats the date-time in UTC as a title such as " 5th March 2019".
 */
internal fun String.formatForConversationTitle(): String {
    val dateTimeToFormat = ZonedDateTime.of(LocalDateTime.parse(this), ZoneOffset.UTC)
    // The input must parse as a local date-time with no offset and is read as UTC. The suffix is
    // quoted so its letters stay literal text rather than pattern letters, e.g. day 22 gives the
    // pattern " d'nd' MMMM yyyy".
    val dtf: DateTimeFormatter = DateTimeFormatter.ofPattern(" d'${dayNumberSuffix(dateTimeToFormat.dayOfMonth)}' MMMM yyyy")
    return dtf.format(dateTimeToFormat)
}

internal fun String.toSpannableStringBuilder(): SpannableStringBuilder =
    SpannableStringBuilder(this)

internal fun String.fromHtml(): Spanned {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
}

internal fun String.fromHtmlCompact(): Spanned {
    return HtmlCompat.fromHtml(
        this,
        HtmlCompat.FROM_HTML_MODE_COMPACT
    )
}

internal fun String.fromHtml(imageGetter: Html.ImageGetter): Spanned {
    return if (Build.VERSION.SDK_INT >= 24) {
        Html.fromHtml(HtmlListTagHandler.replaceHtmlListTagsWithCustomListTags(this), Html.FROM_HTML_MODE_LEGACY, imageGetter, HtmlListTagHandler())
    } else {
        @Suppress("DEPRECATION")
        (Html.fromHtml(this, imageGetter, HtmlListTagHandler()))
    }
}

internal fun String.isExtensionValid(validExtensions: List<String>): Boolean {
    val lastDotIndex = lastIndexOf('.')
    // No dot, or a dot only at index 0, gives false. Only the name side is lowercased, so
    // "photo.JPG" matches "jpg", but the list entries must themselves be lowercase.
    return if (lastDotIndex > 0) {
        validExtensions.contains(substring(lastDotIndex + 1).toLowerCase())
    } else {
        false
    }
}

internal fun String.isImageFileExtension() = lastIndexOf('.') > 0 && substringAfterLast('.', "").toLowerCase().let {
    it == "bmp" || it == "png" || it == "jpg" || it == "jpeg"
}

internal fun String.isValidForEmail(): Boolean {
    val emailRegex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
    val emailPattern: Pattern = Pattern.compile(emailRegex)
    return emailPattern.matcher(this).matches()
}

internal fun String.parseColor() = when (this[0]) {
    '#' -> {
        // The hex digits are parsed before the length check, so non-hex text throws
        // NumberFormatException. Only lengths 7 (#RRGGBB) and 9 (#AARRGGBB) pass.
        val color = substring(1).toLong(16)
        when (length) {
            7 -> {
                // Set the alpha value
                color or -0x1000000
            }
            9 -> {
                color
            }
            else -> {
                throw IllegalArgumentException("Unknown color");
            }
        }
    }
    else -> {
        throw IllegalArgumentException("Unknown color");
    }
}.toInt()

internal fun String.bindPreviewText(previewTV: TextView) {
    val cleanedPreview = cleanUpPreview()
    if (cleanedPreview.isNotBlank()) {
        previewTV.text = cleanedPreview
        previewTV.show()
    } else {
        previewTV.hide()
    }
}

private fun dayNumberSuffix(day: Int): String {
    // Checked first because 11, 12 and 13 would otherwise take "st", "nd" and "rd" from the modulo
    // rule; 21 still gives "st".
    return if (day in 11..13) {
        "th"
    } else {
        when (day % 10) {
            1 -> return "st"
            2 -> return "nd"
            3 -> return "rd"
            else -> return "th"
        }
    }
}
