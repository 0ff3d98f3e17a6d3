/*
 * Wraps the inflated layout in a new SwipeBackLayout before handing it to the activity, and
 * forwards the edge setting to it.
 */
package gl.quest.custom;

import android.support.v7.app.AppCompatActivity;

/**
 * Activity whose content sits in a SwipeBackLayout, so it can be swiped away from an edge.
 */
public class SwipeBackActivity extends AppCompatActivity {

	/**
	 * Created only in setContentView(int), so setSwipeEdge must be called after that method; the
	 * other setContentView overloads do not create it.
	 */
	private SwipeBackLayout swipeBackLayout;

	@Override public void setContentView(int layoutResID) {
		swipeBackLayout = new SwipeBackLayout(this);
		getLayoutInflater().inflate(layoutResID, swipeBackLayout, true);
		super.setContentView(swipeBackLayout);
	}

	public void setSwipeEdge(SwipeBackLayout.SwipeEdge swipeEdge) {
		swipeBackLayout.setSwipeEdge(swipeEdge);
	}
}
