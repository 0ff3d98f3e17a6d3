/*
 * Loads a picked image into an ImageView with Glide, center-cropped and fully cached on disk.
 */
package gl.quest.binder

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import gl.quest.model.ImagePickerModel
import gl.quest.util.AppUtils
import java.io.File

class ImageBinder : BaseBindingAdapter() {

    fun loadImage(imageView: ImageView, model: ImagePickerModel) {
        val request: RequestBuilder<Drawable>
        if (model.assetsPath.isNullOrEmpty()) {
            request = Glide.with(imageView.context).load(File(model.uri))
        } else {
            AppUtils.logMessage(model.assetsPath!!)
            request = Glide.with(imageView.context).load(Uri.parse("file:///android_asset/images/${model.assetsPath}"))
        }
        request.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
    }

    fun loadFile(imageView: ImageView, path: String) {
        Glide.with(imageView.context).load(File(path)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
    }
}
