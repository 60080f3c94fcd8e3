/*
 * One shared static value from s.a(); volatile so a replacement is seen across threads.
 */
package proto.support;

import com.google.protobuf.s;

public abstract class RegistryHolder {
    public static volatile s registry = s.a();
}
