/*
 * Builds and reads the stored markup of post messages: skill and mention tokens, plus web links.
 * The token helpers expect a whole token as matched by tagPattern.
 */
package gl.quest.util

import android.util.Patterns
import gl.quest.R

/**
 * How a post's message marks its skills, mentions and links. A skill is stored as "#[name]" and
 * shown as "#name"; a mention is stored as "@[userId]" and shown as "@Full Name" (AppUtils
 * formatPostText looks the id up in the post's mentioned users).
 */
object PostTextUtils {

    /**
     * Matches "#[" or "@[", at least one character other than "]", then "]". For example
     * "#[design]" matches and "#[]" does not.
     */
    fun tagPattern(): String = "[#@]\\[[^\\]]+\\]"

    fun isHashtag(token: String): Boolean = token.startsWith("#[")

    /**
     * Drops the first two characters and the last one, e.g. "#[design]" gives "#design".
     */
    fun formatHashtag(token: String): String = "#" + token.substring(2, token.length - 1)

    fun isMention(token: String): Boolean = token.startsWith("@[")

    /**
     * Drops the first two characters and the last one, e.g. "@[u42]" gives "u42".
     */
    fun getMentionId(token: String): String = token.substring(2, token.length - 1)

    /** The stored forms that CommentEditText writes for a chosen skill and a chosen person. */
    fun hashtagToken(name: String): String = "#[$name]"

    fun mentionToken(userId: String): String = "@[$userId]"

    /**
     * Uses Android's WEB_URL pattern; returns matches in text order, duplicates included.
     */
    fun findLinks(text: String): List<String> =
            Regex(Patterns.WEB_URL.pattern()).findAll(text).map { it.value }.toList()

    /**
     * Shows a link without its scheme, e.g. "https://www.example.com/a" as "www.example.com/a".
     */
    fun formatLink(text: String, link: String): String =
            text.replace(link, link.replaceFirst(Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://"), ""))

    /**
     * Color used to highlight skills and mentions in posts.
     */
    fun highlightColor(): Int = AppUtils.getColor(R.color.colorHashtagQuest)
}
