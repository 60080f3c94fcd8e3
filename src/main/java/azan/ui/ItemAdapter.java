/*
 * Feeds a RecyclerView with one favourites list followed by one trailing add-button row, so the
 * row count is always the list size plus one. The view type marks the last position as the add
 * button, and only the other rows are bound. Each bound row gets a click dispatcher that carries
 * its entry and a long-click listener that carries its position. removeItem changes the shared
 * list in place, asks the host activity to save it, and rebinds every row so the stored positions
 * stay in step.
 */
package azan.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.clicks.ViewClickDispatcher;
import app.spinner.PersianTypefaceSpan;
import app.ui2.FontScaleBaseActivity;
import mobi.teldavex.SayAzan.R;
import mobi.teldavex.SayAzan.azan.SettingLocationActivity;
import mobi.teldavex.SayAzan.tools.QuranListActivity;

/**
 * Lists one favourites collection whose element type follows viewMode. Mode 0 holds
 * FavoriteCity entries with a SettingLocationActivity host. Any other mode holds
 * TitledIndex entries with a QuranListActivity host. A host that does not match the mode fails
 * with ClassCastException.
 */
public final class ItemAdapter
        extends RecyclerView.Adapter {
    /**
     * Besides the element type, this picks the holder class, the bind code, the dispatcher code (8
     * or 16) and the mode passed to ButtonLongClickListener (0 or 1).
     */
    public final int viewMode;
    public final FontScaleBaseActivity host;
    /**
     * Holds the ArrayList given to the constructor by reference, so removeItem's changes show in
     * the caller's list as well.
     */
    public final List items;

    public ItemAdapter(FontScaleBaseActivity paramActivity, ArrayList paramArrayList, int paramInt) {
        this.viewMode = paramInt;
        this.host = paramActivity;
        this.items = paramArrayList;
    }

    // Removes a favourite, saves the remaining list in the host activity and refreshes the view
    public final void removeItem(final int paramInt) {
        FontScaleBaseActivity localActivity = this.host;
        final List items = this.items;
        switch (this.viewMode) {
            case 0:
                // The entry is read for the toast before it is removed, because remove shifts
                // later entries down. paramInt must be from 0 to size-1, or get throws
                // IndexOutOfBoundsException.
                PersianTypefaceSpan.showShortToast(((FavoriteCity) items.get(paramInt)).name + " از مکانهای برگزیده حذف شد");
                items.remove(paramInt);
                ((SettingLocationActivity) localActivity).saveFavorites(items);
                // A full rebind refreshes the position each long-click listener carries. For
                // example, removing index 1 from [A, B, C] moves C to 1 and the add button to 2.
                notifyDataSetChanged();
                break;
            default:
                PersianTypefaceSpan.showShortToast("سوره " + ((TitledIndex) items.get(paramInt)).label + " از سوره های برگزیده حذف شد");
                items.remove(paramInt);
                ((QuranListActivity) localActivity).saveFavorites(items);
                notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        int i = 0;
        switch (this.viewMode) {
            case 0:
                i = this.items.size();
                break;
            default:
                i = this.items.size();
                break;
        }
        // The extra row is the add button. An empty list gives a count of 1, which is just the add
        // button.
        return i + 1;
    }

    // View type 1 is the add button placed after the last item
    @Override
    public int getItemViewType(int paramInt) {
        boolean bool = false;
        switch (this.viewMode) {
            case 0:
                // With 3 items, positions 0 to 2 are type 0 and position 3, which equals size(),
                // is type 1.
                if (paramInt == this.items.size()) {
                    bool = true;
                }
                break;
            default:
                if (paramInt == this.items.size()) {
                    bool = true;
                }
                break;
        }
        return bool ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder paramHolder, final int paramInt) {
        // The type is worked out again from the position, and the add-button row (type 1) is not
        // bound here.
        int viewType = getItemViewType(paramInt);
        FavoriteCity localLayerDrawableCompat;
        switch (this.viewMode) {
            case 0:
                if (viewType == 0) {
                    localLayerDrawableCompat = (FavoriteCity) this.items.get(paramInt);
                    final ButtonViewHolder contactViewHolder = (ButtonViewHolder) paramHolder;

                    contactViewHolder.textView.setText(localLayerDrawableCompat.name);
                    contactViewHolder.imageView.setImageResource(R.drawable.c_doa);

                    // The click carries the FavoriteCity itself under code 8. The long click
                    // carries only this bind's position with mode 0, which is why removeItem
                    // forces a rebind.
                    contactViewHolder.itemView.setOnClickListener(new ViewClickDispatcher(this, 8, localLayerDrawableCompat));
                    contactViewHolder.itemView.setOnLongClickListener(new ButtonLongClickListener(this, paramInt, 0));
                }
                break;
            default:
                if (viewType == 0) {
                    TitledIndex localTitledIndex2 = (TitledIndex) this.items.get(paramInt);
                    mobi.teldavex.SayAzan.tools.ButtonViewHolder contactViewHolder1 = (mobi.teldavex.SayAzan.tools.ButtonViewHolder) paramHolder;

                    contactViewHolder1.label.setText(localTitledIndex2.label);
                    // In this mode the click carries the TitledIndex under code 16, and the long
                    // click carries the position with mode 1.
                    contactViewHolder1.itemView.setOnClickListener(new ViewClickDispatcher(this, 16, localTitledIndex2));
                    contactViewHolder1.itemView.setOnLongClickListener(new ButtonLongClickListener(this, paramInt, 1));

                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramRecyclerView, int paramInt) {
        View localView;
        RecyclerView.ViewHolder holder = null;
        switch (this.viewMode) {
            case 0:
                // Mode 0 inflates the same layout for both view types, and only the holder class
                // differs.
                localView = LayoutInflater.from(paramRecyclerView.getContext()).inflate(R.layout.item_complex_button, paramRecyclerView, false);
                if (paramInt == 0)
                    holder = new ButtonViewHolder(localView);
                else
                    holder = new AddButtonViewHolder(this, localView);
                break;
            default:
                if (paramInt == 0) {
                    localView = LayoutInflater.from(paramRecyclerView.getContext()).inflate(R.layout.item_complex_button, paramRecyclerView, false);
                    holder = new mobi.teldavex.SayAzan.tools.ButtonViewHolder(localView);
                } else {
                    localView = LayoutInflater.from(paramRecyclerView.getContext()).inflate(R.layout.item_complex_button, paramRecyclerView, false);
                    // This mode uses the three-argument AddButtonViewHolder constructor with 0,
                    // while mode 0 uses the two-argument one.
                    holder = new AddButtonViewHolder(this, localView, 0);
                }
                break;
        }
        // Every branch assigns a holder, so the result is never null.
        return holder;
    }
}
