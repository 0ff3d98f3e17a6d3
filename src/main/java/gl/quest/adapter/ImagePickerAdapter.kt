/*
 * Shows ImagePickerModel items in a RecyclerView and picks one of two layouts for each item from
 * its isPhotoMode flag. onCreateViewHolder hands off to createBindingViewHolder, which inflates
 * the matching layout and attaches a data binding to it. onBindViewHolder then puts the item and
 * the shared listener into that binding. Selection is stored in each model's chosen flag, and the
 * selection methods change those flags and then refresh only the rows they affect.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import gl.quest.BR
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.ItemImagePickerBinding
import gl.quest.databinding.ItemImagePickerPhotoBinding
import gl.quest.model.ImagePickerModel

class ImagePickerAdapter(private val items: List<ImagePickerModel>, private val listener: ItemListener<ImagePickerModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Codes returned by getItemViewType and matched again in createBindingViewHolder, so the two
     * places must use the same values.
     */
    private val imageViewType = 1
    private val photoViewType = 2

    fun createBindingViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        var view: View? = null
        if (viewType == imageViewType) {
            view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_image_picker, parent, false)
            ItemImagePickerBinding.bind(view, BaseBindingAdapter())
        } else if (viewType == photoViewType) {
            view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_image_picker_photo, parent, false)
            ItemImagePickerPhotoBinding.bind(view, BaseBindingAdapter())
        }
        return BindingViewHolder(view!!)
    }

    fun bindItem(holder: BindingViewHolder, position: Int) {
        val image = items[position]
        // the numbers are the generated binding variable ids
        holder.binding.setVariable(61, image)
        holder.binding.setVariable(BR.listener, listener)
    }

    fun setSelectedItem(selectedItem: ImagePickerModel) {
        // The flag is set before notifyItemChanged so that the rebind reads the new value, and
        // indexOf finds the row by equality, taking the first match.
        selectedItem.chosen = true
        notifyItemChanged(this.items.indexOf(selectedItem))
    }

    fun replaceSelectedItem(oldItem: ImagePickerModel?, newItem: ImagePickerModel) {
        // A null oldItem means nothing was chosen yet, so only the new row is refreshed; otherwise
        // both rows are redrawn, for example rows 3 and 5 when moving the choice from item 3 to
        // item 5.
        oldItem?.chosen = false
        newItem.chosen = true
        if (oldItem != null) {
            notifyItemChanged(this.items.indexOf(oldItem))
        }
        notifyItemChanged(this.items.indexOf(newItem))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (this.items[position].isPhotoMode) {
            photoViewType
        } else {
            imageViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BindingViewHolder, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createBindingViewHolder(viewGroup, viewType)
    }
}
