/*
 * Defines a source of random doubles and ints, and derives from randomDouble a uniform double in a
 * half-open range. DEFAULT is taken from the current platform, and Serialized forwards every call
 * to it.
 */
package app.random;

import platform.Platforms;

public abstract class RandomSource {
   public static final SerializableRandom Serialized = new SerializableRandom(0);
   public static final RandomSource DEFAULT = Platforms.current.defaultRandom();

   public double nextDoubleInRange(double from, double until) {
      // A NaN bound fails this comparison, so it reaches the exception the same way an empty or
      // reversed range does.
      if (until > from) {
         double origin = until - from;
         double result;
         // Halve both bounds when the span overflows to infinity
         if (Double.isInfinite(origin) && !Double.isInfinite(from) && !Double.isNaN(from) && !Double.isInfinite(until) && !Double.isNaN(until)) {
            double r = this.randomDouble();
            double two = (double)2;
            // Example: from -1e308 and until 1e308 give an infinite span, but the half-span is
            // 1e308, so adding halfStep twice stays finite.
            double halfStep = r * (until / two - from / two);
            result = from + halfStep + halfStep;
         } else {
            result = from + this.randomDouble() * origin;
         }

         // Rounding can land exactly on until, so that case is pulled to the largest double below
         // it to keep the upper bound exclusive.
         return result >= until ? Math.nextAfter(until, Double.NEGATIVE_INFINITY) : result;
      } else {
         Double fromValue = from;
         Double untilValue = until;
         String message = "Random range is empty: [" + fromValue + ", " + untilValue + ").";
         throw new IllegalArgumentException(message.toString());
      }
   }

   public abstract double randomDouble();

   public abstract int randomInt();
}
