/*
 * Passes touches to a ViewDragHelper, whose DragCallback limits the drag to one axis and one
 * direction from swipeEdge. On release, the callback picks dismiss or return and settles there,
 * with computeScroll driving the settle frames. onViewPositionChanged finishes the activity once
 * the content has moved a full screen size.
 */
package gl.quest.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds an activity's content and lets the user drag it away from the swipe edge; let go past a
 * third of the screen (or flung), the content slides out and the activity finishes, otherwise it
 * slides back.
 */
public class SwipeBackLayout extends FrameLayout {

	public enum SwipeEdge { LEFT, TOP, RIGHT, BOTTOM }

	private SwipeEdge swipeEdge = SwipeEdge.LEFT;
	private final ViewDragHelper dragHelper;

	public SwipeBackLayout(Context context) {
		super(context);
		// Sensitivity 1f leaves the helper's default touch slop unchanged.
		dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
	}

	public void setSwipeEdge(SwipeEdge swipeEdge) {
		this.swipeEdge = swipeEdge;
	}

	private boolean horizontal() {
		return swipeEdge == SwipeEdge.LEFT || swipeEdge == SwipeEdge.RIGHT;
	}

	/** +1 when content moves right/down as it leaves, -1 when it moves left/up. */
	private int direction() {
		return (swipeEdge == SwipeEdge.LEFT || swipeEdge == SwipeEdge.TOP) ? 1 : -1;
	}

	@Override public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Always consumes the event so the drag helper receives the rest of the gesture.
		return true;
	}

	@Override public void computeScroll() {
		// Keeps redrawing until the settle started in onViewReleased reaches its end position.
		if (dragHelper.continueSettling(true)) postInvalidateOnAnimation();
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override public boolean tryCaptureView(View child, int pointerId) {
			// Any child can be dragged, and the drag can start anywhere on it, not only at the
			// edge.
			return true;
		}

		@Override public int getViewHorizontalDragRange(View child) {
			// A zero range on the other axis keeps the helper from capturing drags along it.
			return horizontal() ? getWidth() : 0;
		}

		@Override public int getViewVerticalDragRange(View child) {
			return horizontal() ? 0 : getHeight();
		}

		@Override public int clampViewPositionHorizontal(View child, int left, int dx) {
			if (!horizontal()) return 0;
			// Keeps the content between its resting place and one full width toward the leaving
			// side. For example, with LEFT and width 1080, left stays within 0..1080; with RIGHT
			// it stays within -1080..0.
			return direction() > 0 ? Math.max(0, Math.min(left, getWidth())) : Math.min(0, Math.max(left, -getWidth()));
		}

		@Override public int clampViewPositionVertical(View child, int top, int dy) {
			if (horizontal()) return 0;
			return direction() > 0 ? Math.max(0, Math.min(top, getHeight())) : Math.min(0, Math.max(top, -getHeight()));
		}

		@Override public void onViewReleased(View child, float xvel, float yvel) {
			int size = horizontal() ? getWidth() : getHeight();
			int offset = Math.abs(horizontal() ? child.getLeft() : child.getTop());
			float velocity = (horizontal() ? xvel : yvel) * direction();
			// size / 3 is integer division, so with width 1080 the drag must pass 360 px.
			// Multiplying by direction makes a fling toward the leaving side positive, and it must
			// be faster than ten times the helper's minimum fling velocity.
			boolean dismiss = offset > size / 3 || velocity > dragHelper.getMinVelocity() * 10;
			int end = dismiss ? size * direction() : 0;
			// The settle target on the unused axis is 0, matching the clamp on that axis.
			dragHelper.settleCapturedViewAt(horizontal() ? end : 0, horizontal() ? 0 : end);
			postInvalidateOnAnimation();
		}

		@Override public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			int size = horizontal() ? getWidth() : getHeight();
			// Finishes only when the content reaches a full screen size, which happens at the end
			// of a dismiss settle. Setting no pending transition avoids an exit animation over
			// content that is already off screen. A zero size or a non-Activity context never
			// finishes.
			if (size > 0 && Math.abs(horizontal() ? left : top) >= size && getContext() instanceof Activity) {
				((Activity) getContext()).finish();
				((Activity) getContext()).overridePendingTransition(0, 0);
			}
		}
	}
}
