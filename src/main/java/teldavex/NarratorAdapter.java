/*
 * Supplies the narrator names to a spinner. The closed spinner shows only the chosen name in a
 * bold typeface. Each drop-down row shows the name, a play button and, from row 1 onward, an
 * action button. The action button is delete or download, depending on whether that narrator's
 * file exists in the app's files directory. Button clicks are passed, with the row position, to
 * whichever of the three listener interfaces was given to the constructor.
 */
package teldavex;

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

public class NarratorAdapter extends BaseAdapter {
    Context context;
    String[] narratorNames;

    /**
     * Built once in the constructor from the context passed in, and used by both getView and
     * getDropDownView.
     */
    LayoutInflater inflter;

    /**
     * Any of these three listeners may be null; each click handler checks before calling, so a
     * null listener makes its button do nothing.
     */
    OnDeleteClickListener deleteClickListener;
    OnDownloadClickListener downloadClickListener;
    OnPlayClickListener playClickListener;


    public NarratorAdapter(Context applicationContext, String[] narratorNames,
                           OnDeleteClickListener deleteClickListener,
                           OnDownloadClickListener downloadClickListener,
                           OnPlayClickListener playClickListener) {

        this.context = applicationContext;
        this.narratorNames = narratorNames;
        inflter = (LayoutInflater.from(applicationContext));

        this.deleteClickListener = deleteClickListener;
        this.downloadClickListener = downloadClickListener;
        this.playClickListener = playClickListener;
    }

    @Override
    public int getCount() {
        return narratorNames.length;
    }

    @Override
    public Object getItem(int i) {
        return narratorNames[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id matches a name only while narratorNames keeps
        // its order.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new view is inflated on every call and convertView is never reused; with a null
        // parent, the root layout's own layout parameters are not applied against the spinner.
        View view = inflter.inflate(R.layout.custom_spinner_items, null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        textView.setTypeface(Alarmio.vazirBoldTypeface);


        textView.setText(narratorNames[i]);

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {


        View view = inflter.inflate(R.layout.narrator_spinner_items, null);
        TextView textView = (TextView) view.findViewById(R.id.textView);
            ImageView imageViewAction = view.findViewById(R.id.imageViewAction);

            ImageView imageViewPlay = view.findViewById(R.id.imageViewPlay);

        textView.setText(narratorNames[position]);
        textView.setTypeface(Alarmio.vazirTypeface);

        imageViewPlay.setVisibility(View.VISIBLE);
            // The lambda captures position, so the callback receives the index of the row the
            // button was drawn in, which is also the index into narratorNames.
            imageViewPlay.setOnClickListener(v -> {
                if (playClickListener != null)
                    playClickListener.onPlay(position);
            });

            // Row 0 never gets a delete or download button, only play, and its text is always
            // black.
            if (position == 0) {
                imageViewAction.setVisibility(View.INVISIBLE);
                textView.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                // The file name uses position plus one, so row 1 looks for "narrator2"; the check
                // runs each time the row is built, so the list reflects files added or removed
                // since it was last opened.
                File f = new File(context.getFilesDir(), "narrator" + (position+1));
                if (f.exists()) {
                    imageViewAction.setVisibility(View.VISIBLE);
                    imageViewAction.setImageResource(R.drawable.ic_delete);
                    textView.setTextColor(context.getResources().getColor(R.color.black));
                    imageViewAction.setOnClickListener(v -> {
                        if (deleteClickListener != null)
                            deleteClickListener.onDelete(position);
                    });

                } else {
                    imageViewAction.setVisibility(View.VISIBLE);
                    imageViewAction.setImageResource(R.drawable.ic_file_download);
                    textView.setTextColor(context.getResources().getColor(R.color.secondary_text));
                    imageViewAction.setOnClickListener(v -> {
                        if (downloadClickListener != null)
                            downloadClickListener.onDownload(position);
                    });
                }
            }

        return view;
    }


    /**
     * Called with the drop-down row position, which is also the index into narratorNames.
     */
    public interface OnDeleteClickListener {
        void onDelete(int position);
    }

    public interface OnDownloadClickListener {
        void onDownload(int position);
    }
    public interface OnPlayClickListener {
        void onPlay(int position);
    }


}
