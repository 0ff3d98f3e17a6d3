/*
 * Toggles between a three-line, end-ellipsized view and the full text on each click, with the
 * expanded state kept in one boolean field.
 */
package gl.quest.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * TextView collapsed to three lines; a tap expands it to its full text and the next tap collapses
 * it again, telling expandListener each time.
 */
public class ExpandableTextView extends AppCompatTextView {

	private static final int COLLAPSED_LINES = 3;

	public interface ExpandListener {
		void onExpanded();
		void onCollapsed();
	}

	public ExpandListener expandListener;
	private boolean expanded = false;

	public ExpandableTextView(Context context) {
		// Passes null attributes to the two-argument constructor so that both constructors install
		// the same collapse setup and click toggle.
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(COLLAPSED_LINES);
		setEllipsize(TextUtils.TruncateAt.END);
		// A View holds only one OnClickListener, so setting another one from outside replaces this
		// toggle.
		setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				expanded = !expanded;
				// Integer.MAX_VALUE lines lets the text take as many lines as it needs.
				setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
				if (expandListener == null) return;
				if (expanded) expandListener.onExpanded();
				else expandListener.onCollapsed();
			}
		});
	}
}
