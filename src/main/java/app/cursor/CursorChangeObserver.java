/*
 * Dispatches content-change callbacks by a kind fixed at construction: kind 0 targets a
 * CursorBackedAdapter, kind 2 an m3_2 instance. For kind 0 a change requeries the adapter's cursor
 * and stores the outcome in cursorValid, which the adapter's count, item and view lookups check.
 * For kind 2 it clears registry.f and runs registry.c while holding registry.e's lock.
 */
package app.cursor;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import androidx.emoji2.text.t_2;

import errors.ErrorThrower;

import com.google.android.gms.internal.measurement.m3_2;

import java.util.Iterator;

public final class CursorChangeObserver extends ContentObserver
{
    public final int kind;
    public final Object target;

	public CursorChangeObserver(CursorBackedAdapter target)
	{
		// Handler() binds to the constructing thread's looper, so adapter callbacks arrive on that
		// thread.
		super(new Handler());
        kind = 0;
        this.target = target;
	}

    public CursorChangeObserver(m3_2 registry)
    {
        super(null);
        kind = 2;
        target = registry;
    }

	@Override
	@SuppressWarnings("deprecation")
	public final void onChange(boolean selfChange)
	{
        switch (kind)
        {
            case 0:
                // Requeries only while dataValid is set and the cursor exists and is still open;
                // otherwise cursorValid stays as it was.
                if(((CursorBackedAdapter)target).dataValid && ((CursorBackedAdapter)target).cursor != null && !((CursorBackedAdapter)target).cursor.isClosed())
                    ((CursorBackedAdapter)target).cursorValid = ((CursorBackedAdapter)target).cursor.requery();
                break;
            case 2:
                m3_2 registry = (m3_2)target;
                synchronized (registry.e)
                {
                    registry.f = null;
                    registry.c.run();
                }
                synchronized (registry)
                {
                    Iterator it = registry.g.iterator();
                    if (it.hasNext()) {
                        ErrorThrower.raise(it.next());
                        throw null;
                    }
                }
                break;
            default:
                super.onChange(selfChange);
                break;
        }
	}

	@Override
    public final void onChange(boolean selfChange, Uri uri) {
        switch (kind)
        {
            case 0:
                // The base class forwards this overload to onChange(boolean), so the switch above
                // handles it.
                super.onChange(selfChange, uri);
                break;
            case 1:
                ((t_2)target).b();
                break;
            case 2:
                super.onChange(selfChange, uri);
                break;
            default:
                super.onChange(selfChange, uri);
                break;
        }
    }

    @Override
    public final boolean deliverSelfNotifications() {
        switch (kind)
        {
            case 0:
                // True so the adapter's own cursor changes also trigger a requery.
                return true;
            case 1:
                return super.deliverSelfNotifications();
            case 2:
                return super.deliverSelfNotifications();
            default:
                return super.deliverSelfNotifications();
        }
    }
}
