/*
 * Frame that switches one area between a loading spinner, a message or error panel and a
 * RecyclerView list, hiding the other children for each state. The three children are looked up
 * after the bundled layout is inflated in onFinishInflate, so the state methods must not run
 * before then. Setup then gives the list a vertical layout manager, spacing decoration and an edge
 * glow in the Beacon primary colour. showAdapter attaches an adapter and switches to content, and
 * showError also logs the exception when Beacon logging is on.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.graphics.Rect
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EdgeEffect
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.store.ViewState
import com.melvinia.beacon.ui.R
import timber.log.Timber

internal class BeaconDataView : FrameLayout {

	/**
	 * Assigned in onFinishInflate; reading any of these three earlier throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var messageView: BeaconMessageView
	lateinit var recyclerView: RecyclerView
	lateinit var loadingView: ProgressBar

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	private fun setupRecyclerView() {
		val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
		recyclerView.layoutManager = layoutManager
		recyclerView.addItemDecoration(SpacingItemDecoration(context))
		recyclerView.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
			override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
				// Read each time the RecyclerView asks for an edge effect, so the overscroll glow
				// takes the Beacon primary colour.
				val accentColor = BeaconComponent.getValue(context).colors.primaryColor
				/**
				 * Let's apply [android.widget.EdgeEffect] style for our recyclerView
				 */
				return EdgeEffect(view.context).apply {
					color = accentColor
				}
			}
		}
	}

	fun showContent() {
		show()
		loadingView.hide()
		messageView.hide()
		recyclerView.show()
	}

	fun <VH : RecyclerView.ViewHolder> showAdapter(adapter: RecyclerView.Adapter<VH>) {
		recyclerView.adapter = adapter
		showContent()
	}

	fun showError(errorState: ViewState.Error, action: (() -> Unit)?) {
		show()
		loadingView.hide()
		recyclerView.hide()
		messageView.showError(errorState, action)
		if (Beacon.logsEnabled()) {
			Timber.w(errorState.exception, "Beacon errorState: ${errorState.exception.message}")
		}
	}

	/**
	 * Unlike the other state methods this does not call show() on the frame, so the frame's own
	 * visibility stays as it was; showing the message view is left to showTitleAndDescription.
	 */
	fun showMessage(title: String, description: String) {
		messageView.showTitleAndDescription(title, description)
		loadingView.hide()
		recyclerView.hide()
	}

	fun showLoading() {
		show()
		loadingView.show()
		messageView.hide()
		recyclerView.hide()
	}

	/**
	 * Direction -1 asks whether the list can still scroll toward its top, that is, whether it is
	 * scrolled away from the start.
	 */
	fun canScrollUp() = ViewCompat.canScrollVertically(recyclerView, -1)

	override fun onFinishInflate() {
		super.onFinishInflate()
		inflate(context, R.layout.hs_beacon_view_data_view, this)
		messageView = findViewById(R.id.beacon_data_message_view)
		recyclerView = findViewById(R.id.beacon_data_recycler_view)
		loadingView = findViewById(R.id.beacon_data_loading_view)

		setupRecyclerView()
	}

	/**
	 * Each item gets half the spacing above and below, so neighbours are separated by the full
	 * amount, while the first and last items get the full spacing at the outer edge.
	 */
	class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

		private val spacingDp = 8f
		/**
		 * Converted once with the display density; at density 2.0 this is 16px, so each interior
		 * edge gets 8px.
		 */
		private val spacingPx: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
															   context.resources.displayMetrics).toInt()

		override fun getItemOffsets(outRect: Rect,
									view: View,
									parent: RecyclerView,
									state: RecyclerView.State) {

			val adapterPosition = parent.getChildAdapterPosition(view)
			// Views without an adapter position get no offsets; outRect is left as passed in.
			if (adapterPosition == RecyclerView.NO_POSITION) return

			outRect.top = spacingPx / 2
			outRect.bottom = spacingPx / 2

			if (adapterPosition == 0) {
				outRect.top = spacingPx
			}

			// With a single item both this and the position-0 case apply, giving full spacing on
			// both sides.
			if (parent.adapter != null && adapterPosition == parent.adapter!!.itemCount - 1) {
				outRect.bottom = spacingPx
			}
		}
	}
}
