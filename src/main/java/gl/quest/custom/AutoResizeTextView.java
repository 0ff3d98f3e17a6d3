/*
 * Text or size changes mark the view for refitting. At the next layout the size steps down a pixel
 * at a time from the starting size until a StaticLayout of the text fits, and each fit restarts
 * from the starting size, so shorter text grows back.
 */
package gl.quest.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * TextView that shrinks its text, from the size it was given down to 10sp, until the text fits
 * its height and its maxLines.
 */
public class AutoResizeTextView extends AppCompatTextView {

	private static final float MIN_TEXT_SIZE_SP = 10f;

	/**
	 * The size from XML or style at construction; a later setTextSize call does not change it.
	 */
	private float maxTextSize;
	private boolean needsFit = true;

	public AutoResizeTextView(Context context) {
		this(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		maxTextSize = getTextSize();
	}

	@Override protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		needsFit = true;
		requestLayout();
	}

	@Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh) needsFit = true;
	}

	@Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (changed || needsFit) {
			fitText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
					bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom());
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	private void fitText(int width, int height) {
		// Cleared first so the relayout that setTextSize requests below doesn't start another fit.
		needsFit = false;
		CharSequence text = getText();
		// With no room yet or no text, there is nothing to measure, and the current size stays.
		if (width <= 0 || height <= 0 || text.length() == 0) return;
		float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		// Example: starting at 48px with a 10sp floor of 30px at density 3, it tries 48, 47 and
		// onward, stopping at the first size that fits or at 30.
		while (size > minSize && !fits(text, paint, size, width, height)) {
			size -= 1;
		}
		if (size != getTextSize()) setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	private boolean fits(CharSequence text, TextPaint paint, float size, int width, int height) {
		paint.setTextSize(size);
		StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
		int maxLines = getMaxLines();
		// getMaxLines gives -1 when the limit is a height and Integer.MAX_VALUE by default, both
		// meaning no line limit; otherwise the line count must also fit.
		return layout.getHeight() <= height && (maxLines < 0 || maxLines == Integer.MAX_VALUE || layout.getLineCount() <= maxLines);
	}
}
