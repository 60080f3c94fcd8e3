/*
 * Handles the action button of a drop-down sound row: action 0 deletes the track's audio files and
 * any other code starts downloading them. Both paths look up the track and activity through the
 * adapter's AdapterItemsLoader, not through the adapter's own fields. They then update the first
 * adapter in the loader's adapters array. Nothing happens when the adapter has no loader.
 */
package azan.ui;

import android.app.Activity;
import android.view.View;

import app.azan.AppUtils;
import loader.AdapterItemsLoader;
import app.support.ValueHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DownloadClickListener implements View.OnClickListener {
    public final int action;
    public final AzanSoundAdapter adapter;
    public final int position;

    public DownloadClickListener(AzanSoundAdapter adapter, int position, int action) {
        this.action = action;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        int i = action;
        int position = this.position;
        AzanSoundAdapter ref = adapter;
        switch (i) {
            case 0: {
                AdapterItemsLoader itemsLoader = ref.downloadState;
                if (itemsLoader != null) {
                    Track track = (Track) ((List) itemsLoader.items).get(position);
                    Activity activity = (Activity) itemsLoader.activity;

                    // A file that does not exist counts as removed; the list is redrawn only when
                    // no existing file failed to delete, so after a failure the row keeps its
                    // delete button.
                    boolean allDeleted = true;
                    for (String fileName : AppUtils.toArrayList(track)) {
                        String path = AppUtils.getAudioPath(activity, fileName);
                        File file = new File(path);
                        if (file.exists() && !file.delete()) {
                            allDeleted = false;
                        }
                    }

                    if (allDeleted) {
                        ((AzanSoundAdapter[]) itemsLoader.adapters)[0].notifyDataSetChanged();
                    }
                }
                break;
            }
            default: {
                AdapterItemsLoader itemsLoader = ref.downloadState;
                if (itemsLoader != null) {
                    Track track = (Track) ((List) itemsLoader.items).get(position);
                    AzanSoundAdapter targetAdapter = ((AzanSoundAdapter[]) itemsLoader.adapters)[0];

                    // Marking the row busy and redrawing before the download starts switches it to
                    // the progress bar at once; this listener never clears the flag.
                    targetAdapter.busy[position] = true;
                    targetAdapter.notifyDataSetChanged();

                    ArrayList<String> fileNames = AppUtils.toArrayList(track);
                    ValueHolder callback = new ValueHolder(itemsLoader, position);
                    // Files are fetched by downloadSequentially from index 0, with the ValueHolder
                    // carrying the loader and row position into that call.
                    AppUtils.downloadSequentially((Activity) itemsLoader.activity, fileNames, 0, false, callback);
                }
                break;
            }
        }
    }
}
