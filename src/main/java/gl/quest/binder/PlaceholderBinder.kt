/*
 * Loads a notification's icon URL with Glide, center-cropped and disk-cached, showing as
 * placeholder the regular or 2x default drawable that AppUtils.pickIntByDensity picks.
 */
package gl.quest.binder

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import gl.quest.R
import gl.quest.model.MyProfileNotification
import gl.quest.util.AppUtils

class PlaceholderBinder : BaseBindingAdapter() {

    fun loadPlaceholder(imageView: ImageView, model: MyProfileNotification) {
        Glide.with(imageView.context).load(model.iconUrl)
                .placeholder(AppUtils.pickIntByDensity(R.drawable.notification_mr_q, R.drawable.notification_mr_q_2x))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
    }

}
