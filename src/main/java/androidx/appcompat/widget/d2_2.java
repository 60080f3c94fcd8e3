/*
 * Runnable posted for a list popup host. Mode 1 hides the drop-down list's selection and lays it
 * out again. Any other mode calls f() again with input method mode 2 when the attached list has
 * more items than visible rows, as long as its child count does not exceed m.
 */
package androidx.appcompat.widget;

import java.util.WeakHashMap;

import viewsupport.AttachState;
import viewsupport.ViewRegistry;

// Deferred popup work; the field a selects the action.
public final class d2_2 implements Runnable {
    public final int a;
    public final k2_2 b;

    public d2_2(k2_2 listPopupHost, int mode) {
        this.a = mode;
        this.b = listPopupHost;
    }

    @Override
    public final void run() {
        switch (this.a) {
            default:
                k2_2 listPopupHost = this.b;
                DropDownListView dropDownListView = listPopupHost.c;
                if (dropDownListView != null) {
                    WeakHashMap entries = ViewRegistry.entries;
                    // All three checks must pass; a list that is detached, fully visible or
                    // showing more than m rows is left as it is.
                    if (AttachState.isAttached(dropDownListView) && listPopupHost.c.getCount() > listPopupHost.c.getChildCount() && listPopupHost.c.getChildCount() <= listPopupHost.m) {
                        listPopupHost.Z.setInputMethodMode(2);
                        listPopupHost.f();
                        return;
                    }
                }
                return;
            case 1:
                // Does nothing when the popup has no list yet.
                DropDownListView dropDownListView2 = this.b.c;
                if (dropDownListView2 != null) {
                    dropDownListView2.setListSelectionHidden(true);
                    dropDownListView2.requestLayout();
                    return;
                }
                return;
        }
    }
}
