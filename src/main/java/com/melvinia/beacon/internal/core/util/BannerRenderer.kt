/*
 * Builds a text banner as a list of lines, each starting with a backtick. render stacks a wave
 * block, a top border, the message line, a bottom border and a diagonal block. Every part derives
 * from content, which is height spaces (5 by default). repeatToWidth widens a row to width + 1
 * copies of itself (8 by default).
 */
package com.melvinia.beacon.internal.core.util

/**
 * Builds an ASCII-art banner around a message, one string per line.
 */
internal class BannerRenderer(
    private val height: Int = 5,
    private val width: Int = 7
) {

    private val edgeStart = "`"
    private val backslash = "\\"
    private val slash = "/"
    private val space = " "

    /**
     * Uses height, not width, for the count: 5 spaces with the defaults.
     */
    private fun spaces(): String {
        var content = ""
        repeat(height) {
            content += space
        }
        return content
    }

    private fun buildBorder(msg: String, content: String): List<String> {
        val centeredLine = mutableListOf<String>()
        // With defaults content has 5 chars, so the capacity is (5 + 2) * 2 * 7 = 98, and the loop
        // fills exactly that many '=' characters.
        val builder =
            StringBuilder(((content.length + 2) * 2) * width)
        repeat(builder.capacity()) {
            builder.append('=')
        }
        centeredLine.add("$edgeStart$builder")
        return centeredLine
    }

    private fun buildWave(content: String): List<String> {
        val lines = mutableListOf<String>()
        var initialSpacing = ""
        // palm always has an even number of spaces (10 by default), so the first pass strips every
        // pair and each row is just spacing + "\/" + spacing.
        val palm = "$content$content"
        var toAppend = palm

        repeat(height) {
            initialSpacing += space
            toAppend = toAppend.replace("$space$space".toRegex(), "")

            // Row k has k leading and trailing spaces, e.g. row 1 is " \/ " repeated 8 times.
            val str = "$initialSpacing$backslash$toAppend$slash$initialSpacing".repeatToWidth()
            lines.add("$edgeStart$str")
        }

        return lines
    }

    private fun buildCenteredLine(msg: String, content: String): List<String> {
        // With defaults this is 49 - msg.length / 2, e.g. 44 spaces for a 10-character message; if
        // the result is negative, repeat runs zero times and msg starts right after the backtick.
        val totalWidth = ((content.length + 2) * width) - (msg.length / 2)
        var centeredLineContent = ""

        repeat(totalWidth) {
            centeredLineContent += space
        }

        val centeredLine = mutableListOf<String>()
        centeredLine.add("$edgeStart$centeredLineContent$msg")
        return centeredLine
    }

    /**
     * Appends the original string width times, so the result has width + 1 copies.
     */
    private fun String.repeatToWidth(): String {
        var str = this
        repeat(width) {
            str += this
        }
        return str
    }

    private fun buildDiagonal(content: String): List<String> {
        val lines = mutableListOf<String>()
        var spacing = ""
        var toAppend = content

        // Row 1 keeps content on both sides of "/\"; afterwards toAppend is empty and the gap
        // grows by two spaces per row, e.g. row 3 is "/    \".
        repeat(height) {
            val str =
                "$toAppend$slash$spacing$backslash$toAppend".repeatToWidth()
            lines.add("$edgeStart$str")

            toAppend = toAppend.replace(space.toRegex(), "")
            spacing += "$space$space"
        }

        return lines
    }

    fun render(msg: String): List<String> {
        // The capacity is only a size hint: the list ends up holding 2 * height + 3 lines, 13 with
        // the defaults.
        val lines = ArrayList<String>(height * 2 + 1)

        val content = spaces()
        lines.addAll(buildWave(content))
        lines.addAll(buildBorder(msg, content)) // top
        lines.addAll(buildCenteredLine(msg, content)) // center
        lines.addAll(buildBorder(msg, content)) // bottom
        lines.addAll(buildDiagonal(content))

        return lines
    }
}
