/*
 * Runs one of two EventQuery lookups for a queued item on the module's EventScheduler when get()
 * is called: kind 0 yields a boolean answer, and every other kind yields an Iterable.
 */
package app.work;

import queue.QueueItem;

import store.EventScheduler;
import store.EventQuery;

import sync.Supplier;

public final class DbQuery implements Supplier {
  public final int kind;
  public final DayInfo module;
  public final QueueItem payload;

  public DbQuery(DayInfo module, QueueItem payload, int kind) {
    this.kind = kind;
    this.module = module;
    this.payload = payload;
  }

  @Override
  public final Object get() {
    int kind = this.kind;
    QueueItem payload = this.payload;
    DayInfo module = this.module;

    // Only 0 is matched, so any other kind, such as 1 or -1, runs the Iterable query with mode 1.
    switch (kind) {
      case 0: {
        EventScheduler scheduler = (EventScheduler) module.db;
        return ((Boolean) scheduler.query(new EventQuery(scheduler, payload, 0))).booleanValue();
      }
      default: {
        EventScheduler scheduler = (EventScheduler) module.db;
        return (Iterable) scheduler.query(new EventQuery(scheduler, payload, 1));
      }
    }
  }
}
