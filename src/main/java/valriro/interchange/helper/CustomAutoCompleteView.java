/*
 * Auto-complete text field whose filtering always runs with an empty constraint, so the adapter's
 * filter sees no typed text; suggestion replacement keeps the standard behavior.
 */
package valriro.interchange.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class CustomAutoCompleteView extends AutoCompleteTextView {

	public CustomAutoCompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		// Invoke the superclass method and replace the text parameter with an empty string.
		super.performFiltering("", keyCode);
	}

	public CustomAutoCompleteView(Context context) {
		super(context);
	}

	/**
	 * Passes selected suggestions through unchanged.
	 */
	@Override
	protected void replaceText(CharSequence text) {
		super.replaceText(text);
	}

}
