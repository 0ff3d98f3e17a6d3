/*
 * Picks which image a mention row shows. The avatar view appears only for a person and the hashtag
 * icon only for a hashtag, so any other type, or a null item, hides both.
 */
package gl.quest.binder

import android.view.View
import android.widget.ImageView
import gl.quest.model.SearchItem
import gl.quest.model.SearchItemType

/**
 * Binding adapters for mention suggestions: a person shows its avatar, a hashtag its icon.
 */
class MentionImageLoader : BaseBindingAdapter() {

    fun loadPersonAvatar(imageView: ImageView, item: SearchItem?) {
        if (item?.type == SearchItemType.PERSON) {
            imageView.visibility = View.VISIBLE
            loadUserAvatar(imageView, item.imgUrl)
        } else {
            imageView.visibility = View.GONE
        }
    }

    fun showHashtagIcon(imageView: ImageView, item: SearchItem?) {
        imageView.visibility = if (item?.type == SearchItemType.HASHTAG) View.VISIBLE else View.GONE
    }
}
