/*
 * Forwards every draw, including ranged draws, to RandomSource.DEFAULT; the class has no fields,
 * and the constructor ignores its argument.
 */
package app.random;

import java.io.Serializable;

public final class SerializableRandom extends RandomSource implements Serializable {
   public SerializableRandom(int marker) {
   }

   @Override
   public final double nextDoubleInRange(double from, double until) {
      return ((RandomSource)RandomSource.DEFAULT).nextDoubleInRange(from, until);
   }

   @Override
   public final double randomDouble() {
      return ((RandomSource)RandomSource.DEFAULT).randomDouble();
   }

   @Override
   public final int randomInt() {
      return ((RandomSource)RandomSource.DEFAULT).randomInt();
   }
}
