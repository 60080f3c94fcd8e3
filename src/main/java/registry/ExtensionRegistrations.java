/*
 * When the class loads, its static block passes ValueProviders built with 5, 2, 3 and 4 to p3_2.a
 * in that order. It keeps the results for 2 and 3 as firstExtension and secondExtension and reads
 * Constants.VALUE in between.
 */
package registry;

import com.google.android.gms.internal.measurement.p3_2;

import core.Constants;

import providers.ValueProvider;

import values.LazyValue;

public abstract class ExtensionRegistrations {

  public static final LazyValue firstExtension, secondExtension;

  static {
    p3_2.a(new ValueProvider(5));

    firstExtension = p3_2.a(new ValueProvider(2));

    secondExtension = p3_2.a(new ValueProvider(3));

    int value = Constants.VALUE;
    p3_2.a(new ValueProvider(4));
  }
}
