/*
 * Dispatches a view click to z1_2.a, z1_2.b or z1_2.c, chosen by the action code fixed at
 * construction.
 */
package adapter;

import android.view.View;

import com.adivery.sdk.z1_2;

public final class ClickHandler implements View.OnClickListener {
    public final z1_2 handler;
    public final int action;

    @Override
    public final void onClick(View view) {
        // Codes 0 and 1 pick a and b; every other value, negatives included, falls to c.
        switch (this.action) {
            case 0:
                z1_2.a(handler, view);
                return;
            case 1:
                z1_2.b(handler, view);
                return;
            default:
                z1_2.c(handler, view);
                return;
        }
    }

    public ClickHandler(z1_2 handler, int action) {
        this.action = action;
        this.handler = handler;
    }
}
