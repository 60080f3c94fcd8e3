/*
 * Dispatches clicks for several views; field a selects the branch, c holds the target and b an
 * extra argument. The branches run a dialog action, send a fixed popup menu item to a window
 * callback, tell a dismiss handler about the click and then let an activity dialog helper handle
 * it, or manage color-preset taps in a palette. In the palette branch, a preset's tag records
 * whether it is checked, so the first tap selects a preset and a second tap on the same one
 * confirms it.
 */
package androidx.appcompat.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaredrummler.android.colorpicker.ColorPanelView;

import colors.ColorLuminance;
import dialogs.DialogController;
import events.ClickEventListener;
import events.DismissType;
import handlers.DismissHandler;
import helpers.ActivityDialogHelper;
import app.ui.PopupMenuItem;
import mobi.teldavex.SayAzan.R;
import palette.ColorPalette;
import palette.ColorSwatchAdapter;

// Click listener shared by several views; the field a selects the action.
public final class c_2 implements View.OnClickListener {
    /**
     * Branch selector: 0, 1 and 2 have their own cases, and any other value falls to the palette
     * case.
     */
    public final int a;
    public final Object c;
    public final Object b;

    public c_2(Object target, int kind, Object argument) {
        this.a = kind;
        this.c = target;
        this.b = argument;
    }

    /**
     * Used for the overflow case. The menu item is built once from the helper's context and h, so
     * every click sends the same item object.
     */
    public c_2(f4_2 helper) {
        this.a = 1;
        this.c = helper;
        this.b = new PopupMenuItem(helper.a.getContext(), helper.h);
    }

    @Override
    public final void onClick(View view) {
        switch (this.a) {
            case 0:
                ((DialogController) this.b).perform();
                return;
            case 1:
                f4_2 overflowMenuHelper = (f4_2) this.c;
                Window.Callback callback = overflowMenuHelper.k;
                // The item is forwarded only when a callback exists and the helper's l flag is
                // set; otherwise the click is dropped.
                if (callback != null && overflowMenuHelper.l) {
                    callback.onMenuItemSelected(0, (PopupMenuItem) this.b);
                    return;
                }
                return;
            case 2:
                ActivityDialogHelper activityDialogHelper = (ActivityDialogHelper) this.c;
                ClickEventListener clickEventListener = activityDialogHelper.clickListener;
                if (clickEventListener != null) {
                    ((DismissHandler) clickEventListener).handleEvent(DismissType.CLICK);
                }
                ActivityDialogHelper.handleClick(activityDialogHelper, (Activity) this.b);
                return;
            default:
                ColorPalette colorPalette = (ColorPalette) this.c;
                // Tapping the already selected preset confirms it.
                if ((view.getTag() instanceof Boolean) && ((Boolean) view.getTag()).booleanValue()) {
                    ColorPalette.notifyColorSelected(colorPalette, colorPalette.selectedColor);
                    colorPalette.dismissDialog(false, false);
                    return;
                }
                // First tap on a preset: record its color and clear the swatch adapter's
                // selection, using -1 for no position.
                colorPalette.selectedColor = ((ColorPanelView) this.b).getColor();
                ColorSwatchAdapter colorSwatchAdapter = colorPalette.swatchAdapter;
                colorSwatchAdapter.selectedPosition = -1;
                colorSwatchAdapter.notifyDataSetChanged();
                // Only the tapped panel gets the check image and a true tag; every other panel is
                // tagged false, so only a repeat tap on the same panel reaches the confirm branch
                // above.
                for (int i = 0; i < colorPalette.presetContainer.getChildCount(); i++) {
                    FrameLayout frameLayout = (FrameLayout) colorPalette.presetContainer.getChildAt(i);
                    ColorPanelView colorPanelView = (ColorPanelView) frameLayout.findViewById(R.id.cpv_color_panel_view);
                    ImageView imageView = (ImageView) frameLayout.findViewById(R.id.cpv_color_image_view);
                    imageView.setImageResource(colorPanelView == view ? R.drawable.cpv_preset_checked : 0);
                    // The check is tinted opaque black (-16777216 is 0xFF000000) when the tapped
                    // color is light, with luminance at or above 0.65, or when a panel's alpha is
                    // at most 165. For example, a white preset tapped gives luminance near 1 and a
                    // black check.
                    if ((colorPanelView == view && ColorLuminance.calculate(colorPanelView.getColor()) >= 0.65d) || Color.alpha(colorPanelView.getColor()) <= 165) {
                        imageView.setColorFilter(-16777216, PorterDuff.Mode.SRC_IN);
                    } else {
                        imageView.setColorFilter((ColorFilter) null);
                    }
                    colorPanelView.setTag(Boolean.valueOf(colorPanelView == view));
                }
                return;
        }
    }
}
