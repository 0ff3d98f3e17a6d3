/*
 * Displays a circular profile image loaded from a URL through a Glide image target, falling back
 * to text initials or to hiding the whole view. Border colour and width are read from the
 * hs_beacon_AvatarView styleable in the constructor. They are applied to the CircleImageView only
 * in onFinishInflate, after the avatar layout is inflated into this view. setAvatar and
 * setImageUrl both choose between loading, initials and hiding, and differ only in what a blank
 * URL or a failed load leads to.
 */
package com.melvinia.beacon.internal.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.loadImage
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.ui.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Renders a profile picture.
 *
 * If the image url is blank or fails to load, the initials passed to [setAvatar] are shown
 * instead; without initials the view is hidden.
 */
class BeaconAvatarView @SuppressLint("CustomViewStyleable") constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int
) : RelativeLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    private val DEFAULT_BORDER_COLOR = Color.WHITE
    private val DEFAULT_BORDER_WIDTH: Int = 0

    private var borderColor = DEFAULT_BORDER_COLOR
    private var borderWidth = DEFAULT_BORDER_WIDTH

    private val initialsTextView by lazy { findViewById<AppCompatTextView>(R.id.beacon_profile_initials) }
    private val profileImageView by lazy { findViewById<CircleImageView>(R.id.beacon_profile_image) }

    init {
        // Unset attributes fall back to white and zero pixels, and the TypedArray is recycled
        // right after reading.
        context
            .obtainStyledAttributes(
                attrs,
                R.styleable.hs_beacon_AvatarView,
                defStyleAttr,
                0
            )
            .run {
                borderColor = getColor(R.styleable.hs_beacon_AvatarView_hs_beacon_border_color, DEFAULT_BORDER_COLOR)
                borderWidth = getDimensionPixelSize(R.styleable.hs_beacon_AvatarView_hs_beacon_border_width, DEFAULT_BORDER_WIDTH)
                recycle()
            }
    }

    private fun hideAvatar() {
        hide()
    }

    /**
     * Initials are hidden before loading so old text does not show while the image loads. The
     * callback runs only on failure, after the target's own failure handling.
     */
    private fun loadImage(imageUrl: String, onLoaded: () -> Unit) {
        initialsTextView.hide()
        profileImageView.loadImage(imageUrl, object : DrawableImageViewTarget(profileImageView) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                super.onResourceReady(resource, transition)
                initialsTextView.hide()
            }

            override fun onLoadFailed(drawable: Drawable?) {
                super.onLoadFailed(drawable)
                onLoaded()
            }
        })
    }

    private fun showInitials(initials: String) {
        initialsTextView.show()
        initialsTextView.text = initials
        // Fills the circle with a background colour behind the initials text.
        profileImageView.setImageResource(R.color.hs_beacon_conversation_profile_picture_bg)
    }

    /**
     * Unlike setAvatar, a blank URL or a failed load hides the whole view instead of showing
     * initials.
     */
    fun setImageUrl(imageUrl: String?) {
        if (imageUrl.isNullOrBlank()) {
            hideAvatar()
        } else {
            loadImage(imageUrl) { hideAvatar() }
        }
    }

    /**
     * Example: initials "AB" with a null URL shows the text at once. With a URL, "AB" appears only
     * if loading fails. Blank initials with no URL hide the view.
     */
    fun setAvatar(initials: String, imageUrl: String?) {
        if (imageUrl.isNullOrBlank()) {
            if (initials.isNotBlank()) {
                showInitials(initials)
            } else {
                hideAvatar()
            }
        } else {
            loadImage(imageUrl) { showInitials(initials) }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflate(context, R.layout.hs_beacon_view_avatar, this)

        // Inside run, this is the image view, so the labelled this is needed to read the outer
        // view's fields of the same names.
        profileImageView.run {
            this.borderColor = this@BeaconAvatarView.borderColor
            this.borderWidth = this@BeaconAvatarView.borderWidth
        }
    }
}
