package app.cursor;

import android.database.Cursor;

/**
 * What ListFilter (kind 0) filters: an adapter over a Cursor that can run a query for a constraint
 * and show its rows as text.
 */
public interface CursorSource {
    CharSequence convertToString(Cursor cursor);
}
