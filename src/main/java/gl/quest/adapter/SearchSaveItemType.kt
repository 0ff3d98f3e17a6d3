/*
 * UNKNOWN's -1 differs from PEOPLE's 0 and TAG's 1, so unmatched rows stay distinct.
 */
package gl.quest.adapter

/**
 * Row kinds of SavedSearchAdapter; type is the RecyclerView view type.
 */
enum class SearchSaveItemType(val type: Int) {
    PEOPLE(0), TAG(1), UNKNOWN(-1)
}
