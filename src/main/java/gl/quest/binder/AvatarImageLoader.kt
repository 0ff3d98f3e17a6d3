/*
 * Loads a search result's avatar with Glide, showing the default avatar drawable until the image
 * arrives.
 */
package gl.quest.binder

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import gl.quest.R
import gl.quest.model.SearchItem

/**
 * Binding adapters for search result rows: the row's avatar comes from the item's image url.
 */
class AvatarImageLoader : BaseBindingAdapter() {

    fun loadAvatar(imageView: ImageView, item: SearchItem?) {
        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, so rows
        // scrolled back into view reuse them.
        Glide.with(imageView.context).load(item?.imgUrl).placeholder(R.drawable.ic_user_default_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
    }
}
