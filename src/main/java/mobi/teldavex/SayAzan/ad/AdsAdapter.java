/*
 * Lists AdItem entries in a RecyclerView, one teldavex_ad row per item. onCreateViewHolder
 * inflates a row and AdViewHolder looks up its child views once. onBindViewHolder fills them from
 * the item at that position, loads the image and icon URLs through Glide, and decides whether the
 * CTA button or the whole row opens the item's link. Rows are recycled, so every branch sets
 * visibility and click listeners again, and nothing from an earlier item carries over.
 */
package mobi.teldavex.SayAzan.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import mobi.teldavex.SayAzan.R;

/**
 * Binds each AdItem to the teldavex_ad layout. Any part whose text or URL is null or empty is
 * hidden, not left blank.
 */
public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.AdViewHolder> {

    private Context context;
    /**
     * The list is held by reference, not copied; binding and getItemCount read it directly, so
     * changes show only after the adapter is notified.
     */
    private List<AdItem> adList;

    public AdsAdapter(Context context, List<AdItem> adList) {
        this.context = context;
        this.adList = adList;
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.teldavex_ad, parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {
        final AdItem item = adList.get(position);

        // Title
        if (item.title != null && !item.title.isEmpty()) {
            holder.title.setText(item.title);
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        // Description
        if (holder.description != null && item.description != null && !item.description.isEmpty()) {
            holder.description.setText(item.description);
            holder.description.setVisibility(View.VISIBLE);
        } else if (holder.description != null) {
            holder.description.setVisibility(View.GONE);
        }

        // Image
        if (item.imageUrl != null && !item.imageUrl.isEmpty()) {
            // Glide loads asynchronously, so the view is made visible at once, before the image
            // arrives.
            Glide.with(context)
                    .load(item.imageUrl)
                    .into(holder.image);
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }

        // Icon
        if (item.iconUrl != null && !item.iconUrl.isEmpty()) {
            Glide.with(context)
                    .load(item.iconUrl)
                    .into(holder.icon);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        // CTA or Click
        if (item.ctaText != null && !item.ctaText.isEmpty() && item.link != null && !item.link.isEmpty()) {
            holder.cta.setVisibility(View.VISIBLE);
            holder.cta.setText(item.ctaText);
            holder.cta.setOnClickListener(v -> {
                // If no installed app can handle the parsed URI, startActivity throws
                // ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.link));
                context.startActivity(intent);
            });
            // This clearing matters on recycled holders: a row that earlier showed a link-only
            // item would otherwise still open that old link.
            holder.itemView.setOnClickListener(null); // remove item click if CTA exists
        } else {
            holder.cta.setVisibility(View.GONE);
            if (item.link != null && !item.link.isEmpty()) {
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.link));
                    context.startActivity(intent);
                });
            } else {
                // With no link at all, neither the hidden button nor the row opens anything.
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return adList.size();
    }

    /**
     * Caches the row's child views so findViewById is not repeated each time a row is rebound.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        TextView title, description;
        Button cta;
        ImageView image, icon;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.ad_title);
            description = itemView.findViewById(R.id.ad_description); // optional
            cta = itemView.findViewById(R.id.ad_cta);
            image = itemView.findViewById(R.id.ad_image);
            icon = itemView.findViewById(R.id.ad_icon);
        }
    }
}
