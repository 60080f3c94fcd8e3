/*
 * Creates one shared Factory when the class is first loaded and exposes it as a constant.
 */
package registry;

import core.Factory;

public abstract class FactoryHolder {
  public static final Factory factory;

  static {
    factory = new Factory();
  }
}
