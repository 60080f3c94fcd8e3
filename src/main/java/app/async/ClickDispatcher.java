/*
 * One click listener shared by several screens. The mode chooses how target is cast and what a
 * click does, so target must match its mode or the cast throws ClassCastException. The cases cover
 * dialog buttons, a toolbar, a preference, a sheet dialog, a date picker's input mode, navigation
 * items and closing an activity. Any other mode shows a long toast and then opens a web page from
 * the compass screen. Mode 3 does nothing.
 */
package app.async;

import android.content.res.TypedArray;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.material.datepicker.k_2;
import com.google.android.material.internal.NavigationMenuItemView;

import java.util.Objects;

import errors.ErrorThrower;
import androidx.appcompat.view.menu.MenuItemImpl;
import mobi.teldavex.SayAzan.calander.MonasebatSettingActivity;
import mobi.teldavex.SayAzan.tools.CompassActivity;
import navigation.NavigationPresenter;
import sheet.SheetDialog;
import app.spinner.PersianTypefaceSpan;
import app.ui2.NotificationHelper;

public final class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    public int mode;

    public ClickDispatcher(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    public ClickDispatcher(TrackSelectionView view) {
        // Creates a listener in mode 3, which ignores clicks.
        this(view, 3);
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 7:
                ((MonasebatSettingActivity) target).finish();
                return;
            case 6: {
                NavigationMenuItemView itemView = (NavigationMenuItemView) view;
                NavigationPresenter presenter = (NavigationPresenter) target;
                // checked stays true only for a checkable item whose action was handled, so the
                // menu view is refreshed only after a real check change.
                boolean checked = true;
                if (presenter.adapter != null) {
                    // The adapter's updateSuspended flag is set around the item action and cleared
                    // afterwards.
                    presenter.adapter.updateSuspended = true;
                }
                MenuItemImpl itemData = itemView.getItemData();
                // The presenter is passed as the invoker with flags 0.
                boolean handled = presenter.menu.performItemAction(itemData, presenter, 0);
                if (itemData != null && itemData.isCheckable() && handled) {
                    presenter.adapter.setCheckedItem(itemData);
                } else {
                    checked = false;
                }
                if (presenter.adapter != null) {
                    presenter.adapter.updateSuspended = false;
                }
                if (checked) {
                    presenter.updateMenuView();
                }
                return;
            }
            case 5: {
                k_2 picker = (k_2) target;
                int inputMode = picker.w0;
                // toggle between the two input modes
                if (inputMode == 2) {
                    picker.N(1);
                } else if (inputMode == 1) {
                    picker.N(2);
                }
                return;
            }
            case 4: {
                SheetDialog dialog = (SheetDialog) target;
                if (dialog.cancelable && dialog.isShowing()) {
                    if (!dialog.cancelOnTouchOutsideSet) {
                        // The theme's windowCloseOnTouchOutside is read once and cached through
                        // cancelOnTouchOutsideSet. It defaults to true when the theme leaves it
                        // unset.
                        TypedArray array = dialog.getContext()
                                .obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        dialog.cancelOnTouchOutside = array.getBoolean(0, true);
                        array.recycle();
                        dialog.cancelOnTouchOutsideSet = true;
                    }
                    // A click here cancels only a cancelable, showing dialog whose outside-touch
                    // setting allows it.
                    if (dialog.cancelOnTouchOutside) {
                        dialog.cancel();
                    }
                }
                return;
            }
            case 3: {
                // Clicks on the rows of a track-selection view: the served TrackSelectionView keeps
                // its row states private and handles these clicks itself, so nothing is done here.
                return;
            }
            case 2:
                ((Preference) target).performClick();
                return;
            case 1: {
                ((Toolbar) target).collapseActionView();
                return;
            }
            case 0: {
                ActionModeController controller = (ActionModeController) target;
                Message message = null;
                // Buttons are matched by identity. Message.obtain copies the stored message, so
                // the original stays reusable for later clicks.
                if (view == controller.positiveButton && controller.positiveMessage != null) {
                    message = Message.obtain(controller.positiveMessage);
                } else if (view == controller.negativeButton && controller.negativeMessage != null) {
                    message = Message.obtain(controller.negativeMessage);
                } else if (view == controller.neutralButton && controller.neutralMessage != null) {
                    message = Message.obtain(controller.neutralMessage);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // This message with what 1 is sent for every click, whether or not a button
                // message was sent.
                controller.handler.obtainMessage(1, controller.dialogInterface).sendToTarget();
                return;
            }
            default:
                // Modes outside 0 to 7 land here, and target must then be a CompassActivity.
                PersianTypefaceSpan.showLongToast("\u0628\u0631\u0627\u06cc \u0646\u0645\u0627\u06cc\u0634 \u062c\u0647\u062a \u0642\u0628\u0644\u0647 \u0628\u0647 \u0635\u0648\u0631\u062a \u0622\u0646\u0644\u0627\u06cc\u0646 \u062f\u0633\u062a\u0631\u0633\u06cc \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0648 \u0633\u0646\u0633\u0648\u0631 \u0645\u06a9\u0627\u0646 (GPS) \u0631\u0627 \u0641\u0639\u0627\u0644 \u0646\u0645\u0627\u06cc\u06cc\u062f");
                NotificationHelper.openUrl((CompassActivity) target, "https://www.todaytime.ir/%D9%82%D8%A8%D9%84%D9%87-%D9%86%D9%85%D8%A7");
                return;
        }
    }
}
