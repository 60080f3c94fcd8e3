/*
 * Click handler for a tile in ToolsMainActivity. Mode 0 adds one to a per-tool usage counter in
 * Alarmio.prefs and launches the screen mapped to the tool number. Any other mode pops the
 * more_tool menu anchored on that tool's entry in moreImages and hands the choices to
 * ActionHandler. Tool numbers 0 to 14 each map to one activity.
 */
package mobi.teldavex.SayAzan.tools;

import android.content.Intent;
import android.view.View;

import actions.ActionHandler;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.clock.SayClockActivity;
import androidx.appcompat.widget.PopupMenu;

/**
 * Handles a tap on a tool in the tools grid, either opening the tool or showing its more menu.
 */
public final class ToolsMenuClickListener implements View.OnClickListener {
    // 0: open the tool, otherwise show its "more" menu
    public final int mode;
    public final ToolsMainActivity activity;
    /**
     * tool forms the usage counter key, indexes moreImages and picks the screen in mode 0.
     */
    public final int tool;

    public ToolsMenuClickListener(ToolsMainActivity activity, int tool, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.tool = tool;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            // Mode 0 both counts and opens, and the count is saved before the launch is attempted.
            case 0:
                // Track usage count
                Alarmio.prefs.edit()
                        .putInt("TOOL_COUNTv12_" + tool, Alarmio.prefs.getInt("TOOL_COUNTv12_" + tool, 0) + 1)
                        .apply();
                switch (tool) {
                    case 0:
                        // Only tool 0 uses startActivity without a result. Every other tool uses
                        // request code 1000, so all their results reach ToolsMainActivity under
                        // that one code and cannot be told apart by request code.
                        activity.startActivity(new Intent(activity, SalavatSettingActivity.class));
                        // overridePendingTransition right after each start replaces the default
                        // animation with the anim_rtl_in and anim_rtl_out pair for that
                        // transition.
                        activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                        break;
                    case 1:
                        activity.startActivityForResult(new Intent(activity, SalavatCounterActivity.class), 1000);
                        activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                        break;
                    case 2:
                        activity.startActivityForResult(new Intent(activity, CompassActivity.class), 1000);
                        activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                        break;

                    case 3:
                        activity.startActivityForResult(new Intent(activity, PanoramaListActivity.class), 1000);
                        activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                        break;
                    case 4:
                        activity.startActivityForResult(new Intent(activity, RekatShomarActivity.class), 1000);
                        activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                        break;
                    case 5:
                        activity.startActivityForResult(new Intent(activity, SalavatKhasSettingActivity.class), 1000);
                        activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                        break;
                    case 6:
                        activity.startActivityForResult(new Intent(activity, DoaListActivity.class), 1000);
                        activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                        break;
                    case 7:
                        activity.startActivityForResult(new Intent(activity, TasbihActivity.class), 1000);
                        activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                        break;
                    case 8:
                        activity.startActivityForResult(new Intent(activity, EstekhareActivity.class), 1000);
                        activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                        break;
                    case 9:
                        activity.startActivityForResult(new Intent(activity, LiveListActivity.class), 1000);
                        activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                        break;
                    case 10:
                        activity.startActivityForResult(new Intent(activity, SayClockActivity.class), 1000);
                        activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                        break;
                    case 11:
                        activity.startActivityForResult(new Intent(activity, ForgetActivity.class), 1000);
                        activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                        break;
                    case 12:
                        activity.startActivityForResult(new Intent(activity, QuranListActivity.class), 1000);
                        activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                        break;
                    case 13:
                        activity.startActivityForResult(new Intent(activity, QuestionActivity.class), 1000);
                        activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                        break;
                    case 14:
                        activity.startActivityForResult(new Intent(activity, RepresentationListActivity.class), 1000);
                        activity.overridePendingTransition(R.anim.anim_rtl_in, R.anim.anim_rtl_out);
                        break;
                }
                break;
            default:
                // The popup anchors to this tool's view in moreImages, so tool must be a valid index
                // there.
                PopupMenu popup = new PopupMenu(activity, ToolsMainActivity.moreImages[tool]);
                // Inflating into popup.getMenu() before show fills the menu, so it appears with
                // its items.
                popup.getMenuInflater().inflate(R.menu.more_tool, popup.getMenu());
                // The listener is attached after show. Picks arrive later, from user input on the
                // main thread, so it is in place before any choice is made.
                popup.show();
                // The listener is assigned after show; menu picks reach ActionHandler together
                // with this tool.
                ActionHandler handler = new ActionHandler(tool, 7, activity);
                popup.setOnMenuItemClickListener(handler);
                break;
        }
    }
}
