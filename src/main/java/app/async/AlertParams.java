/*
 * Plain mutable fields with no checks. ItemClickHandler reads onClickListener and isSingleChoice.
 * MenuAdapter reads checkedItems, and MultiChoiceClickHandler writes each click back into it, so
 * that array is state shared between the adapter and the handler.
 */
package app.async;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

/** What an AlertDialogBuilder collects before create(). */
public final class AlertParams {
    public final Context context;
    /**
     * Taken from the context once, in the constructor.
     */
    public final LayoutInflater inflater;

    public CharSequence title;
    public View customTitleView;
    public Drawable icon;
    public int iconId;
    public CharSequence message;

    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;

    public boolean cancelable = true;
    public DialogInterface.OnCancelListener onCancelListener;
    public DialogInterface.OnKeyListener onKeyListener;

    public CharSequence[] items;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener onClickListener;
    /**
     * When set, it is indexed by row position, so it must be at least as long as the list for
     * MenuAdapter and MultiChoiceClickHandler to stay in range.
     */
    public boolean[] checkedItems;
    public boolean isMultiChoice;
    public boolean isSingleChoice;
    /**
     * Starts at -1, a position no list row has.
     */
    public int checkedItem = -1;
    public DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener;

    public View view;
    public boolean viewSpacingSpecified;
    public int viewSpacingLeft;
    public int viewSpacingTop;
    public int viewSpacingRight;
    public int viewSpacingBottom;

    public AlertParams(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
}
