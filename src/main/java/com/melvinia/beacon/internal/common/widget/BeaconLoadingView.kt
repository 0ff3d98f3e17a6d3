/*
 * Inflates the loading layout into this view once inflation finishes and tints its progress bar
 * with the Beacon colour, skipping the tint in the layout editor preview.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.melvinia.beacon.internal.extensions.applyBeaconColor
import com.melvinia.beacon.ui.R

class BeaconLoadingView(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        View.inflate(context, R.layout.hs_beacon_view_loading, this)

        val progressBar = findViewById<ProgressBar>(R.id.beacon_data_loading_view)
        if (!isInEditMode) {
            progressBar.applyBeaconColor()
        }
    }
}
