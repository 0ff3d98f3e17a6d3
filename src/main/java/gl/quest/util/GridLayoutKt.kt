/*
 * Gives each current child of a GridLayout a click listener that reports its index to the
 * ItemListener; children added later get none.
 */
package gl.quest.util

import android.support.v7.widget.GridLayout
import android.view.View
import gl.quest.adapter.ItemListener

fun GridLayout.setChildClickListeners(onClickListener: ItemListener<Int>) =
        (0 until childCount).forEach { position -> getChildAt(position).setOnClickListener { onClickListener.onItemSelected(position) } }
