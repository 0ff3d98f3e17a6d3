/*
 * One entry tagged with a SearchItemType and optional styled text; every field except id and type
 * has a default.
 */
package gl.quest.model

import android.text.SpannableStringBuilder

data class SearchItem(var id: String?, var text : String? = "", var imgUrl : String? = "", val type: SearchItemType, var spanText: SpannableStringBuilder? = null, var isInvited : Boolean = false, var inQuests: Int = 0, var inQuestsText : SpannableStringBuilder? = null)
