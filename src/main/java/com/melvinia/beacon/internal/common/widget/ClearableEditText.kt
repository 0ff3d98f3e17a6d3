/*
 * Adds a tinted clear icon at the end of an edit text. The icon shows while the field is focused
 * and holds text, and tapping it empties the field. The view registers itself as its own touch,
 * focus and text listener through the superclass. Its overridden listener setters only store a
 * caller's listener, which is consulted after the view's own handling.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.melvinia.beacon.ui.R

internal class ClearableEditText(
  context: Context,
  attrs: AttributeSet
) : android.support.v7.widget.AppCompatEditText(context, attrs), TextWatcher,
    View.OnFocusChangeListener, View.OnTouchListener {

  private var focusChangeListener: View.OnFocusChangeListener? = null
  private var touchListener: View.OnTouchListener? = null
  private lateinit var clearIcon: Drawable

  init {
    initClearIcon(context)
  }

  private fun initClearIcon(context: Context) {
    // The icon is tinted with the hint colour and sized as a square of its intrinsic height.
    clearIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.hs_beacon_ic_close_dark)!!)
    DrawableCompat.setTint(clearIcon, currentHintTextColor)

    clearIcon.setBounds(
        0,
        0,
        clearIcon.intrinsicHeight,
        clearIcon.intrinsicHeight
    )

    setClearIconVisible(false)

    super.setOnTouchListener(this)
    super.setOnFocusChangeListener(this)
    addTextChangedListener(this)
  }

  /**
   * Only the right compound drawable changes, and the other three are passed back as they were.
   * The icon's visibility flag is what onTouch checks to decide whether a touch lands on it.
   */
  private fun setClearIconVisible(visible: Boolean) {
    clearIcon.setVisible(visible, false)
    val compoundDrawables = compoundDrawables
    setCompoundDrawables(
        compoundDrawables[0],
        compoundDrawables[1],
        if (visible) clearIcon else null,
        compoundDrawables[3]
    )
  }

  override fun afterTextChanged(s: Editable) {
  }

  override fun beforeTextChanged(
    s: CharSequence,
    start: Int,
    count: Int,
    after: Int
  ) {
  }

  override fun onFocusChange(
    view: View,
    hasFocus: Boolean
  ) {
    if (hasFocus) {
      setClearIconVisible(text?.isNotBlank() ?: false)
    } else {
      setClearIconVisible(false)
    }

    if (focusChangeListener != null) {
      focusChangeListener!!.onFocusChange(view, hasFocus)
    }
  }

  override fun onTextChanged(
    s: CharSequence,
    start: Int,
    before: Int,
    count: Int
  ) {
    if (isFocused) {
      setClearIconVisible(s.isNotEmpty())
    }
  }

  override fun onTouch(
    view: View,
    motionEvent: MotionEvent
  ): Boolean {
    val x = motionEvent.x.toInt()

    // The hit zone is the icon's width to the left of the right padding. With a width of 500,
    // padding of 20 and a 48-pixel icon, any x above 432 counts. Every event in that zone is
    // consumed, but only ACTION_UP clears the text and the error.
    if (clearIcon.isVisible && x > width - paddingRight - clearIcon.intrinsicWidth) {
      if (motionEvent.action == MotionEvent.ACTION_UP) {
        error = null
        setText("")
      }
      return true
    }
    if (touchListener != null && touchListener!!.onTouch(view, motionEvent)) {
      return true
    }

    return false
  }

  override fun setOnFocusChangeListener(onFocusChangeListener: View.OnFocusChangeListener) {
    this.focusChangeListener = onFocusChangeListener
  }

  override fun setOnTouchListener(onTouchListener: View.OnTouchListener) {
    this.touchListener = onTouchListener
  }
}
