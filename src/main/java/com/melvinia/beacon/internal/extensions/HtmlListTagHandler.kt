/*
 * Renders HTML lists as indented plain text for Html.fromHtml. handleTag keeps a stack of open
 * lists, one entry per nesting level, and each item is prefixed from the innermost entry.
 */
package com.melvinia.beacon.internal.extensions

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * Draws HTML lists as text: "• " before each item of a <ul>, "1. " before each item of an <ol>.
 */
internal class HtmlListTagHandler : Html.TagHandler {

    /**
     * One entry per open list: null for <ul>, the next item number for <ol>.
     */
    private val lists = ArrayList<Int?>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        // Prefixed and plain tags are handled alike: "HS_OL" lowercases to "hs_ol", then loses the
        // prefix to become "ol".
        when (tag.toLowerCase().removePrefix(CUSTOM_PREFIX)) {
            "ul" -> if (opening) lists.add(null) else endList(output)
            "ol" -> if (opening) lists.add(1) else endList(output)
            "li" -> if (opening) startItem(output) else newLine(output)
        }
    }

    private fun startItem(output: Editable) {
        newLine(output)
        // Four spaces per enclosing list: an item of a list nested in another list gets four, and
        // an item outside any list gets none.
        output.append("    ".repeat((lists.size - 1).coerceAtLeast(0)))
        val number = lists.lastOrNull()
        if (number == null) {
            output.append("\u2022 ")
        } else {
            output.append("$number. ")
            lists[lists.lastIndex] = number + 1
        }
    }

    private fun endList(output: Editable) {
        // The guard keeps a stray closing tag from throwing on an empty stack.
        if (lists.isNotEmpty()) lists.removeAt(lists.lastIndex)
        newLine(output)
    }

    private fun newLine(output: Editable) {
        // Adds a break only when the text doesn't already end in one, so back-to-back tags don't
        // stack blank lines.
        if (output.isNotEmpty() && output[output.length - 1] != '\n') output.append('\n')
    }

    companion object {
        /**
         * Example: "<OL><li>" becomes "<hs_OL><hs_li>" and "</ul>" becomes "</hs_ul>"; the \b
         * leaves "<link" untouched.
         */
        private const val CUSTOM_PREFIX = "hs_"

        /**
         * From API 24 Html draws lists itself; renamed tags reach this handler instead.
         */
        fun replaceHtmlListTagsWithCustomListTags(html: String): String =
            html.replace(Regex("(?i)<(/?)(ul|ol|li)\\b"), "<$1$CUSTOM_PREFIX$2")
    }
}
