/*
 * Collects dialog settings in one AlertParams and turns them into an AlertDialog2 only on demand.
 * The setters just write fields of params, and nothing reaches a dialog until create() runs.
 * create() builds a fresh AlertDialog2 and copies the title or custom title, icon, message,
 * buttons, list, custom view, cancel behaviour and listeners into its controller and the dialog
 * itself. params is never cleared, so the builder can be reused: each create() or show2() call
 * makes a new dialog from the values set so far.
 */
package app.async;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.widget.ListView;

public final class AlertDialogBuilder {
    /**
     * Public and mutable, so fields that have no setter here (icon, message, items, choice flags,
     * listeners) are honoured by create() when a caller writes them directly, just like those
     * written through the setters.
     */
    public final AlertParams params;
    /**
     * Holds the theme id exactly as given to the two-argument constructor; create() passes this
     * raw value to AlertDialog2, while the context wrapper uses the resolved form.
     */
    public final int themeResId;

    public Context getContext() {
        return this.params.context;
    }

    public AlertDialogBuilder(Context context) {
        // Resolves the default theme (0) first and hands the result on, so the two-argument
        // constructor resolves that value a second time for the wrapper.
        this(context, AlertDialog2.resolveDialogTheme(0, context));
    }

    public AlertDialogBuilder(Context context, int i) {
        // Wrapping the caller's context means getText calls in the resource-id button setters
        // resolve against the dialog theme rather than the caller's.
        this.params = new AlertParams(new ContextThemeWrapper(context, AlertDialog2.resolveDialogTheme(i, context)));
        this.themeResId = i;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        this.params.title = title;
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        AlertParams alertParams = this.params;
        alertParams.view = view;
        // Clears any earlier spacing so create() attaches the view through its no-spacing branch.
        alertParams.viewSpacingSpecified = false;
        return this;
    }

    /**
     * Returns void, unlike the resource-id setters, so it ends a call chain; the listener may be
     * null, and create() still adds the button as long as the text is non-null.
     */
    public void setPositiveButtonText(String text, DialogInterface.OnClickListener actionSendUsToCustomer) {
        AlertParams alertParams = this.params;
        alertParams.positiveButtonText = text;
        alertParams.positiveButtonListener = actionSendUsToCustomer;
    }

    public void setNegativeButtonText(String text, DialogInterface.OnClickListener actionSendUsToCustomer) {
        AlertParams alertParams = this.params;
        alertParams.negativeButtonText = text;
        alertParams.negativeButtonListener = actionSendUsToCustomer;
    }

    public AlertDialogBuilder setNegativeButton(int i, DialogInterface.OnClickListener onClickListener) {
        AlertParams alertParams = this.params;
        // The text is looked up right away through the themed context, so an unknown resource id
        // fails here rather than in create().
        alertParams.negativeButtonText = alertParams.context.getText(i);
        this.params.negativeButtonListener = onClickListener;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
        AlertParams alertParams = this.params;
        alertParams.positiveButtonText = alertParams.context.getText(i);
        this.params.positiveButtonListener = onClickListener;
        return this;
    }

    /**
     * Only reads params and never changes it, so repeated calls give equal but separate dialogs.
     */
    public AlertDialog2 create() {
        AlertParams alertParams = this.params;
        AlertDialog2 dialog = new AlertDialog2(alertParams.context, this.themeResId);
        ActionModeController controller = dialog.controller;
        View customTitleView = alertParams.customTitleView;
        // A custom title view takes precedence: when it is set, the title and both icon fields are
        // skipped, though the message, buttons and everything after still apply.
        if (customTitleView != null) {
            controller.customTitleView = customTitleView;
        } else {
            CharSequence title = alertParams.title;
            if (title != null) {
                controller.title = title;
                TextView textView = controller.titleView;
                if (textView != null) {
                    textView.setText(title);
                }
            }
            Drawable drawable = alertParams.icon;
            if (drawable != null) {
                controller.icon = drawable;
                controller.iconId = 0;
                ImageView imageView = controller.iconView;
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    controller.iconView.setImageDrawable(drawable);
                }
            }
            // Applied after the drawable, so when both icon and iconId are set, the resource id
            // wins through setIcon.
            int iconId = alertParams.iconId;
            if (iconId != 0) {
                controller.setIcon(iconId);
            }
        }
        CharSequence message = alertParams.message;
        if (message != null) {
            controller.message = message;
            TextView textView2 = controller.messageView;
            if (textView2 != null) {
                textView2.setText(message);
            }
        }
        // Each button is added only when its text is non-null; -1, -2 and -3 are the
        // DialogInterface BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL ids.
        CharSequence positiveText = alertParams.positiveButtonText;
        if (positiveText != null) {
            controller.setButton(-1, positiveText, alertParams.positiveButtonListener);
        }
        CharSequence charSequence = alertParams.negativeButtonText;
        if (charSequence != null) {
            controller.setButton(-2, charSequence, alertParams.negativeButtonListener);
        }
        CharSequence charSequence2 = alertParams.neutralButtonText;
        if (charSequence2 != null) {
            controller.setButton(-3, charSequence2, alertParams.neutralButtonListener);
        }
        // A ListView is inflated from the controller's listLayout only when items or an adapter
        // were supplied; otherwise the controller's listView and adapter are left untouched.
        if (alertParams.items != null || alertParams.adapter != null) {
            int listLayout = controller.listLayout;
            ListView recycleListView = (ListView) alertParams.inflater.inflate(listLayout, null);
            ListAdapter listAdapter = alertParams.adapter;
            // Multi-choice always wraps items in a MenuAdapter and ignores any adapter in params.
            // Otherwise a supplied adapter is kept, and only an items-only list gets an
            // ItemListAdapter, using the single-choice or the plain item layout.
            if (alertParams.isMultiChoice) {
                Context context = alertParams.context;
                int mMultiChoiceItemLayout = controller.multiChoiceItemLayout;
                CharSequence[] charSequenceArr = alertParams.items;
                listAdapter = new MenuAdapter(alertParams, context, mMultiChoiceItemLayout, charSequenceArr, recycleListView);
            } else {
                int mListItemLayout = alertParams.isSingleChoice ? controller.singleChoiceItemLayout : controller.listItemLayout;
                if (listAdapter == null) {
                    CharSequence[] charSequenceArr2 = alertParams.items;
                    Context context2 = alertParams.context;
                    listAdapter = new ItemListAdapter(context2, mListItemLayout, charSequenceArr2);
                }
            }
            controller.adapter = listAdapter;
            controller.checkedItem = alertParams.checkedItem;
            // onClickListener wins over onCheckboxClickListener; with neither set, the rows get no
            // click handler.
            if (alertParams.onClickListener != null) {
                recycleListView.setOnItemClickListener(new ItemClickHandler(alertParams, 0, controller));
            } else if (alertParams.onCheckboxClickListener != null) {
                recycleListView.setOnItemClickListener(new MultiChoiceClickHandler(alertParams, recycleListView, controller));
            }
            // Choice mode 1 is ListView single choice and 2 is multiple; isSingleChoice is checked
            // first, so it wins if both flags are set.
            if (alertParams.isSingleChoice) {
                recycleListView.setChoiceMode(1);
            } else if (alertParams.isMultiChoice) {
                recycleListView.setChoiceMode(2);
            }
            controller.listView = recycleListView;
        }
        View view = alertParams.view;
        if (view != null) {
            // Both branches clear viewLayoutResId so the supplied view instance is used; the four
            // spacing values are copied only when spacing was specified.
            if (alertParams.viewSpacingSpecified) {
                int i = alertParams.viewSpacingLeft;
                int i2 = alertParams.viewSpacingTop;
                int i3 = alertParams.viewSpacingRight;
                int i4 = alertParams.viewSpacingBottom;
                controller.view = view;
                controller.viewLayoutResId = 0;
                controller.viewSpacingSpecified = true;
                controller.viewSpacingLeft = i;
                controller.viewSpacingTop = i2;
                controller.viewSpacingRight = i3;
                controller.viewSpacingBottom = i4;
            } else {
                controller.view = view;
                controller.viewLayoutResId = 0;
                controller.viewSpacingSpecified = false;
            }
        }
        dialog.setCancelable(alertParams.cancelable);
        // Cancel-on-outside-touch is switched on only for cancelable dialogs; for non-cancelable
        // ones it is not touched.
        if (alertParams.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        // The cancel listener is set even when null, and the dismiss listener is always cleared;
        // the key listener is set only when present.
        dialog.setOnCancelListener(alertParams.onCancelListener);
        dialog.setOnDismissListener(null);
        DialogInterface.OnKeyListener onKeyListener = alertParams.onKeyListener;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }

    /**
     * Creates and shows a fresh dialog on each call without returning it, so the caller gets no
     * handle to dismiss it later.
     */
    public void show2() {
        create().show();
    }
}
