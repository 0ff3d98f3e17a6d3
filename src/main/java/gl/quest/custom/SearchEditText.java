/*
 * Appends each chosen skill as a '#'-prefixed word followed by a space, putting a space first when
 * the text does not already end in whitespace.
 */
package gl.quest.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;

import java.util.List;

/**
 * Search field that takes chosen skills as "#skill " words, the form the search presenter reads.
 */
public class SearchEditText extends AppCompatEditText {

	public SearchEditText(Context context) {
		super(context);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void addSkills(List<String> skills) {
		Editable text = getText();
		for (String skill : skills) {
			// For example, "java" plus ["kotlin", "go"] gives "java #kotlin #go ". An empty list
			// changes nothing.
			if (text.length() > 0 && !Character.isWhitespace(text.charAt(text.length() - 1))) text.append(' ');
			text.append('#').append(skill).append(' ');
		}
	}
}
