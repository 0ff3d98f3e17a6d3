/*
 * A hashtag chip whose selected state is mirrored into its HashTag; setText builds the label and,
 * once attached, takes the colours from the tag's chosen flag.
 */
package gl.quest.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.model.HashTag;
import gl.quest.util.AppUtils;

public class SelectableTagView extends LinearLayout {

	public String text = null;
	public HashTag tag = null;
	private TextView label = null;
	private boolean selected = false;
	/**
	 * When false, toggle changes nothing and the chip always shows the unselected colours.
	 */
	private boolean toggleable = false;

	public SelectableTagView(Context context, boolean toggleable) {
		super(context);
		this.toggleable = toggleable;
	}

	private void setOuterMargins(int left, int top, int right, int bottom) {
		((ViewGroup.MarginLayoutParams) getLayoutParams()).setMargins(left, top, right, bottom);
	}

	private void createLabel(String text) {
		label = (TextView) inflate(getContext(), R.layout.tag_textview, null);
		label.setText(String.format("#%s", text));
		this.text = text;
		addView(label);
	}

	private void updateColors(boolean selected) {
		if (!selected) {
			setBackgroundResource(R.drawable.onboarding_skill_chosen_back);
			this.label.setTextColor(getContext().getResources().getColor(R.color.colorOnBoardingBack));
		} else {
			setBackgroundResource(R.drawable.oboarding_skill_chosen_back_child);
			this.label.setTextColor(getContext().getResources().getColor(R.color.colorImagePickerTextButton));
		}
	}

	/**
	 * Returns the new state and writes it into the tag when one is set; setText must run first,
	 * since updateColors uses the label.
	 */
	public boolean toggle() {
		if (toggleable) {
			selected = !selected;
			updateColors(selected);
			if (tag != null) {
				tag.setChosen(selected);
			}
			return selected;
		}
		return false;
	}

	public void setText(String text) {

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		createLabel(text);
		// Deferring lets the caller assign tag after setText, as ExpandableTagLayout does, and
		// still have selected and the colours read from tag.getChosen when the runnable runs; the
		// margin cast also needs the parent's layout params by then.
		post(new Runnable() {
			@Override public void run() {
				if (toggleable && tag != null) {
					selected = tag.getChosen();
				}
				updateColors((toggleable && tag != null)&&tag.getChosen());
				setPadding((int) AppUtils.instance.dpToPx(14), (int) AppUtils.instance.dpToPx(6), (int) AppUtils.instance.dpToPx(14), (int) AppUtils.instance.dpToPx(6));
				setOuterMargins((int) AppUtils.instance.dpToPx(6), (int) AppUtils.instance.dpToPx(5), (int) AppUtils.instance.dpToPx(6), (int) AppUtils.instance.dpToPx(5));
			}
		});

	}

}
