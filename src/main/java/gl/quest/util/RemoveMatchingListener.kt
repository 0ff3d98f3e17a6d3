/*
 * Removes a tapped RemovableTagView from its FlowLayout only when the filter accepts the tag's
 * text; rejected tags stay visible.
 */
package gl.quest.util

import android.view.View
import gl.quest.adapter.ItemFilter
import gl.quest.adapter.ItemListener
import gl.quest.custom.RemovableTagView
import org.apmem.tools.layouts.FlowLayout

class RemoveMatchingListener(private val filter: ItemFilter<String>, private val flowLayout: FlowLayout) : ItemListener<RemovableTagView> {

    override fun onItemSelected(item: RemovableTagView) {
        // The filter sees the view's text, not its tag value.
        if (filter.accept(item.text))
            flowLayout.removeView(item)
    }
}
