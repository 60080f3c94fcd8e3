/*
 * RecyclerView holder for a button row. It looks up its label TextView by R.id.buttonText once,
 * when the holder is created, so binding code can set the text directly.
 */
package mobi.teldavex.SayAzan.tools;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.teldavex.SayAzan.R;

public final class ButtonViewHolder extends RecyclerView.ViewHolder {

    public final TextView label;

    public ButtonViewHolder(View itemView) {
        super(itemView);
        this.label = itemView.findViewById(R.id.buttonText);
        ImageView image = itemView.findViewById(R.id.buttonImage);
    }
}
