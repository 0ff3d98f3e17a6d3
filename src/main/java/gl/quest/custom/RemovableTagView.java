/*
 * A horizontal tag chip showing "#text" followed by a remove icon; clicking the icon passes this
 * view to removeListener, which must be set by then.
 */
package gl.quest.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.adapter.ItemListener;
import gl.quest.util.AppUtils;

import java.util.Locale;

public class RemovableTagView extends LinearLayout {

	public String text = null;
	public ItemListener<RemovableTagView> removeListener;

	public RemovableTagView(Context context) {
		super(context);
	}

	/**
	 * Works only after a parent has given this view margin-capable layout params, which is why
	 * setText defers the call with post.
	 */
	private void setOuterMargins(int left, int top, int right, int bottom) {
		((ViewGroup.MarginLayoutParams) getLayoutParams()).setMargins(left, top, right, bottom);
	}

	private void createLabel(String text) {
		TextView label = (TextView) inflate(getContext(), R.layout.tag_textview, null);
		label.setTextColor(getContext().getResources().getColor(R.color.colorHashtagQuest));
		label.setText(String.format(Locale.US, "#%s", text));
		// Keeps the text without the "#" prefix shown on screen.
		this.text = text;
		addView(label);
	}

	/**
	 * Each call appends a new label, spacer and icon to any existing children.
	 */
	public void setText(String text) {

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		Space space = new Space(getContext());
		space.setLayoutParams(new LayoutParams((int) AppUtils.instance.dpToPx(7), 1));
		createLabel(text);

		ImageView imageView = new ImageView(getContext());
		imageView.setImageResource(R.drawable.ic_edit_profile_skill_remove);
		imageView.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				removeListener.onItemSelected(RemovableTagView.this);
			}
		});
		addView(space);
		addView(imageView);

		// Background, padding and margins are applied after attachment, once layout params exist;
		// padding is 14 dp left and 7 dp right.
		post(new Runnable() {
			@Override public void run() {
				setBackgroundResource(R.drawable.edit_profile_skills);
				setPadding((int) AppUtils.instance.dpToPx(14), (int) AppUtils.instance.dpToPx(6), (int) AppUtils.instance.dpToPx(7), (int) AppUtils.instance.dpToPx(6));
				setOuterMargins((int) AppUtils.instance.dpToPx(6), (int) AppUtils.instance.dpToPx(5), (int) AppUtils.instance.dpToPx(6), (int) AppUtils.instance.dpToPx(5));
			}
		});

	}

}
