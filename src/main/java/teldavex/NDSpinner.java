/*
 * Spinner that also notifies its OnItemSelectedListener when the current item is selected again,
 * which AppCompatSpinner's selection methods do not do on their own.
 */
package teldavex;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class NDSpinner extends AppCompatSpinner{

    public NDSpinner(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public final void setSelection(int position, boolean animate){
        // Compared before super.setSelection, after which the positions would always be equal.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        // When animate is false, a reselection raises no callback from this overload.
        if(sameSelected && animate && getSelectedView() != null)
            this.getOnItemSelectedListener().onItemSelected(this, this.getSelectedView(), position, this.getSelectedItemId());
    }

    @Override
    public void setSelection(int position){
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if(sameSelected && getSelectedView() != null)
            this.getOnItemSelectedListener().onItemSelected(this, this.getSelectedView(), position, this.getSelectedItemId());
    }

}
