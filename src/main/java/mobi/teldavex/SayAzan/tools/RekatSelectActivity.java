/*
 * Shows six prayer cards and returns the tapped card's position to the caller. Each card carries
 * its index as a view tag, and a click sets RESULT_OK with that index under the "SELECTED" extra,
 * then finishes. The toolbar back arrow is hidden, so leaving by the back key ends the screen with
 * the default canceled result.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import mobi.teldavex.SayAzan.R;
import app.ui2.FontScaleBaseActivity;

public class RekatSelectActivity extends FontScaleBaseActivity
{	  
   public static final int DEFAULT_INDEX   =   0;

	@Override
	public void attachBaseContext(Context newBase) {
		// Wrapping the base context lets the ViewPump library step into view inflation for this
		// screen.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rekat_select);
	    
	    

		// The array position is the index returned, so reordering these entries changes which
		// prayer the caller receives.
		CardView[] btnRekatIds = {
			findViewById(R.id.btnRekat0),
			findViewById(R.id.btnRekat1),
			findViewById(R.id.btnRekat2),
			findViewById(R.id.btnRekat3),
			findViewById(R.id.btnRekat4),
			findViewById(R.id.btnRekat5),
		};
		
        for (int i = 0; i < btnRekatIds.length; ++i) {
        	final int index = i;
            btnRekatIds[i].setTag(index);
            btnRekatIds[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read back from the clicked view and unboxed by the int cast; the
                    // fourth card returns SELECTED = 3.
                    setResult(RESULT_OK, new Intent().putExtra("SELECTED", (int) v.getTag()));
                    finish();
                }
            });
        }	
	    
	    

        ImageView imgToolbarBack = findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setVisibility(View.GONE);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	    TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
	    txtToolbarTitle.setText("انتخاب نماز");		
	}
		
	@Override
    public void onBackPressed() {
	    super.onBackPressed();
	    finish();
    }

}
