package textfield;

import android.widget.EditText;

/**
 * Stand-in for the text field end-icon delegate that adapter.ClickDispatcher clicks: the field it
 * serves, and refresh() that brings the end icon in line with the field's text.
 */
public class ClearTextDelegate {
    public EditText editText;
    public android.view.View endIcon;

    public void refresh() {
        if (editText != null && endIcon != null) {
            endIcon.setVisibility(editText.getText() != null && editText.getText().length() > 0
                    ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
}
