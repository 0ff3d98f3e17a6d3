package gl.quest.model

/**
 * Type of a [SearchItem].
 */
enum class SearchItemType {
    /**
     * The ALL and NOTHING values sit beside real kinds of result, so a check over the content
     * types must leave them out.
     */
    PERSON, QUEST, HASHTAG, POST, ALL, NOTHING, ROLE
}
