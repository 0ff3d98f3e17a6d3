/*
 * Holds a url, an isMore flag and a moreCount string, defaulting to empty or false.
 */
package gl.quest.model

data class ReviewTeamMemberModel(var url : String = "", var isMore : Boolean = false, var moreCount : String = "")
