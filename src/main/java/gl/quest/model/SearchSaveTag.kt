/*
 * Groups a skill name, a people count kept as text, a SearchSavePeople list and an isHiding flag
 * that defaults to true.
 */
package gl.quest.model

data class SearchSaveTag (
        var nameSkill: String = "",
        var peopleCount: String = "0",
        var people: ArrayList<SearchSavePeople>,
        var isHiding: Boolean = true

)
