/*
 * Supplies the rows of a narrator spinner from an array of names. The closed spinner shows a bold
 * label. Each drop-down row gets a play button, and from row 1 on also a delete or download
 * button, chosen by whether that narrator's file exists in the app data directory. Clicks go to
 * NarratorClickListener, which is given this adapter, the row and an action code, and reaches the
 * controllers through the three holders.
 */
package app.narrator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import mobi.teldavex.SayAzan.Alarmio;
import mobi.teldavex.SayAzan.R;

public final class NarratorAdapter extends BaseAdapter {
    public final Context context;
    public final String[] items;
    public final LayoutInflater inflater;
    /**
     * Holders read by the click listeners for delete, download and play; a null holder makes that
     * action do nothing.
     */
    public final PlayerHolder deleteHolder;
    public final PlayerHolder downloadHolder;
    public final PlayerHolder playHolder;
    
    public NarratorAdapter(Context context, String[] items, PlayerHolder deleteHolder, PlayerHolder downloadHolder, PlayerHolder playHolder) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.deleteHolder = deleteHolder;
        this.downloadHolder = downloadHolder;
        this.playHolder = playHolder;
    }
    
    @Override
    public int getCount() {
        return items.length;
    }
    
    @Override
    public Object getItem(int i) {
        return items[i];
    }
    
    @Override
    public long getItemId(int anInt) {
        return anInt;
    }
    
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = inflater.inflate(R.layout.custom_spinner_items, null);
        TextView textView = (TextView) itemView.findViewById(R.id.textView);
        textView.setTypeface(Alarmio.vazirBoldTypeface);
        textView.setText(items[i]);
        return itemView;
    }
    
    @Override
    public View getDropDownView(int i, View view, ViewGroup parent) {
        View dropDownView = inflater.inflate(R.layout.narrator_spinner_items_dropdown, null);
        TextView textView = (TextView) dropDownView.findViewById(R.id.textView);
        ImageView imageViewAction = (ImageView) dropDownView.findViewById(R.id.imageViewAction);
        ImageView imageViewPlay = (ImageView) dropDownView.findViewById(R.id.imageViewPlay);
        textView.setText(items[i]);
        textView.setTypeface(Alarmio.vazirTypeface);
        imageViewPlay.setVisibility(View.VISIBLE);
        // Every row, row 0 included, gets a play listener with action 0.
        imageViewPlay.setOnClickListener(new NarratorClickListener(this, i, 0));
        // Row 0 gets no delete or download button; INVISIBLE rather than GONE keeps the row's
        // layout spacing.
        if (i == 0) {
            imageViewAction.setVisibility(View.INVISIBLE);
            textView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            // File names use the 1-based row number, so row 2 checks dataDir/narrator3.
            File narratorFile = new File(context.getApplicationInfo().dataDir, "narrator" + (i + 1));
            if (narratorFile.exists()) {
                imageViewAction.setVisibility(View.VISIBLE);
                imageViewAction.setImageResource(R.drawable.ic_delete);
                textView.setTextColor(context.getResources().getColor(R.color.black));
                // Action 1 deletes the file; action 2 below downloads it, and a missing file also
                // greys the label with colorDisableText.
                imageViewAction.setOnClickListener(new NarratorClickListener(this, i, 1));
            } else {
                imageViewAction.setVisibility(View.VISIBLE);
                imageViewAction.setImageResource(R.drawable.ic_file_download);
                textView.setTextColor(context.getResources().getColor(R.color.colorDisableText));
                imageViewAction.setOnClickListener(new NarratorClickListener(this, i, 2));
            }
        }
        return dropDownView;
    }
    
}
