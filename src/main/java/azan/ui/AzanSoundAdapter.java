/*
 * Feeds a spinner of azan sounds: the closed spinner shows only the name, while each drop-down row
 * also shows an action for its track. The drop-down row hides the action for tracks numbered 4 or
 * 5 and for tracks bundled as a raw resource. Otherwise it shows a progress bar while the row is
 * busy, a delete button when every file is on disk, and a download button if not. names, items and
 * busy are read by the same position, and DownloadClickListener sets busy through the loader held
 * in downloadState.
 */
package azan.ui;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import app.azan.AppUtils;
import loader.AdapterItemsLoader;
import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public final class AzanSoundAdapter extends BaseAdapter {
    /**
     * One flag per name, sized once from names.length; a true entry makes the drop-down row show
     * only its progress bar.
     */
    public final boolean[] busy;
    public final Activity activity;
    public final String[] names;
    /**
     * Read by position alongside names and cast to Track in getDropDownView, so it must be at
     * least as long as names.
     */
    public final List items;
    /**
     * Reached by each DownloadClickListener through this adapter; when it is null the action
     * buttons do nothing.
     */
    public final AdapterItemsLoader downloadState;
    public final LayoutInflater inflater;

    public AzanSoundAdapter(Activity activity, String[] names, List items, AdapterItemsLoader downloadState) {
        this.activity = activity;
        this.names = names;
        this.items = items;
        this.downloadState = downloadState;
        this.inflater = LayoutInflater.from(activity);
        this.busy = new boolean[names.length];
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int pos) {
        // Returns the display name, not the Track.
        return names[pos];
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_spinner_items, parent, false);
        }
        TextView textview_status = (TextView) convertView.findViewById(R.id.textView);
        textview_status.setTypeface(Alarmio.vazirBoldTypeface);
        textview_status.setTextColor(ContextCompat.getColor(activity, R.color.colorMainText));
        textview_status.setText(names[pos]);
        return convertView;
    }

    @Override
    public View getDropDownView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.azan_alarms_spinner_items_dropdown, parent, false);
        }
        TextView textview_status = (TextView) convertView.findViewById(R.id.txtTitle);
        ImageView button = (ImageView) convertView.findViewById(R.id.btnAction);
        ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progress);

        textview_status.setText(names[pos]);
        // Rows are recycled, so the listener left by a previously shown position is cleared before
        // any new one is set; rows whose button is hidden keep none.
        button.setOnClickListener(null);

        Track track = (Track) items.get(pos);

        if (track.trackNumber != 5 && track.trackNumber != 4) {
            // A busy row returns early and skips the file checks below.
            if (busy[pos]) {
                button.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                return convertView;
            }

            progressBar.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            button.setClickable(true);
            button.setFocusable(true);

            Activity act = this.activity;
            List tags = track.tags;
            boolean existIntoApp = false;
            // A track counts as bundled when its first tag names an existing raw resource;
            // getIdentifier returns 0 when no such resource exists.
            if (tags != null && !tags.isEmpty() && act.getResources().getIdentifier((String) tags.get(0), "raw", act.getPackageName()) != 0) {
                existIntoApp = true;
            }
            boolean allowSilence = track.trackNumber == 4;

            if (existIntoApp || allowSilence) {
                button.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else {
                List pathList = AppUtils.toArrayList(track);
                boolean allFilesExist = AppUtils.allFilesExist(act, pathList);

                // Delete maps to action 0 and download to action 1 in DownloadClickListener; one
                // missing file is enough to offer download again.
                if (allFilesExist) {
                    button.setImageResource(R.drawable.ic_delete);
                    button.setOnClickListener(new DownloadClickListener(this, pos, 0));
                } else {
                    button.setImageResource(R.drawable.ic_file_download);
                    button.setOnClickListener(new DownloadClickListener(this, pos, 1));
                }
            }
        } else {
            button.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        return convertView;
    }
}
