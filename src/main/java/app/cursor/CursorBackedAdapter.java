package app.cursor;

import android.content.Context;
import android.app.SearchableInfo;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.support.v4.media.session.f_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;


/**
 * Adapter that exposes the rows of a {@link Cursor} to list views and supports filtering.
 *
 * @see BaseAdapter
 */
public abstract class CursorBackedAdapter extends BaseAdapter implements CursorSource, Filterable {

	// When set, content changes re-query the current cursor.
	public boolean dataValid;
	public Cursor cursor;
	public boolean cursorValid;
    public DataSetObserver dataSetObserver;

	// Suggestion members, set by a search-suggestions subclass: its search view, its searchable,
	// the inflater and layout of drop-down rows, and the suggestions query.
	public View searchView;
	public SearchableInfo searchable;
	public LayoutInflater inflater;
	public int dropDownLayout;
	public abstract Cursor getSuggestions(SearchableInfo searchable, String query);

	/**
	 * The adapter starts without a cursor, so it reports no rows and no id column until
	 * swapCursor. dataValid starts true, so content changes re-query by default.
	 */
	public CursorBackedAdapter(Context context){
		cursor = null;
		dataValid = true;
		cursorValid = false;
		rowIdColumn = -1;
		changeObserver = new CursorChangeObserver(this);
		dataSetObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				cursorValid = true;
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				cursorValid = false;
				notifyDataSetInvalidated();
			}
		};
	}

	public int rowIdColumn;
    public CursorChangeObserver changeObserver;

	public abstract String convertToString(Cursor cursor);
	public abstract void bindView(View view, Cursor cursor);
	public abstract View newView(ViewGroup parent);

	/**
	 * Moves both observers from the old cursor to the new one, then closes the old one. Passing
	 * the current cursor again does nothing. Passing null empties the list.
	 */
	public void swapCursor(Cursor newCursor)
	{
		Cursor oldCursor;
	    if (newCursor == cursor) {
	        oldCursor = null;
	    } else {
	        oldCursor = cursor;
	        if (oldCursor != null) {
	            if (changeObserver != null)
	            	oldCursor.unregisterContentObserver(changeObserver);
	            if (dataSetObserver != null)
	            	oldCursor.unregisterDataSetObserver(dataSetObserver);
	        }
	        cursor = newCursor;
	        if (newCursor != null) {
	            if (changeObserver != null)
	            	newCursor.registerContentObserver(changeObserver);
	            if (dataSetObserver != null)
	            	newCursor.registerDataSetObserver(dataSetObserver);
	            // The new cursor must have an "_id" column. Otherwise getColumnIndexOrThrow throws
	            // IllegalArgumentException.
	            rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
	            cursorValid = true;
	            notifyDataSetChanged();
	        } else {
	            rowIdColumn = -1;
	            cursorValid = false;
	            notifyDataSetInvalidated();
	        }
	    }
	    // The old cursor is closed last, only after its observers are removed and the replacement
	    // is installed.
	    if (oldCursor != null)
	    	oldCursor.close();
	}

    /**
     * The Filter used by the list filtering functionality.
     */
    public ListFilter filter;

    public final Filter getFilter() {
        if (filter == null) {
            filter = new ListFilter(this);
        }
        return filter;
    }

	/**
     * Get the number of rows in the cursor.
     *
     * @return the number of rows in the cursor.
     */
    public final int getCount()
    {
        if (cursorValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    /**
     * Moves the cursor to the specified position and returns it, or null
     * when there is no valid cursor.
     */
    public final Object getItem(int position) {
        if (cursorValid && cursor != null) {
            // The same shared cursor is returned, moved to the position. Callers must read it
            // before the next call moves it. A failed move is not reported.
            cursor.moveToPosition(position);
            return cursor;
        } else {
            return null;
        }
    }

    /**
     * Get the id column from the cursor.
     *
     * @see android.widget.ListAdapter#getItemId(int)
     * @return the id from the cursor.
     */
    public final long getItemId(int position) {
        if (cursorValid && cursor != null) {
            // A position outside the cursor gives id 0, the same as having no cursor.
            if (cursor.moveToPosition(position)) {
                return cursor.getLong(rowIdColumn);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Unlike getCount, this throws instead of falling back to an empty result.
		if (!cursorValid) {
			throw new IllegalStateException("this should only be called when the cursor is valid");
		}
		if (!cursor.moveToPosition(position)) {
			throw new IllegalStateException(f_2.a("couldn't move cursor to position ", position));
		}

		View v;
		if (convertView == null) {
			v = newView(parent);
		} else {
			v = convertView;
		}
		bindView(v, cursor);

		return v;
	}

	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = null;

		// With no valid cursor this returns null. New rows need the suggestion inflater and layout
		// set.
		if (cursorValid) {
	        cursor.moveToPosition(position);
	        if (convertView == null) {
	            // Drop-down rows are inflated from the suggestions adapter's layout
	            view = inflater.inflate(dropDownLayout, parent, false);
	        } else {
	        	view = convertView;
	        }
	        bindView(view, cursor);
		}

		return view;
	}

}
