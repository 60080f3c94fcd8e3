/*
 * Supplies RandomBase with its Random by casting whatever implStorage returns, looked up again on
 * every call.
 */
package app.random;

import threads.ThreadLocalStore;

import java.util.Random;

public final class DefaultRandom extends RandomBase {
   public final ThreadLocalStore implStorage = new ThreadLocalStore(1);

   @Override
   public final Random random() {
      Object value = this.implStorage.get();
      return (Random)value;
   }
}
