package azan.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.teldavex.SayAzan.R;

/**
 * View holder for a button row with a label and an image.
 */
public final class ButtonViewHolder extends RecyclerView.ViewHolder {

    /** Label text. */
    public final TextView textView;
    /** Button image. */
    public final ImageView imageView;

    public ButtonViewHolder(View itemView) {
        super(itemView);
        // The lookups run once per holder. The layout must hold these ids with these view types,
        // or the casts fail.
        this.textView = (TextView) itemView.findViewById(R.id.buttonText);
        this.imageView = (ImageView) itemView.findViewById(R.id.buttonImage);
    }
}
