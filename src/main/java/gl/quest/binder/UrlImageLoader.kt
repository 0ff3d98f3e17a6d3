/*
 * Loads a possibly null URL into an ImageView with Glide, caching both original and resized images
 * on disk.
 */
package gl.quest.binder

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Binding adapter that loads an image url as it is, with no placeholder.
 */
class UrlImageLoader : BaseBindingAdapter() {

    fun loadImage(imageView: ImageView, url: String?) {
        Glide.with(imageView.context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
    }
}
