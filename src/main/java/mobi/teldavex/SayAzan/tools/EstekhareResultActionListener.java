/*
 * Handles the toolbar buttons of EstekhareResultActivity, with kind choosing the action and
 * rowIndex choosing the row of FortuneTable.entries to read. Kind 0 shows a padded multi-line
 * input dialog whose save button EstekhareDialogShowListener wires up later. Kind 1 and every kind
 * outside 0 to 2 build plain-text share intents from different columns of that row. Kind 2 opens a
 * popup menu whose item clicks go to ActionHandler.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import calendar.persian.FortuneTable;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import actions.ActionHandler;
import androidx.appcompat.widget.PopupMenu;

/**
 * Click listener for EstekhareResultActivity toolbar buttons.
 * Behavior selected by 'kind':
 *   0     → Save result (shows input dialog)
 *   1     → Share current result
 *   2     → Show popup menu
 *   other → Share the full result
 */
public final class EstekhareResultActionListener implements View.OnClickListener {

    public final EstekhareResultActivity activity;
    public final int rowIndex;
    /**
     * Chooses the branch in onClick: 0, 1 and 2 have their own cases, and every other value,
     * negative ones included, falls to the full-result share.
     */
    public final int kind;

    public EstekhareResultActionListener(EstekhareResultActivity activity, int rowIndex, int kind) {
        this.activity    = activity;
        this.rowIndex    = rowIndex;
        this.kind        = kind;
    }

    @Override
    public final void onClick(View v) {
        // Each branch except the dialog indexes this table with rowIndex, so rowIndex must be a
        // valid row; kind 1 reads columns 5 to 8 and the default reads columns 1 to 6.
        final String[][] rows = FortuneTable.entries;
        switch (kind) {
            case 0: // Save result input dialog
                final EditText inputField = new EditText(activity);
                inputField.setHint("نیت");
                inputField.setSingleLine(false);
                inputField.setGravity(Gravity.TOP | Gravity.RIGHT);
                inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                inputField.setTypeface(Alarmio.vazirTypeface);
                // Converts 24dp to pixels for the side padding; at a density of 2.0 this gives 48
                // pixels, and the cast drops any fraction.
                int dp24 = (int) (24 * activity.getResources().getDisplayMetrics().density);
                android.widget.LinearLayout padLayout = new android.widget.LinearLayout(activity);
                padLayout.setPadding(dp24, 0, dp24, 0);
                padLayout.addView(inputField, new android.widget.LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                app.async.AlertDialogBuilder saveBuilder =
                        new app.async.AlertDialogBuilder(activity)
                                .setTitle("ذخیره نتیجه استخاره")
                                .setView(padLayout);
                // No listener is passed here; EstekhareDialogShowListener.onShow attaches the
                // positive button's handler, giving ActionClickListener the input field, rowIndex
                // and the dialog.
                saveBuilder.setPositiveButtonText("ذخیره", null);
                saveBuilder.setNegativeButtonText("انصراف", null);
                final app.async.AlertDialog2 saveDialog = saveBuilder.create();
                saveDialog.setOnShowListener(new EstekhareDialogShowListener(saveDialog, inputField, rowIndex));
                saveDialog.show();
                // Called after show(), once the field is part of the dialog's layout.
                inputField.requestFocus();
                break;

            case 1: // Share current result
                String shareResult = rows[rowIndex][7] + "\n\n" + rows[rowIndex][8]
                        + "\n سوره " + rows[rowIndex][5] + "، آیه " + rows[rowIndex][6];
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.putExtra("android.intent.extra.TEXT", shareResult);
                activity.startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری ..."));
                break;

            case 2: // Popup menu with options
                PopupMenu popupMenuHelper = new PopupMenu(activity, v);
                popupMenuHelper.getMenuInflater().inflate(R.menu.quran_estekhare, popupMenuHelper.getMenu());
                popupMenuHelper.show();
                // Setting the listener after show() still works because item clicks only arrive
                // later; ActionHandler gets rowIndex with its own kind 4.
                popupMenuHelper.setOnMenuItemClickListener(new ActionHandler(rowIndex, 4, activity));
                break;

            default: // Share the full result
                // Column 1 is trimmed, while the other columns are inserted as stored.
                String allResults = "نتیجه استخاره \n" + rows[rowIndex][1].trim() + "، " + rows[rowIndex][2]
                        + "\n\nنتیجه معامله: \n" + rows[rowIndex][3]
                        + "\n\nنتیجه ازدواج: \n" + rows[rowIndex][4]
                        + "\n\n سوره " + rows[rowIndex][5] + "، آیه " + rows[rowIndex][6];
                Intent sendIntentAll = new Intent("android.intent.action.SEND");
                sendIntentAll.setType("text/plain");
                sendIntentAll.putExtra("android.intent.extra.TEXT", allResults);
                activity.startActivity(Intent.createChooser(sendIntentAll, "اشتراک گذاری ..."));
                break;
        }
    }
}
