package touch;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

import calendar.persian.FortuneTable;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.tools.EstekhareActivity;
import mobi.teldavex.SayAzan.tools.EstekhareResultActivity;

/**
 * Touch listener of the Quran book on the estekhare screen: lifting the finger opens the mushaf at
 * a random row of FortuneTable and shows its result.
 */
public final class TouchHandler implements View.OnTouchListener {
    public final EstekhareActivity activity;
    public final int kind;
    public final Random random = new Random();

    public TouchHandler(EstekhareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Intent intent = new Intent(activity, EstekhareResultActivity.class);
            intent.putExtra("PAGE", random.nextInt(FortuneTable.entries.length));
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        return true;
    }
}
