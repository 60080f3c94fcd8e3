/*
 * Sets up a RecyclerView row that always shows a "+" label and the c_doa image, and keeps the
 * ItemAdapter that made it. Only the two-argument constructor makes the label clickable, routing
 * its clicks to a ClickDispatcher built from this holder and code 11.
 */
package azan.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.ClickDispatcher;
import mobi.teldavex.SayAzan.R;

/**
 * View holder for the "+" (add) button row.
 */
public final class AddButtonViewHolder extends RecyclerView.ViewHolder {

    /** The adapter that created this holder. */
    public final ItemAdapter adapter;

    /** Variant without a click listener on the label. */
    public AddButtonViewHolder(ItemAdapter adapter, View itemView, int variant) {
        super(itemView);
        this.adapter = adapter;

        // findViewById returns null if the inflated layout has no such id, and the setText call
        // below would then throw.
        TextView textView = (TextView) itemView.findViewById(R.id.buttonText);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.buttonImage);

        textView.setText("+");
        imageView.setImageResource(R.drawable.c_doa);
    }

    public AddButtonViewHolder(ItemAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        TextView textView = (TextView) itemView.findViewById(R.id.buttonText);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.buttonImage);

        textView.setText("+");
        imageView.setImageResource(R.drawable.c_doa);

        // The holder is passed only after its adapter field is set, so the dispatcher receives a
        // fully built holder.
        textView.setOnClickListener(new ClickDispatcher(this, 11));
    }
}
