/*
 * A hashtag chip with an optional check icon that also estimates its own width in pixels.
 * highlighted and checkable feed bind, which adds the icon, an optional spacer and the label, then
 * styles the chip once attached.
 */
package gl.quest.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.model.HashTag;
import gl.quest.util.AppUtils;

import java.util.Locale;

public class TagView extends LinearLayout {

	private ImageView checkIcon = null;
	public String text = "";
	public boolean highlighted = false;
	/**
	 * Stays 0 until bind runs.
	 */
	public int tagWidth = 0;
	public boolean checkable = false;
	public HashTag hashTag;

	public TagView(Context context) {
		super(context);
	}

	public TagView(Context context, HashTag tag) {
		super(context);
		this.hashTag = tag;
	}


	private void addCheckIcon() {
		checkIcon = new ImageView(getContext());
		// Raw pixels; the same 30 px is added to tagWidth when checkable.
		checkIcon.setLayoutParams(new LayoutParams(30, 30));
		checkIcon.setBackgroundResource(R.drawable.ic_hashtag_checked);
		addView(checkIcon);
	}

	private void setOuterMargins(int left, int top, int right, int bottom) {
		final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
		// Skipped while the view has no layout params, leaving margins unset.
		if (params != null) {
			params.setMargins(left, top, right, bottom);
		}
	}

	private void addLabel(String text) {
		final TextView label = (TextView) inflate(getContext(), R.layout.custom_tag_view, null);
		if (highlighted) {
			label.setTextColor(getContext().getResources().getColor(R.color.colorHashtagQuest));
			label.setText(String.format(Locale.US, "%s", text));
		} else {
			label.setTextColor(getContext().getResources().getColor(android.R.color.white));
			label.setText(String.format(Locale.US, "#%s", text));
		}
		label.setTextSize(14);
		addView(label);

		// Measures the bare text without "#" at 14 sp, then adds 20 px and twice 14 dp; a 100 px
		// text with dpToPx(14) returning 42 gives 204, or 234 when checkable.
		final Rect textBounds = new Rect();
		label.getPaint().getTextBounds(text, 0, text.length(), textBounds);
		tagWidth = textBounds.width()+20+(int) AppUtils.instance.dpToPx(14)*2;
		if (checkable) {
			tagWidth += 30;
		}
	}

	public void bind(String text, boolean checkable) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		this.text = text;
		this.checkable = checkable;
		final Space space = new Space(getContext());
		space.setLayoutParams(new LayoutParams(12, 1));
		// The icon is always added, only hidden when not checkable, so setCheckVisible can show it
		// later once bind has run.
		addCheckIcon();
		if (!checkable) {
			checkIcon.setVisibility(GONE);
		}
		if (!highlighted && checkable) {
			addView(space);
		}
		addLabel(text);

		post(new Runnable() {
			@Override public void run() {
				if (highlighted) {
					setBackgroundResource(R.drawable.hashtag_back_more);
					setPadding((int) AppUtils.instance.dpToPx(10), (int) AppUtils.instance.dpToPx(6), (int) AppUtils.instance.dpToPx(10), (int) AppUtils.instance.dpToPx(6));
				} else {
					setBackgroundResource(R.drawable.hashtag_back);
					setPadding((int) AppUtils.instance.dpToPx(14), (int) AppUtils.instance.dpToPx(8), (int) AppUtils.instance.dpToPx(14), (int) AppUtils.instance.dpToPx(8));
				}
				// Raw pixel margins, unlike the dp-based padding above.
				setOuterMargins(10, 15, 10, 15);
			}
		});

	}

	public void setCheckVisible(boolean checked) {
		checkIcon.setVisibility((checked)?VISIBLE:GONE);
	}

}
