/*
 * Creates one shared Registry when the class is first loaded and exposes it as a constant.
 */
package registry;

import core.Registry;

public abstract class RegistryHolder {
  public static final Registry registry;

  static {
    registry = new Registry();
  }
}
