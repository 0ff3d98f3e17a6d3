/*
 * Shows a list of posts in a RecyclerView, one inflated item_main_comment row each, and lets
 * callers add, remove or replace posts and notify the view. The adapter keeps and changes the very
 * ArrayList passed to its constructor, so the caller and the adapter share it. Binding fills the
 * row through its data binding and by looking up child views. It then wires click handlers that
 * pass the bound position and post to the one ItemClickListener set through
 * setOnItemClickListener. All rows share one like timestamp, so rapid like taps are throttled
 * across the whole list.
 */
package gl.quest.adapter

import android.content.Context
import android.support.v7.widget.GridLayout
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.gms.analytics.HitBuilders
import gl.quest.App
import gl.quest.R
import gl.quest.binder.BaseBindingAdapter
import gl.quest.databinding.ItemMainCommentBinding
import gl.quest.model.ActivityStatus
import gl.quest.model.MediaType
import gl.quest.model.Post
import gl.quest.profile.UserSession
import gl.quest.util.AppUtils
import gl.quest.util.TagViews
import gl.quest.util.setChildClickListeners
import timber.log.Timber

class CommentAdapter(private val context: Context,
                     private var items: ArrayList<Post>,
                     private val questTitle: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Time in milliseconds of the last like tap that was passed on. It is shared by every row, so
     * it throttles like taps across the whole list, not per post.
     */
    private var lastClickTime: Long = 0
    /**
     * Stays null until setOnItemClickListener is called; every handler uses a safe call, so taps
     * before then do nothing.
     */
    private var itemClickListener: CommentAdapter.ItemClickListener<Post>? = null

    fun setOnItemClickListener(onItemClickListener: ItemClickListener<Post>) {
        itemClickListener = onItemClickListener
    }

    /**
     * Adds the signed-in user's id to the post's likes and redraws its row. The row is found by
     * comparing with == against the list.
     */
    fun addLike(post: Post?) {
        var pos = items.indexOfFirst { it == post }
        post?.likes?.add(UserSession.getProfile().id!!)
        notifyItemChanged(pos)
    }

    /**
     * Removes the first occurrence of the signed-in user's id from the post's likes and redraws
     * the row. When the post is not in the list, nothing is changed.
     */
    fun removeLike(post: Post?) {
        var pos = items.indexOfFirst { it == post }
        if (pos != -1) {
            post?.likes?.removeAt(items[pos].likes?.indexOf(UserSession.getProfile().id)!!)
            notifyItemChanged(pos)
        }
    }

    /**
     * Appends at the end and reports only the new range. Example: with 10 rows and 5 new comments,
     * rows 10 through 14 are reported inserted. An empty list changes nothing and sends no notice.
     */
    fun addComments(comments: List<Post>) {
        AppUtils.instance.logMessage("addElements")
        AppUtils.instance.logMessage(comments.toString())
        if (!comments.isEmpty()) {
            val sizeItem = items.size
            items.addAll(comments)
            notifyItemRangeInserted(sizeItem, comments.size)
        }
    }

    /**
     * Replaces every row in place, keeping the same list object, and redraws everything.
     */
    fun reloadComments(comments: List<Post>) {
        AppUtils.instance.logMessage("reload")
        items.clear()
        items.addAll(comments)
        notifyDataSetChanged()
    }

    /**
     * Removes the first post whose id matches and reports that single row as removed.
     */
    fun removeComment(id: String) {
        var removePos = items.indexOfFirst { it.id == id }
        items.removeAt(removePos)
        notifyItemRemoved(removePos)
    }

    /**
     * Inserts at the top only when no post with that id is already listed, so repeated calls with
     * the same id add just one row.
     */
    fun prependComment(obj: Post) {
        val updatePost = items.filter { it.id == obj.id }
        if (updatePost.isEmpty()) {
            items.add(0, obj)
            notifyItemInserted(0)
        }
    }

    /**
     * Swaps in the new version of a post with the same id. A missing id makes updatePost empty and
     * indexing it throws. A change notice is sent, so the row is redrawn with the new version.
     */
    fun replaceComment(obj: Post) {
        val updatePost = items.filter { it.id == obj.id }
        val index = items.indexOf(updatePost[0])
        items[index] = obj
        notifyItemChanged(index)
    }

    interface ItemClickListener<in T> {
        fun onMoreClick(position: Int, item: T)
        fun onItemClick(position: Int, item: T)
        fun onLikeClick(position: Int, item: T)
        fun onUserClick(item: T)
        fun onImageClick(url: String)
    }

    /**
     * The result of bind is not kept here, and the holder is built from the view alone. There is
     * one row layout, so the view type is ignored.
     */
    fun createBindingViewHolder(parent: ViewGroup, i: Int): BindingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_main_comment, parent, false)
        ItemMainCommentBinding.bind(view, BaseBindingAdapter())
        return BindingViewHolder(view)
    }

    /**
     * Fills the row, then sets its listeners. Each listener captures p and the post as they were
     * at bind time, so callbacks get the bind-time position.
     */
    fun bindItem(baseHolder: BindingViewHolder, p: Int) {
        val comment = items[p]
        bindCommentViews(baseHolder, comment)

        baseHolder.binding.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                itemClickListener?.onItemClick(p, comment)
            }
        })

        // Each branch sets both the like handler and the more button's visibility. A recycled row
        // therefore never keeps the other kind of row's like handler or button state.
        if (!comment.isCreatedByCurrentUser()) {
            baseHolder.binding.root.findViewById<ViewGroup>(R.id.mainCommentLikeLay).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var now = System.currentTimeMillis()
                    if (null != itemClickListener) {
                        // Taps within 1000 ms of the last accepted one are ignored. Example: after
                        // a tap accepted at 5000, a tap at 5600 returns early, and a tap at 6000
                        // goes through because 6000 is not less than 6000.
                        if (now < lastClickTime + 1000) {
                            return
                        }
                        lastClickTime = now
                        itemClickListener?.onLikeClick(p, comment)
                        Log.i("Comment ", "Like")
                        App.instance!!.tracker.send(HitBuilders.EventBuilder().setCategory("main").setAction("comment").setLabel("like").build());
                    }
                }
            })
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            baseHolder.binding.root.findViewById<View>(R.id.mainCommentMore).setVisibility(View.INVISIBLE)
        } else {
            baseHolder.binding.root.findViewById<ViewGroup>(R.id.mainCommentLikeLay).setOnClickListener(null)
            baseHolder.binding.root.findViewById<View>(R.id.mainCommentMore).setVisibility(View.VISIBLE)
            baseHolder.binding.root.findViewById<View>(R.id.mainCommentMore).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    itemClickListener?.onMoreClick(p, comment)
                }
            })
        }

        baseHolder.binding.root.findViewById<ViewGroup>(R.id.mainCommentUserLay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                itemClickListener?.onUserClick(comment)
            }
        })

        // A child's index in the grid is used as an index into the image files only, since other
        // types add no child.
        val gridLayout: GridLayout = baseHolder.binding.root.findViewById<GridLayout>(R.id.mainCommentImagesGridLayout)
        gridLayout.setChildClickListeners(object : ItemListener<Int> {
            override fun onItemSelected(item: Int) {
                // The index counts only image files, matching the children added in
                // bindCommentViews. getOrNull gives null for an index past the end, and then no
                // callback fires.
                val url = comment.files?.filter { it.type === MediaType.IMAGE }?.getOrNull(item)?.url
                if (url != null) {
                    itemClickListener?.onImageClick(url)
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createBindingViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns a BindingViewHolder.
        bindItem(holder as BindingViewHolder, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Sets the deleted overlay, the image grid and the bound values for one post. A null author
     * status leaves the overlay as the recycled row had it.
     */
    private fun bindCommentViews(baseHolder : BindingViewHolder, comment : Post) {
        when (comment.createdBy.status) {
            ActivityStatus.active -> {
                baseHolder.binding.root.findViewById<FrameLayout>(R.id.mainCommentDeletedLay).visibility = View.GONE
            }
            ActivityStatus.deleted -> {
                baseHolder.binding.root.findViewById<FrameLayout>(R.id.mainCommentDeletedLay).visibility = View.VISIBLE
            }
            null -> {}
        }

        // The grid is always cleared and is refilled only when there are files.
        val gridLayout: GridLayout = baseHolder.binding.root.findViewById<GridLayout>(R.id.mainCommentImagesGridLayout)
        gridLayout.removeAllViews()
        if (comment.files != null && !comment.files!!.isEmpty()) {

            for (image in comment.files!!) {
                if (image.type === MediaType.IMAGE) {
                    val imageView = ImageView(gridLayout.getContext())
                    // Each thumbnail is a 100 dp square with 1 dp padding, cropped to fill.
                    imageView.setLayoutParams(ViewGroup.LayoutParams(TagViews.instance.dpToPx(100f), TagViews.instance.dpToPx(100f)))
                    imageView.setPadding(TagViews.instance.dpToPx(1f), TagViews.instance.dpToPx(1f), TagViews.instance.dpToPx(1f), TagViews.instance.dpToPx(1f))
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                    val throwable: Throwable? = null
                    // Logs the thumbnail URL only when a Timber tree is planted.
                    if (Timber.treeCount() > 0) {
                        Timber.d(throwable, "thumb: ${image.thumbnailUrl}")
                    }
                    // An empty or null thumbnail URL falls back to the full image URL.
                    Glide.with(context)
                            .load(if (TextUtils.isEmpty(image.thumbnailUrl)) image.url else image.thumbnailUrl)
                            .into(imageView)
                    gridLayout.addView(imageView)
                }
            }
        }

        // The post and the avatar URL chosen for the screen density are passed to the binding.
        baseHolder.binding.setVariable(54, comment)
        baseHolder.binding.setVariable(59, AppUtils.instance.pickStringByDensity(comment.createdBy.profileImageUrl, comment.createdBy.profileImageUrl2x))
        // Formatted text is set only when there is a message. Otherwise the earlier bound text
        // stays, but the text view is hidden just below.
        if (!comment.message.isNullOrEmpty()) {
            baseHolder.binding.setVariable(37, AppUtils.instance.formatPostText(comment))
        }
        baseHolder.binding.root.findViewById<TextView>(R.id.mainCommentTextView).visibility = if (!comment.message.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
