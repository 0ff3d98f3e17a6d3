/*
 * Draws a drawable divider between the children of a RecyclerView laid out by a
 * LinearLayoutManager, in either orientation. getItemOffsets reserves the divider's intrinsic
 * height (vertical) or width (horizontal) before every item but adapter position 0, and onDrawOver
 * paints the divider at the leading edge of each visible child, optionally also after the last
 * one. All settings live on the decoration and are written through the inner Builder; with no
 * divider set, both callbacks do nothing beyond the base class.
 */
package gl.quest.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private int dividerSize;
	private Drawable divider;
	private Context context;

	private boolean showFirstDivider = false;
	private boolean showLastDivider = false;
	/**
	 * A colour resource id with no setter; each draw resolves it through context, so setContext
	 * must be called before the first draw.
	 */
	private int dividerColor = android.R.color.background_light;

	private boolean inset = false;

	/**
	 * Any other layout manager throws IllegalStateException, which reaches both callbacks once a
	 * divider is set.
	 */
	private int getOrientation(RecyclerView parent) {
		if (parent.getLayoutManager() instanceof LinearLayoutManager) {
			LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
			return layoutManager.getOrientation();
		} else {
			throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
		}
	}

	private DividerItemDecoration() {}

	public static Builder newBuilder() {
		// Builder is an inner class, so it needs an enclosing decoration; its setters write
		// straight into that instance, and build returns that same object, so setters called after
		// build still change it.
		return new DividerItemDecoration().new Builder();
	}

	@Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		if (this.divider == null) {
			return;
		}
		// Position 0 gets no offset; each later item gets one divider-sized gap on its leading
		// edge.
		if (parent.getChildPosition(view) < 1) {
			return;
		}
		if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
			outRect.top = this.divider.getIntrinsicHeight();
		} else {
			outRect.left = this.divider.getIntrinsicWidth();
		}
	}

	@Override public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (this.divider == null) {
			super.onDrawOver(c, parent, state);
			return;
		}
		int top;
		// Only the cross-axis bounds are fixed here; the loop recomputes the main-axis pair for
		// each child.
		int left = 0;
		int right;
		int bottom;
		int size;
		final int orientation = getOrientation(parent);
		final int n = parent.getChildCount();
		if (orientation == LinearLayoutManager.VERTICAL) {
			size = divider.getIntrinsicHeight();
			left = parent.getPaddingLeft();
			right = parent.getWidth() - parent.getPaddingRight();
			bottom = 0;
			top = 0;
		} else {
			size = divider.getIntrinsicWidth();
			top = parent.getPaddingTop();
			bottom = parent.getHeight() - parent.getPaddingBottom();
			right = 0;
		}
		// i counts visible children, so skipping index 0 omits the divider before whichever child
		// is first on screen.
		for (int i = (!showFirstDivider ? 1 : 0); i < n; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (orientation == LinearLayoutManager.VERTICAL) {
				// A child with top 200, a 4 px top margin and a 2 px divider gets top 196 and
				// bottom 198.
				top = child.getTop() - params.topMargin;
				bottom = top + size;
			} else {
				left = child.getLeft() - params.leftMargin;
				right = left + size;
			}
			// In vertical orientation both edges are divided by dividerSize, so dividerSize must be
			// set non-zero before drawing or integer division throws. With left 0, right 1080 and
			// dividerSize 10, the bounds run from 108 to 1080, or to 972 with inset.
			divider.setBounds((orientation == LinearLayoutManager.VERTICAL)?(left+right)/dividerSize:left, top, (inset && orientation == LinearLayoutManager.VERTICAL)?right-right/dividerSize:right, bottom);
			// DARKEN keeps the darker of each divider pixel and the resolved colour; the filter is
			// reapplied on every draw.
			divider.setColorFilter(context.getResources().getColor(dividerColor), PorterDuff.Mode.DARKEN);
			divider.draw(c);
		}
		// The trailing divider starts just past the last visible child's bottom or right margin.
		if (showLastDivider && n > 0) {
			View child = parent.getChildAt(n - 1);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (orientation == LinearLayoutManager.VERTICAL) {
				top = child.getBottom() + params.bottomMargin;
				bottom = top + size;
			} else {
				left = child.getRight() + params.rightMargin;
				right = left + size;
			}
			divider.setBounds((orientation == LinearLayoutManager.VERTICAL)?(left+right)/dividerSize:left, top, (inset && orientation == LinearLayoutManager.VERTICAL)?right-right/dividerSize:right, bottom);
			divider.setColorFilter(context.getResources().getColor(dividerColor), PorterDuff.Mode.DARKEN);
			divider.draw(c);
		}

	}

	public class Builder {

		public Builder setDividerSize(int dividerSize) {
			DividerItemDecoration.this.dividerSize = dividerSize;
			return this;
		}

		public Builder setContext(Context context) {
			DividerItemDecoration.this.context = context;
			return this;
		}

		private Builder() {}
		public Builder setDivider(Drawable divider) {
			DividerItemDecoration.this.divider = divider;
			return this;
		}
		public Builder setInset(boolean inset) {
			DividerItemDecoration.this.inset = inset;
			return this;
		}
		public Builder setShowFirstAndLastDividers(boolean first, boolean last) {
			DividerItemDecoration.this.showFirstDivider = first;
			DividerItemDecoration.this.showLastDivider = last;
			return this;
		}

		public DividerItemDecoration build() {
			return DividerItemDecoration.this;
		}

	}

}
