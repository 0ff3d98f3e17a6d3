/*
 * Replaces the smooth scroller with one that takes 5 ms per inch of travel, divided by the screen
 * density to give a time per pixel.
 */
package gl.quest.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * LinearLayoutManager whose smooth scroll runs five times faster than the default one.
 */
public class SpeedyLinearLayoutManager extends LinearLayoutManager {

	private static final float MILLISECONDS_PER_INCH = 5f;

	public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
			@Override protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
				// Time per pixel is 5 / densityDpi; at 480 dpi that is about 0.0104 ms, so 1000 px
				// takes about 10 ms.
				return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
			}
		};
		scroller.setTargetPosition(position);
		startSmoothScroll(scroller);
	}
}
