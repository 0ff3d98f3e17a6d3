/*
 * Builds one expandable hashtag row: a "#name" label, an expand icon and a FlowLayout of
 * SelectableTagView children, all inflated by bind and added to this layout. Clicking the icon
 * shows or hides the children; clicking the label or a child updates selection through the
 * MemberActionListener, with the public toggleState and tag fields carrying the parent tag's
 * state. bind must run before toggleExpanded, applySelectedStyle, toggleSelection or refresh,
 * since they use the views it looks up, and toggleState and tag must be set before the label is
 * clicked.
 */
package gl.quest.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gl.quest.R;
import gl.quest.adapter.MemberActionListener;
import gl.quest.model.HashTag;
import gl.quest.model.SubHeadTag;
import gl.quest.util.AppUtils;

import java.util.List;
import java.util.Locale;

import org.apmem.tools.layouts.FlowLayout;

public class ExpandableTagLayout extends LinearLayout {

	private FlowLayout flowLayout;
	private TextView tagLabel = null;
	/**
	 * Placeholder with empty actions and always-true checks; the constructor replaces it with the
	 * caller's listener.
	 */
	private MemberActionListener<HashTag> listener = new MemberActionListener<HashTag>() {
		@Override public void clear() {}
		@Override public void setFlag(HashTag item, boolean allowEmpty) {}
		@Override public boolean contains(HashTag item) {
			return true;
		}
		@Override public boolean matches(HashTag item, HashTag other, boolean allowEmpty) {
			return true;
		}
		@Override public void setOther(HashTag item, boolean allowEmpty) {}
	};
	private View container;
	/**
	 * Used only by toggleSelection, where it holds the selected style state, not the flow layout's
	 * visibility.
	 */
	private boolean expanded = false;

	private int iconTint;
	public SubHeadTag toggleState = null;
	public HashTag tag = null;

	private ImageView expandIcon;
	private boolean selectionEnabled = false;
	private Context context;

	/**
	 * Selected gives a filled background with white text and icon, unselected the orange-accent
	 * style; iconTint is kept so toggleExpanded can reapply it after swapping the icon image.
	 */
	private void applySelectedStyle(boolean isSelected) {
		if (isSelected) {
			container.setBackgroundResource(R.drawable.onboarding_skill_back);
			iconTint = ContextCompat.getColor(context, android.R.color.white);
			expandIcon.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
			tagLabel.setTextColor(getContext().getResources().getColor(android.R.color.white));
		} else {
			container.setBackgroundResource(R.drawable.onboarding_skill_chosen_back);
			tagLabel.setTextColor(getContext().getResources().getColor(R.color.colorEditOrange));
			iconTint = ContextCompat.getColor(context, R.color.colorEditOrange);
			expandIcon.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
		}
	}

	private void toggleExpanded() {
		if (flowLayout.getVisibility() == VISIBLE) {
			expandIcon.setImageResource(R.drawable.ic_expand_skill);
			AppUtils.instance.logMessage("Expand");
			flowLayout.setVisibility(GONE);
		} else {
			AppUtils.instance.logMessage("Collapse");
			flowLayout.setVisibility(VISIBLE);
			expandIcon.setImageResource(R.drawable.ic_collapse_skill);
		}
		// Zero means applySelectedStyle has not run yet, so the icon falls back to the unselected
		// orange tint.
		if (iconTint == 0) {
			iconTint = ContextCompat.getColor(context, R.color.colorEditOrange);
		}
		expandIcon.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
	}

	public ExpandableTagLayout(Context context, boolean hasSelection, MemberActionListener<HashTag> listener) {
		super(context);
		this.selectionEnabled = hasSelection;
		this.listener = listener;
		this.context = context;
	}

	public void bind(String tagName, List<HashTag> subTags) {

		final LinearLayout itemView = (LinearLayout) inflate(getContext(), R.layout.layout_tag_expand, null);
		this.flowLayout = (FlowLayout) itemView.findViewById(R.id.itemHorizontalFL);
		tagLabel = (TextView) itemView.findViewById(R.id.tagsTextView);
		expandIcon = (ImageView) itemView.findViewById(R.id.tagsImageView);
		tagLabel.setText(String.format(Locale.US, "#%s", tagName));
		container = itemView.findViewById(R.id.tagsLinearLay);

		expandIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleExpanded();
			}
		});

		tagLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Already chosen: if the listener holds this tag, flip its like-tag flag, copy it
				// into the tag, notify and restyle, else hand the tag to setOther. Not chosen:
				// select it and mark it liked. The listener is cleared afterwards in both cases.
				if (toggleState.getChosen()) {
					if (listener.contains(tag)) {
						toggleState.setChosenLikeTag(!toggleState.getChosenLikeTag());
						tag.setChosen(toggleState.getChosenLikeTag());
						listener.setFlag(tag, false);
						applySelectedStyle(toggleState.getChosenLikeTag());
					} else {
						AppUtils.instance.logMessage("REMOVE");
						listener.setOther(tag, false);
					}
				} else {
					AppUtils.instance.logMessage("ADD");
					toggleSelection();
					listener.contains(tag);
					listener.setFlag(tag, false);
					toggleState.setChosenLikeTag(true);
					tag.setChosen(toggleState.getChosenLikeTag());
				}

				listener.clear();

			}
		});

		boolean opened = false;

		if (!subTags.isEmpty()) {

			for (final HashTag hashTag : subTags) {
				final SelectableTagView tagView = new SelectableTagView(getContext(), true);
				tagView.setText(hashTag.getText());
				tagView.tag = hashTag;
				tagView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.clear();
						// The child toggles only when the listener accepts the pair of parent tag
						// and this sub tag.
						if (listener.matches(tag, hashTag, false)) ((SelectableTagView) v).toggle();
					}
				});
				// If any sub tag arrives chosen, the list is toggled once after the loop, flipping
				// the visibility inflated from the layout.
				if (hashTag.getChosen()) opened = true;
				flowLayout.addView(tagView);
			}

			if (opened) toggleExpanded();

		} else {
			// With no sub tags the row becomes a centred plain label, with 15 dp right padding in
			// place of the hidden icon.
			container.setPadding(0, 0, (int) AppUtils.instance.dpToPx(15), 0);
			tagLabel.setGravity(Gravity.CENTER);
			flowLayout.setVisibility(GONE);
			expandIcon.setVisibility(GONE);
		}


		addView(itemView);

	}

	/**
	 * Returns the new state, or false with no change when selection was disabled in the
	 * constructor.
	 */
	public boolean toggleSelection() {
		if (selectionEnabled) {
			expanded = !expanded;
			applySelectedStyle(expanded);
			if (toggleState != null) {
				toggleState.setChosen(expanded);
			}
			return expanded;
		} else {
			return false;
		}
	}

	public void refresh() {

		// Only chosen tags are restyled, from their like-tag flag; toggleState must be non-null
		// here.
		if (toggleState.getChosen()) {
			applySelectedStyle(toggleState.getChosenLikeTag());
		}

	}

}
