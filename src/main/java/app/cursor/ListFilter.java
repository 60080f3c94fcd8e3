/*
 * Filters an adapter's contents on a worker thread and publishes the results back, choosing
 * behavior by kind: kind 0 serves a CursorSource adapter by running its suggestions query, kinds 1
 * and 2 a QuranListAdapter matched by item number, and any other kind a SureListAdapter matched by
 * name or number. performFiltering builds FilterResults off the UI thread and publishResults
 * applies them to the owner, so each branch of one method must cast owner to the same adapter type
 * as its counterpart in the other.
 */
package app.cursor;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Filter;


import app.azan.AppUtils;

import de.PositionItem;
import de.SearchEntry;

import java.util.ArrayList;

import mobi.teldavex.SayAzan.tools.QuranListAdapter;
import mobi.teldavex.SayAzan.tools.SureListAdapter;

/**
 * <p>The actual filter to filter a adapter's content based on a constraint.</p>
 */
public final class ListFilter extends Filter {

	/**
	 * Selects the branch in every override; the CursorSource constructor always uses 0.
	 */
	public final int kind;
	public final Object owner;
	
	public ListFilter(ArrayAdapter adapter, int kind) {
		super();
		this.kind = kind;
		owner = adapter;
	}
	
	public ListFilter(CursorSource client) {
		super();
		kind = 0;
		owner = client;
	}

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        switch (kind) {
		case 1:
			return super.convertResultToString(resultValue);

		case 0:
	        // Only cursor results are turned into text by the adapter; other kinds use Filter's
	        // default conversion.
	        return ((CursorBackedAdapter)(CursorSource)owner).convertToString((Cursor)resultValue);
	        
		case 2:
			return super.convertResultToString(resultValue);

		default:
			break;
		}

		return super.convertResultToString(resultValue);
    }

    @Override
    public final FilterResults performFiltering(CharSequence prefix) {
    	switch (kind) {
		default:
	        ArrayList<SearchEntry> items = new ArrayList<SearchEntry>(((SureListAdapter)owner).originalItems);

	        // Rewrites two characters to replacements and runs the digits through
	        // AppUtils.normalizeDigits, so matching sees the constraint in that form.
	        prefix = prefix.toString().replace("\u06cc", "\u064a");
	        prefix = prefix.toString().replace("\u06a9", "\u0643");
	        prefix = AppUtils.normalizeDigits(prefix.toString());
	        
	        FilterResults results = new FilterResults();
	        
	        if (prefix.toString().length() > 0) {
	            ArrayList<SearchEntry> newItems = new ArrayList<SearchEntry>(items.size());
	            for (SearchEntry item : items) {
	                // Substring match on the name or on the decimal number, so "12" keeps an item
	                // numbered 112.
	                if(item.name.contains(prefix.toString()) || String.valueOf(item.number).contains(prefix.toString())) {
	                	newItems.add(item);
	                }
	            }

	            results.values = newItems;
	            results.count = newItems.size();
	        } else {
	        	// An empty constraint publishes originalItems itself rather than a copy.
	        	items = ((SureListAdapter)owner).originalItems;
	    	    
	            results.values = items;
	            results.count = items.size();
	        }
	        
	        return results;

		case 0:
	        String constraint;
	        if (prefix == null) {
	            constraint = "";
	        } else {
	            constraint = prefix.toString();
	        }

	        Cursor cursor = null;

	        // Suggestions are queried only while the search view and its window are both visible;
	        // otherwise the results stay empty.
	        if (((CursorBackedAdapter)(CursorSource)owner).searchView.getVisibility() == View.VISIBLE
	                && ((CursorBackedAdapter)(CursorSource)owner).searchView.getWindowVisibility() == View.VISIBLE) {
	        	try
					{
						cursor = ((CursorBackedAdapter)(CursorSource)owner).getSuggestions(
								((CursorBackedAdapter)(CursorSource)owner).searchable,
								constraint);
						if (cursor != null) {
							// Touch the count so the query runs on the filtering thread
							cursor.getCount();
						}
					}
					catch (RuntimeException e)
					{
						// A failing query is logged and treated as no results rather than
						// propagated.
						Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
						cursor = null;
					}
				}

	        FilterResults results0 = new FilterResults();
	        // A null cursor yields count 0 and null values, which publishResults ignores, keeping
	        // the current cursor.
	        if (cursor != null) {
	        	results0.count = cursor.getCount();
	        	results0.values = cursor;
	        } else {
	        	results0.count = 0;
	        	results0.values = null;
	        }
	        
	        return results0;

		case 1:
		case 2:
			ArrayList<PositionItem> positionItems = new ArrayList<PositionItem>(((QuranListAdapter)owner).originalItems);
	        	
			// Unlike the default branch, a null constraint counts as empty here.
			String query = AppUtils.normalizeDigits(prefix == null ? "" : prefix.toString());
	        FilterResults queryResult = new FilterResults();
	        if (query.toString().length() > 0) {
	            ArrayList<PositionItem> newItems = new ArrayList<PositionItem>();

	            for (PositionItem item : positionItems) {
	                // Matches only the decimal number: "7" keeps items 7, 17 and 70.
	                if (String.valueOf(item.number).contains(query)) {
	                	newItems.add(item);
	                }
	            }
	            
	            queryResult.values = newItems;
	            queryResult.count = newItems.size();
	        } else {
	            queryResult.values = ((QuranListAdapter)owner).originalItems;
	            queryResult.count = ((QuranListAdapter)owner).originalItems.size();
	        }
	        return queryResult;
		}
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
    	switch (kind) {
		// Rebuilds the adapter item by item from the published list, then notifies once.
		default:
	        ((SureListAdapter)owner).clear();
	        for (SearchEntry obj: (ArrayList<SearchEntry>)results.values) {
	        	((SureListAdapter)owner).add(obj);
	        }
	        ((SureListAdapter)owner).notifyDataSetChanged();
        	break;
        
		case 0:
	        Cursor oldCursor = ((CursorBackedAdapter)(CursorSource)owner).cursor;
	        // Swaps only in a new, non-null cursor; swapCursor then closes the previous one.
	        if (results.values != null && results.values != oldCursor) {
	        	((CursorBackedAdapter)(CursorSource)owner).swapCursor((Cursor)results.values);
	        }
			break;

		case 1:
		case 2:
	        ((QuranListAdapter)owner).clear();
	        ((QuranListAdapter)owner).addAll((ArrayList<PositionItem>)results.values);
	        ((QuranListAdapter)owner).notifyDataSetChanged();
		}
    }
}
