/*
 * Holds an image url and a name, both nullable and defaulting to empty strings.
 */
package gl.quest.model

data class SearchSavePeople (
        var imageUrl : String? = "",
        var name : String? = ""
)
