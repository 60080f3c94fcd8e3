/*
 * Collects the parts of a dialog before it exists and copies them into an AlertDialog2 in one
 * step. Builder code sets the public fields and calls setIcon and setButton; apply then moves them
 * across in a fixed order: title or custom title, message, buttons, then content. The button
 * arrays are indexed by the negated button constant minus one, so positive, negative and neutral
 * map to slots 0, 1 and 2.
 */
package app.async;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Holds what an AlertDialog2 shows: title, icon, message, up to three buttons, a list or a view.
 * AlertDialogBuilder fills it; {@link #apply()} hands it to the dialog before it is created.
 */
public final class ActionModeController {
    public final AlertDialog2 dialogInterface;
    public final Handler handler = new Handler();

    public CharSequence title;
    public View customTitleView;
    public TextView titleView;
    public Drawable icon;
    public int iconId;
    public ImageView iconView;
    public CharSequence message;
    public TextView messageView;

    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;
    public Message positiveMessage;
    public Message negativeMessage;
    public Message neutralMessage;
    public final CharSequence[] buttonTexts = new CharSequence[3];
    public final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];

    public int listLayout = mobi.teldavex.SayAzan.R.layout.alert_dialog_list;
    public int listItemLayout = androidx.appcompat.R.layout.select_dialog_item_material;
    public int singleChoiceItemLayout = androidx.appcompat.R.layout.select_dialog_singlechoice_material;
    public int multiChoiceItemLayout = androidx.appcompat.R.layout.select_dialog_multichoice_material;
    public ListAdapter adapter;
    /**
     * -1 means nothing is checked; apply checks and scrolls to the item only for values above -1.
     */
    public int checkedItem = -1;
    public ListView listView;
    public ScrollView scrollView;

    public View view;
    public int viewLayoutResId;
    public boolean viewSpacingSpecified;
    public int viewSpacingLeft;
    public int viewSpacingTop;
    public int viewSpacingRight;
    public int viewSpacingBottom;

    public ActionModeController(AlertDialog2 dialog) {
        this.dialogInterface = dialog;
    }

    public void setIcon(int resId) {
        // The drawable is cleared because apply prefers icon over iconId, so a leftover drawable
        // would hide this resource.
        this.icon = null;
        this.iconId = resId;
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    /** which is -1 (positive), -2 (negative) or -3 (neutral). */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        // Example: which -2 gives slot 1; a value outside -1 to -3 throws
        // ArrayIndexOutOfBoundsException.
        buttonTexts[-which - 1] = text;
        buttonListeners[-which - 1] = listener;
    }

    /** Hides the indicators that are not needed: the top one at the top, the bottom one at the end. */
    public static void updateScrollIndicators(View content, View top, View bottom) {
        if (top != null) {
            top.setVisibility(content.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (bottom != null) {
            bottom.setVisibility(content.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Hands the stored parts to the dialog; called before the dialog builds its views. */
    void apply() {
        AlertDialog2 dialog = dialogInterface;
        // A custom title replaces both the title text and the icon; neither is passed on when it
        // is set.
        if (customTitleView != null) {
            dialog.setCustomTitle(customTitleView);
        } else {
            if (title != null) {
                dialog.setTitle(title);
            }
            if (icon != null) {
                dialog.setIcon(icon);
            } else if (iconId != 0) {
                dialog.setIcon(iconId);
            }
        }
        if (message != null) {
            dialog.setMessage(message);
        }
        // Slot i maps back to constant -i - 1, and only slots given text become buttons, so a
        // listener without text is dropped.
        for (int i = 0; i < 3; i++) {
            if (buttonTexts[i] != null) {
                dialog.setButton(-i - 1, buttonTexts[i], buttonListeners[i]);
            }
        }
        // An explicit view takes priority; the list is used only when view is null and listView
        // has been created.
        View content = view;
        if (content == null && listView != null) {
            listView.setAdapter(adapter);
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
            content = listView;
        }
        if (content != null) {
            if (viewSpacingSpecified) {
                dialog.setView(content, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
            } else {
                dialog.setView(content);
            }
        } else if (viewLayoutResId != 0) {
            dialog.setView(dialog.getLayoutInflater().inflate(viewLayoutResId, null));
        }
    }
}
