/*
 * Builds a wrap-content chip in code: the tag layout's text, recolored and labelled, on the "more"
 * background with padding.
 */
package gl.quest.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.util.AppUtils;

/**
 * "Add more" chip shown after a quest's skill chips; it takes no clicks itself, so a tap reaches
 * the container it is added to.
 */
public class AddMoreTagView extends LinearLayout {

	public AddMoreTagView(Context context, String label) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		// Inflated without a parent, so the returned view is the layout's root, which the cast
		// requires to be a TextView.
		TextView text = (TextView) inflate(context, R.layout.custom_tag_view, null);
		text.setTextColor(getResources().getColor(R.color.colorHashtagQuest));
		text.setText(label);
		addView(text);
		setBackgroundResource(R.drawable.hashtag_back_more);
		// At density 2, 10dp and 6dp become 20px and 12px; the int cast drops any fraction.
		int horizontal = (int) AppUtils.instance.dpToPx(10);
		int vertical = (int) AppUtils.instance.dpToPx(6);
		setPadding(horizontal, vertical, horizontal, vertical);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
