/*
 * Holds the CheckChangeListener passed at construction; the class declares no methods of its own.
 */
package app.async;

import androidx.appcompat.widget.d4_2;

public final class ToolbarCallbackWrapper
implements d4_2 {
    public final CheckChangeListener checkChangeListener;

    public ToolbarCallbackWrapper(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }
}
