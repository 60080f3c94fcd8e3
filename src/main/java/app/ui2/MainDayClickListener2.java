/*
 * Routes a tap on a row of the main day screen by the action code fixed at construction. Codes 0
 * to 2 open settings for that row's index. Any other code pops up the more menu on that row's
 * icon, and its item clicks go to an ActionHandler for the same index.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;

import actions.ActionHandler;
import mobi.teldavex.SayAzan.MainDayActivity;
import mobi.teldavex.SayAzan.R;
import androidx.appcompat.widget.PopupMenu;

public final class MainDayClickListener2 implements View.OnClickListener {
    public final int action;
    public final MainDayActivity activity;
    public final int index;

    /**
     * The second parameter is the row index and the third is the action code, the reverse of the
     * field order.
     */
    public MainDayClickListener2(MainDayActivity mainDayActivity, int i, int i2) {
        action = i2;
        activity = mainDayActivity;
        index = i;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.openAzanSettings(index);
                break;
            case 1:
                activity.openAzanSettings(index);
                break;
            case 2:
                activity.openAzanSettings(index);
                break;
            default:
                // Index must be within MainDayActivity.moreIcons, or the lookup throws before any
                // menu is built.
                ImageView imageView = MainDayActivity.moreIcons[index];
                PopupMenu popupMenuHelper = new PopupMenu(activity, imageView);

                popupMenuHelper.getMenuInflater().inflate(R.menu.more, popupMenuHelper.getMenu());
                popupMenuHelper.show();
                popupMenuHelper.setOnMenuItemClickListener(new ActionHandler(index, 2, activity));
                break;
        }
    }
}
