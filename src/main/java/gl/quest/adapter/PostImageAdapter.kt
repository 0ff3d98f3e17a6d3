/*
 * Lists PostImageModel items in one layout and binds each item together with a shared listener.
 * Selection is kept in each model's chosen flag: selectItem toggles one item and clears the first
 * item that was chosen before, and selectedImages reads the paths of the chosen items. addItem and
 * addItemFirst grow the backing list and send the matching insert notice, so the RecyclerView
 * stays in step with the list.
 */
package gl.quest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import gl.quest.BR
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.PostImageBinding
import gl.quest.model.PostImageModel

class PostImageAdapter(private val items: ArrayList<PostImageModel>, private val listener: ItemListener<PostImageModel>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun createBindingViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_post_image, parent, false)
        PostImageBinding.bind(view, BaseBindingAdapter())
        return BindingViewHolder(view)
    }

    /**
     * Builds a new list on every read, in item order, and returns an empty list when nothing is
     * chosen.
     */
    val selectedImages: ArrayList<String>
        get() = ArrayList(items.filter { it.chosen }.map { it.path })

    fun bindItem(holder: BindingViewHolder, position: Int) {
        val image = items[position]
        // the numbers are the generated binding variable ids
        holder.binding.setVariable(8, image)
        holder.binding.setVariable(BR.listener, listener)
    }

    fun selectItem(item: PostImageModel) {
        // The previously chosen item is found before the toggle so it can be cleared afterwards.
        // If B is chosen and A is passed, A becomes chosen and B is cleared. If B itself is
        // passed, the toggle clears B and the later clear leaves it off.
        var oldSelected: PostImageModel? = null
        for (image in items) {
            if (image.chosen) {
                oldSelected = image
                break
            }
        }
        item.chosen = !item.chosen
        notifyItemChanged(items.indexOf(item))
        if (oldSelected != null) {
            oldSelected.chosen = false
            notifyItemChanged(this.items.indexOf(oldSelected))
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it are not reported to the
     * RecyclerView.
     */
    fun getAllItems(): ArrayList<PostImageModel> {
        return this.items
    }

    fun addItem(newImage: PostImageModel) {
        this.items.add(newImage)
        // After the append the new item sits at size - 1, so that is the index reported.
        this.notifyItemInserted(this.items.size - 1)
    }

    fun addItemFirst(newImage: PostImageModel) {
        this.items.add(0, newImage)
        this.notifyItemInserted(0)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BindingViewHolder, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createBindingViewHolder(viewGroup, viewType)
    }
}
