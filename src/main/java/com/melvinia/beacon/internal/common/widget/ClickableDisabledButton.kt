package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet
import com.melvinia.beacon.ui.R

/**
 * Looks disabled while still taking clicks.
 */
class ClickableDisabledButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    // Only the background changes, so the button keeps receiving clicks while it looks disabled.
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            setBackgroundResource(R.drawable.hs_beacon_button_default)
        } else {
            setBackgroundColor(resources.getColor(R.color.hs_beacon_button_disabled_bg))
        }
    }
}
