/*
 * Implements the double and int draws by passing both to the Random that a subclass returns from
 * random().
 */
package app.random;

import java.util.Random;

public abstract class RandomBase extends RandomSource {
   @Override
   public final double randomDouble() {
      return this.random().nextDouble();
   }

   @Override
   public final int randomInt() {
      return this.random().nextInt();
   }

   public abstract Random random();
}
