/*
 * Animates a view's height by rewriting its layout height on each frame and requesting layout.
 * Expanding needs setTargetHeight before the animation starts. Collapsing measures the content
 * itself, so setTargetHeight has no effect there.
 */
package gl.quest.util

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Animates a view's height: expanding runs from its current height to the target height,
 * collapsing from its current height back to the height its content needs (ending wrap_content).
 */
class SlideAnimation(private val view: View, private val expand: Boolean) : Animation() {
    /**
     * Read from the view in initialize, when the animation starts.
     */
    private var startHeight = 0
    private var endHeight = 0

    /**
     * Used only when expanding; for collapsing initialize overwrites this value.
     */
    fun setTargetHeight(height: Int) {
        endHeight = height
    }

    /**
     * Animation calls initialize before the first frame, so the height read here is the height at
     * the start.
     */
    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        startHeight = view.height
        if (!expand) {
            // Measuring with the exact width and no height limit gives the height the content
            // needs.
            view.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            endHeight = view.measuredHeight
        }
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // Linear between the two heights, e.g. 100 to 300 at 0.5 gives 200. A finished collapse
        // sets wrap_content, so later content changes resize the view.
        view.layoutParams.height = if (!expand && interpolatedTime >= 1f) ViewGroup.LayoutParams.WRAP_CONTENT
                else (startHeight + (endHeight - startHeight) * interpolatedTime).toInt()
        view.requestLayout()
    }

    /**
     * Tells the framework the view's bounds change, so layout runs during the animation.
     */
    override fun willChangeBounds() = true
}
