/*
 * Handles one queued item when run. It first submits a database task, then checks connectivity.
 * When offline, it puts the item back on the channel inside a database transaction, with its retry
 * count raised by one. When online, it hands the item to the owner for processing. A
 * TransientException also requeues the item with the raised count, and the onDone callback runs on
 * every exit path, normal or exceptional.
 */
package app.work;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import adapter.MultiTypeHandler;

import queue.QueueItem;

import store.DbHandle;
import store.EventScheduler;

import sync.Storage;
import sync.TransientException;

import timing.Clock;

import tasks.DbTask;

public final class SyncTask implements Runnable {
  public final DayInfo context;
  public final QueueItem item;
  public final int retryCount;
  public final Runnable onDone;

  public SyncTask(DayInfo context, QueueItem item, int retryCount, Runnable onDone) {
    this.context = context;
    this.item = item;
    this.retryCount = retryCount;
    this.onDone = onDone;
  }

  @Override
  public final void run() {
    QueueItem queued = this.item;
    int retries = this.retryCount;
    Runnable done = this.onDone;
    DayInfo owner = this.context;
    ChannelHelper taskQueue = owner.channel;
    Storage tasks = owner.storage;
    try {
      DbHandle db = owner.db;
      ((EventScheduler) tasks).submit(new DbTask(db, 5));
      Object service = owner.appContext.getSystemService("connectivity");
      NetworkInfo info = ((ConnectivityManager) service).getActiveNetworkInfo();
      // A null NetworkInfo means there is no active network, so it counts as offline.
      boolean online = info != null && info.isConnected();
      if (!online) {
        EventScheduler scheduler = (EventScheduler) tasks;
        SQLiteDatabase tx = scheduler.openDatabase();
        MultiTypeHandler strategy = new MultiTypeHandler(13);
        Clock clock = (Clock) scheduler.clock;
        long now = clock.now();
        // The loop repeats only through the continue taken on a locked database; every other path
        // returns after one requeue.
        while (true) {
          try {
            tx.beginTransaction();
          } catch (SQLiteDatabaseLockedException e) {
            // keep retrying while the database is locked, until the configured timeout passes
            if (clock.now() < now + scheduler.config.timeoutMs) {
              // Waits 50 ms between attempts, so a 1000 ms timeout allows about twenty tries.
              SystemClock.sleep(50L);
              continue;
            }
            strategy.apply(e);
          }
          int next = retries + 1;
          try {
            taskQueue.requeue(queued, next);
            // Marking success before endTransaction commits the requeue; if requeue throws,
            // endTransaction ends the transaction without that mark and rolls it back.
            tx.setTransactionSuccessful();
          } finally {
            tx.endTransaction();
          }
          return;
        }
      } else {
        owner.process(queued, retries);
        return;
      }
    } catch (TransientException e) {
      taskQueue.requeue(queued, retries + 1);
      return;
    } finally {
      done.run();
    }
  }
}
