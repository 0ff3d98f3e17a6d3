/*
 * Links typed '#' and '@' words to suggestion callbacks and turns picked suggestions into
 * TokenSpans. Every edit runs afterTextChanged, which first removes spans whose text changed and
 * then calls checkSuggestion. checkSuggestion uses findTrigger to locate the trigger before the
 * cursor and keeps the running suggestion in suggestionType and triggerStart. insertSpan reads
 * triggerStart to know which word to replace. getFormattedText and setPost are the two directions
 * of one mapping between spans and stored tokens.
 */
package gl.quest.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import gl.quest.model.Post;
import gl.quest.util.AppUtils;
import gl.quest.util.PostTextUtils;

/**
 * Post editor with #skill and @person spans. Typing '#' or '@' at the start of a word opens a
 * suggestion (the callback gets the trigger, then the word typed after it); a picked suggestion
 * replaces that word with a span. formattedText writes the spans in the stored post format of
 * PostTextUtils ("#[skill]", "@[userId]"); setPost reads that format back into spans.
 */
public class CommentEditText extends AppCompatEditText {

	public enum Type { TAG, USER }

	/**
	 * Call order for one suggestion: onHashtagTriggered or onPersonTriggered once when it starts,
	 * then onSuggestionSelected after every edit while it runs (also with an empty word right
	 * after the trigger), then onRefreshRequested once when it ends.
	 */
	public interface Callback {
		/** The running suggestion ended: its trigger was deleted, a space typed or a suggestion inserted. */
		void onRefreshRequested();
		void onHashtagTriggered();
		void onPersonTriggered();
		/** The word typed after the trigger changed; text is that word without the trigger. */
		void onSuggestionSelected(Type type, String text);
	}

	/** A skill or person shown as "#name" / "@Full Name"; id is the user id of a person. */
	private static class TokenSpan extends CharacterStyle implements UpdateAppearance {
		final Type type;
		final String shown;
		final String id;

		TokenSpan(Type type, String shown, String id) {
			this.type = type;
			this.shown = shown;
			this.id = id;
		}

		/**
		 * Only the text colour changes, so the span affects appearance and not layout.
		 */
		@Override public void updateDrawState(TextPaint tp) {
			tp.setColor(PostTextUtils.INSTANCE.highlightColor());
		}
	}

	private Callback callback;
	/**
	 * Null here together with triggerStart -1 means no suggestion is running; checkSuggestion
	 * always sets or clears both together.
	 */
	private Type suggestionType = null;
	/**
	 * Index of the '#' or '@' of the running suggestion, which insertSpan uses as the start of the
	 * word to replace.
	 */
	private int triggerStart = -1;

	public CommentEditText(Context context) {
		super(context);
		init();
	}

	public CommentEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override public void afterTextChanged(Editable s) {
				// A span whose text was edited becomes plain text again.
				for (TokenSpan span : s.getSpans(0, s.length(), TokenSpan.class)) {
					// Compares the span's current text with the text it was created with. For
					// example, deleting the final 'a' of a "#java" span leaves "#jav", so the span
					// is removed and getFormattedText then writes those characters as plain text.
					if (!s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(span.shown)) {
						s.removeSpan(span);
					}
				}
				// Runs after span cleanup so that findTrigger, which skips '#' and '@' inside
				// spans, sees a trigger freed by the removal.
				checkSuggestion(s);
			}
		});
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/** Starts a suggestion of the given type, as if its trigger had been typed at the cursor. */
	public void setSuggestionType(Type type) {
		Editable s = getText();
		// getSelectionStart can be -1 when there is no selection; clamping puts the trigger at the
		// start instead.
		int pos = Math.max(getSelectionStart(), 0);
		String trigger = type == Type.TAG ? "#" : "@";
		// A space is added so that the trigger starts a word, which findTrigger requires. For
		// example, "hi" with the cursor at the end becomes "hi #".
		if (pos > 0 && !Character.isWhitespace(s.charAt(pos - 1))) {
			trigger = " " + trigger;
		}
		s.insert(pos, trigger);
		setSelection(pos + trigger.length());
		requestFocus();
	}

	/** Replaces the word of the running suggestion (or inserts at the cursor) with a span. */
	public void insertSpan(Type type, String text, String id) {
		Editable s = getText();
		String shown = (type == Type.TAG ? "#" : "@") + text;
		int end = Math.max(getSelectionStart(), 0);
		// triggerStart is used only when it does not lie past the cursor; otherwise nothing is
		// replaced and the span goes in at the cursor. For example, with "hi #ja", the cursor at 6
		// and triggerStart 3, "#ja" becomes "#java " with the span over 3..8 and the cursor at 9.
		int start = (triggerStart >= 0 && triggerStart <= end) ? triggerStart : end;
		// The trailing space ends the word, so the next characters typed are not taken as part of
		// the suggestion.
		s.replace(start, end, shown + " ");
		// With exclusive edges, text typed right before or after the span stays outside it. The
		// span's text therefore still matches shown, and afterTextChanged keeps the span.
		s.setSpan(new TokenSpan(type, shown, id), start, start + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setSelection(start + shown.length() + 1);
		// The cursor now sits after the space, so findTrigger returns -1 and a running suggestion
		// ends with onRefreshRequested.
		checkSuggestion(s);
	}

	/** The text in the stored post format: skill spans as "#[skill]", person spans as "@[userId]". */
	public String getFormattedText() {
		final Editable s = getText();
		TokenSpan[] spans = s.getSpans(0, s.length(), TokenSpan.class);
		// Spans are sorted by start so that the gaps between them are copied in text order.
		Arrays.sort(spans, new Comparator<TokenSpan>() {
			@Override public int compare(TokenSpan a, TokenSpan b) {
				return s.getSpanStart(a) - s.getSpanStart(b);
			}
		});
		StringBuilder out = new StringBuilder();
		int pos = 0;
		for (TokenSpan span : spans) {
			// Copies the plain text between the previous span's end and this span's start.
			out.append(s, pos, s.getSpanStart(span));
			if (span.type == Type.TAG) {
				// substring(1) drops the leading '#' so that only the skill name goes into the
				// token.
				out.append(PostTextUtils.INSTANCE.hashtagToken(span.shown.substring(1)));
			} else if (span.id != null) {
				out.append(PostTextUtils.INSTANCE.mentionToken(span.id));
			} else {
				// A person span without an id is written as its display text, so it becomes plain
				// text in the stored post.
				out.append(span.shown);
			}
			pos = s.getSpanEnd(span);
		}
		out.append(s, pos, s.length());
		return out.toString();
	}

	/** Shows a stored post for editing, its skills and known mentions as spans. */
	public void setPost(Post post) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		String message = post.getMessage();
		if (message != null) {
			// Matched tokens that are neither hashtags nor mentions leave shown null and are
			// skipped as well.
			Matcher m = Pattern.compile(PostTextUtils.INSTANCE.tagPattern()).matcher(message);
			int pos = 0;
			while (m.find()) {
				String token = m.group();
				String shown = null;
				Type type = Type.TAG;
				String id = null;
				if (PostTextUtils.INSTANCE.isHashtag(token)) {
					shown = PostTextUtils.INSTANCE.formatHashtag(token);
				} else if (PostTextUtils.INSTANCE.isMention(token)) {
					type = Type.USER;
					id = PostTextUtils.INSTANCE.getMentionId(token);
					shown = AppUtils.instance.getMentionForId(post, id);
				}
				// A mention of a user the post does not carry stays as stored.
				if (shown == null) continue;
				// pos advances only past converted tokens, so a skipped token is copied unchanged
				// as part of the next gap.
				text.append(message, pos, m.start());
				int start = text.length();
				text.append(shown);
				text.setSpan(new TokenSpan(type, shown, id), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				pos = m.end();
			}
			text.append(message, pos, message.length());
		}
		setText(text);
		// Puts the cursor at the end of the loaded text; with a null message the text is empty and
		// the cursor is at 0.
		setSelection(getText().length());
	}

	private void checkSuggestion(Editable s) {
		int cursor = getSelectionStart();
		int start = findTrigger(s, cursor);
		// The suggestion ends when no trigger is found or the trigger found is a different one. A
		// new trigger found on the same pass is then started below.
		if (suggestionType != null && start != triggerStart) {
			suggestionType = null;
			triggerStart = -1;
			if (callback != null) callback.onRefreshRequested();
		}
		if (start < 0) return;
		if (suggestionType == null) {
			// The trigger character alone decides the type; anything found by findTrigger that is
			// not '#' is '@'.
			suggestionType = s.charAt(start) == '#' ? Type.TAG : Type.USER;
			triggerStart = start;
			if (callback != null) {
				if (suggestionType == Type.TAG) callback.onHashtagTriggered();
				else callback.onPersonTriggered();
			}
		}
		// The word runs from just after the trigger up to the cursor. For example, "#ja" gives
		// "ja", and a cursor right after '#' gives "".
		if (callback != null) callback.onSuggestionSelected(suggestionType, s.subSequence(start + 1, cursor).toString());
	}

	/** Index of the '#' or '@' that starts the word ending at the cursor, or -1. */
	private int findTrigger(Editable s, int cursor) {
		// Scans back from the character before the cursor; a cursor of 0 or -1 skips the loop and
		// returns -1.
		for (int i = cursor - 1; i >= 0; i--) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c)) return -1;
			if (c == '#' || c == '@') {
				boolean wordStart = i == 0 || Character.isWhitespace(s.charAt(i - 1));
				// The trigger counts only at the start of a word and outside any TokenSpan, so a
				// finished "#java" span does not reopen a suggestion.
				return wordStart && s.getSpans(i, i + 1, TokenSpan.class).length == 0 ? i : -1;
			}
		}
		return -1;
	}
}
