/*
 * Supplies data binding setters for relative and bold times, an open-until date, truncated names,
 * status tints and grayscale on images, Glide loading with placeholders and a ViewPager adapter,
 * and also acts as the DataBindingComponent that generated binding code asks for its binders.
 * Several setters return without touching the view when the bound value is null or a flag is
 * false, so a reused view keeps what an earlier bind set. ImageBinder, PlaceholderBinder and
 * ViewBinder extend this class, so every binder the getters create also carries all of these
 * setters.
 */
package gl.quest.binder

import android.databinding.DataBindingComponent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import de.hdodenhof.circleimageview.CircleImageView
import gl.quest.R
import gl.quest.model.MainMember
import gl.quest.model.QuestStatus
import gl.quest.util.AppUtils

/**
 * Shared binding adapters, and the data binding component whose getters return a new adapter
 * instance on every call, except getBaseBindingAdapter which returns this instance.
 */
open class BaseBindingAdapter : DataBindingComponent {

    fun setFormattedText(textView: TextView, time: String?) {
        textView.text = AppUtils.timeAgo(time)
    }


    /**
     * A null time leaves the text unchanged; otherwise the whole relative-time string gets one
     * bold span from index 0 to its length.
     */
    fun setStyledText(textView: TextView, time: String?) {
        time?.let {
            val spannable = SpannableStringBuilder()
            spannable.append(AppUtils.timeAgo(time))
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, spannable.length, 0)
            textView.text = spannable
        }
    }

    /**
     * The long-form date fills the open_until string resource; a null date keeps the previous
     * text.
     */
    fun setOpenUntil(textView: TextView, date: String?) {
        date?.let {
            textView.text = textView.context.getString(R.string.open_until, AppUtils.formatLongDate(date))
        }
    }

    /**
     * Names of 20 or more characters keep their first 20 and gain three dots, so a 25-character
     * name shows 23 characters, and a name of exactly 20 characters also gets the dots.
     */
    fun setTruncatedText(textView: TextView, name: String) {
        var result = name
        if (name.length >= 20) {
            result = name.substring(0, 20) + "..."
        }
        textView.text = result
    }

    /**
     * The color is multiplied into the image: running gives green, closed gives colorGrayLight,
     * and published, drafted and deleted keep transpanent. A null status leaves any earlier filter
     * on the view.
     */
    fun tintByStatus(imageView: ImageView, status: QuestStatus?) {
        status?.let {
            var color = R.color.transpanent
            when (status) {
                QuestStatus.published, QuestStatus.drafted, QuestStatus.deleted -> {}
                QuestStatus.running -> color = R.color.green
                QuestStatus.closed -> color = R.color.colorGrayLight
            }
            imageView.setColorFilter(ContextCompat.getColor(imageView.context, color), PorterDuff.Mode.MULTIPLY)
        }
    }

    /**
     * Same scheme with another mapping: published and deleted keep colorPrimaryDark, running is
     * green, closed is transpanent and drafted is colorGrayLight.
     */
    fun tintByStatusAlt(imageView: ImageView, status: QuestStatus?) {
        status?.let {
            var color = R.color.colorPrimaryDark
            when (status) {
                QuestStatus.published, QuestStatus.deleted -> {}
                QuestStatus.running -> color = R.color.green
                QuestStatus.closed -> color = R.color.transpanent
                QuestStatus.drafted -> color = R.color.colorGrayLight
            }
            imageView.setColorFilter(ContextCompat.getColor(imageView.context, color), PorterDuff.Mode.MULTIPLY)
        }
    }

    /**
     * Only the isMore entry gets text here, taken from its image field; loadAvatar skips loading
     * for that same entry.
     */
    fun setMemberName(textView: TextView, member: MainMember) {
        if (member.isMore) {
            textView.text = member.image
        }
    }

    fun setImageHidden(imageView: CircleImageView, hidden: Boolean) {
        imageView.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
    }

    fun setSeeAllBackground(imageView: CircleImageView, seeAll: Boolean) {
        if (seeAll) {
            imageView.background = AppUtils.getDrawable(R.drawable.main_see_all)
        }
    }

    /**
     * Saturation 0 turns the image gray and alpha 128 makes it about half transparent; false
     * restores alpha 255 and removes the filter, which also drops a tint from tintByStatus, since
     * the view holds one color filter at a time.
     */
    fun setGrayscale(imageView: ImageView, grayscale: Boolean) {
        if (grayscale) {
            //Remove saturation
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            imageView.setColorFilter(ColorMatrixColorFilter(matrix))
            imageView.imageAlpha = 128

        } else {
            //Restore colors
            imageView.imageAlpha = 255
            imageView.clearColorFilter()
        }
    }

    /**
     * Returns without loading for the isMore entry and for entries that are both suggested and
     * invited, so those views keep whatever drawable they already had.
     */
    fun loadAvatar(imageView: ImageView, model: MainMember) {
        if (model.isMore) {
            return
        }
        if (model.isSuggest && model.isInvite) {
            return
        }
        Glide.with(imageView.context).load(model.image).placeholder(R.drawable.ic_user_default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
    }

    /**
     * A null or empty URL skips Glide and sets the default background directly; otherwise that
     * same drawable shows while the URL loads.
     */
    fun loadQuestBackground(imageView: ImageView, url: String?) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(imageView.context).load(url).placeholder(R.drawable.default_quest_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
        } else {
            imageView.setImageResource(R.drawable.default_quest_bg)
        }
    }

    fun loadResourceImage(imageView: ImageView, resId: Int) {
        Glide.with(imageView.context).load(resId).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
    }

    fun loadUserAvatar(imageView: ImageView, url: String?) {
        Glide.with(imageView.context).load(url).placeholder(R.drawable.ic_user_default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
    }

    fun bindPager(viewPager: ViewPager, adapter: PagerAdapter?) {
        viewPager.adapter = adapter
    }

    override fun getMentionImageLoader(): MentionImageLoader {
        return MentionImageLoader()
    }

    override fun getPlaceholderBinder(): PlaceholderBinder {
        return PlaceholderBinder()
    }

    override fun getImageBinder(): ImageBinder {
        return ImageBinder()
    }

    override fun getUrlImageLoader(): UrlImageLoader {
        return UrlImageLoader()
    }

    override fun getViewBinder(): ViewBinder {
        return ViewBinder()
    }

    /**
     * Returns this instance instead of a new one, so the base setters run on the component itself.
     */
    override fun getBaseBindingAdapter(): BaseBindingAdapter {
        return this
    }

    override fun getAvatarImageLoader(): AvatarImageLoader {
        return AvatarImageLoader()
    }
}
