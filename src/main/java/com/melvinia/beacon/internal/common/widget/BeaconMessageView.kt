/*
 * Shows a message panel with an image, an optional title, an optional description and an optional
 * retry button, built from its own layout when it is inflated. Callers pick one of three show
 * methods: an error from a view state with an optional retry callback, a fixed title and
 * description, or any title, description and image. Each method sets the children's text and
 * visibility, then makes the whole view visible. Child views are looked up lazily, so none of them
 * may be touched before onFinishInflate has inflated the layout into this view.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.extensions.applyBeaconColor
import com.melvinia.beacon.internal.extensions.applyBeaconTextColour
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.store.ViewState
import com.melvinia.beacon.ui.R

internal class BeaconMessageView(
  context: Context,
  attrs: AttributeSet
) : LinearLayout(context, attrs) {

  /**
   * Lazy keeps the first lookup, so reading any of these before the layout is inflated would hold
   * on to a result taken from an empty view.
   */
  private val imageIV by lazy { findViewById<ImageView>(R.id.beacon_message_image) }

  private val titleTV by lazy { findViewById<TextView>(R.id.beacon_message_title) }

  private val descriptionTV by lazy { findViewById<TextView>(R.id.beacon_message_description) }

  private val retryButton by lazy { findViewById<Button>(R.id.beacon_message_retry_button) }

  private val stringResolver by lazy {
    BeaconComponent.getValue(context).stringResolver
  }

  /**
   * Read by onFinishInflate. Title and description start empty, so the layout's own text stays
   * unless they are changed first.
   */
  private var imageResource: Int = R.drawable.hs_beacon_ic_error

  private var title: String = ""
  private var description: String = ""

  private fun setDescription(text: String) {
    description = text
  }

  private fun setImageResoruce(resource: Int) {
    imageResource = resource
  }

  /**
   * A non-null callback shows the button with the resolver's try-again text and replaces its click
   * listener. A null callback only hides the button.
   */
  private fun setRetry(retry: (() -> Unit)?) {
    if (retry != null) {
      retryButton.text = stringResolver.tryAgainText
      retryButton.show()
      retryButton.setOnClickListener { retry() }
    } else {
      retryButton.hide()
    }
  }

  private fun setTitle(text: String) {
    title = text
  }

  fun showError(
    error: ViewState.Error,
    retry: (() -> Unit)?
  ) {
    imageIV.setImageResource(R.drawable.hs_beacon_ic_error)

    titleTV.hide()
    // The title is hidden, and the description carries the message the resolver derives from the
    // error's exception.
    descriptionTV.text = stringResolver.getErrorMessage(error.exception)
    descriptionTV.show()

    setRetry(retry)

    show()
  }

  fun showTitleAndDescription(
    title: String,
    description: String
  ) {
    titleTV.text = title
    descriptionTV.text = description
    titleTV.show()
    descriptionTV.show()
    imageIV.setImageResource(R.drawable.hs_beacon_ic_error)
    retryButton.hide()

    show()
  }

  /**
   * Blank or null text hides that view, non-blank text shows it, and the message view itself is
   * shown.
   */
  fun showMessage(
    title: String?,
    description: String?,
    @DrawableRes imageResource: Int
  ) {

    if (title.isNullOrBlank()) {
      titleTV.hide()
    } else {
      titleTV.text = title
      titleTV.show()
    }

    if (description.isNullOrBlank()) {
      descriptionTV.hide()
    } else {
      descriptionTV.text = description
      descriptionTV.show()
    }

    imageIV.setImageResource(imageResource)

    retryButton.hide()

    show()
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    View.inflate(context, R.layout.hs_beacon_view_message, this)
    imageIV.setImageResource(imageResource)

    if (title.isNotEmpty()) {
      titleTV.text = title
    }
    if (description.isNotEmpty()) {
      descriptionTV.text = description
    }

    retryButton.applyBeaconColor()
    retryButton.applyBeaconTextColour()
  }
}
