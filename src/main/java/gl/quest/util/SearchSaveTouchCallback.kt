/*
 * Feeds ItemTouchHelper with the saved-search list's allowed gestures and passes each finished
 * move or swipe to the listener as adapter positions. The listener must change the data and the
 * adapter itself, because this callback changes neither.
 */
package gl.quest.util

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import gl.quest.adapter.SearchSaveItemType

/**
 * Saved-search list gestures: a long press drags a person row up or down, a sideways swipe removes
 * any row; the listener changes the list.
 */
class SearchSaveTouchCallback(private val listener: SwipeListener) : ItemTouchHelper.Callback() {

    /**
     * Implemented by the owner of the list's data.
     */
    interface SwipeListener {
        fun onSwiped(position: Int)
        fun onMoved(fromPosition: Int, toPosition: Int)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Only rows of the PEOPLE type can be dragged; every row can be swiped either way.
        val dragFlags = if (viewHolder.itemViewType == SearchSaveItemType.PEOPLE.type) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        return makeMovementFlags(dragFlags, ItemTouchHelper.START or ItemTouchHelper.END)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Always reports the move as done, so ItemTouchHelper keeps dragging from the new
        // position; the listener must move the item in the adapter.
        listener.onMoved(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The direction is ignored: a swipe to either side removes the row.
        listener.onSwiped(viewHolder.adapterPosition)
    }
}
