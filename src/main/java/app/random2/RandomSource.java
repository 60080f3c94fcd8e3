/*
 * Returns the current thread's ThreadLocalRandom as its Random, so each thread draws from its own
 * generator.
 */
package app.random2;

import app.random.RandomBase;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomSource extends RandomBase {
    @Override
    public final Random random() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current;
    }
}
