/*
 * Pairs a title with an integer count, both read-only after construction.
 */
package gl.quest.model

data class SavedSearchModel(val title : String, val count : Int)
