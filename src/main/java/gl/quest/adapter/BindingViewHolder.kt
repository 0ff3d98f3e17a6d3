/*
 * Holds the data binding for an item view; construction fails if DataBindingUtil.bind returns
 * null.
 */
package gl.quest.adapter

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.View

class BindingViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    val binding: ViewDataBinding = DataBindingUtil.bind<ViewDataBinding>(v)!!
}
