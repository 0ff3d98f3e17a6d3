/*
 * Contract a feed screen offers for paging, commenting by item type, errors and refreshing.
 */
package gl.quest.presenter

import gl.quest.model.SearchItemType

interface FeedView {
    fun loadMore()

    fun addComment(type: SearchItemType)

    fun showError(message: String)

    fun refresh()

}
