/*
 * Finds, once at class load, Throwable's public addSuppressed method that takes a single
 * Throwable, and publishes it in a static field for reflective calls. The static block walks
 * Throwable's public methods in order and keeps the first match. The field stays null when nothing
 * matches. The block then also scans the same array for getSuppressed.
 */
package app.exception;

import java.lang.reflect.Method;

import z7.c0_2;

public abstract class ThrowableMethods {
    
    // Throwable.addSuppressed(Throwable) looked up reflectively, or null when it is not available
    public static final Method addSuppressedMethod;
    
    static {
        Method[] methods = Throwable.class.getMethods();
        c0_2.e(methods, "throwableMethods");
        Method found = null;
        for (Method method : methods) {
            boolean matches;
            if (c0_2.a(method.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                c0_2.e(parameterTypes, "it.parameterTypes");
                Object singleParameterType = null;
                // Overloads with zero or several parameters leave singleParameterType null, so
                // they fail the comparison with Throwable.class.
                if (parameterTypes.length == 1) {
                    singleParameterType = parameterTypes[0];
                }
                matches = c0_2.a(singleParameterType, Throwable.class);
            } else {
                matches = false;
            }
            if (matches) {
                found = method;
                break;
            }
        }
        addSuppressedMethod = found;
        
        // getSuppressed is searched for as well, but the result is not kept
        int index = 0;
        while (index < methods.length && !c0_2.a(methods[index].getName(), "getSuppressed")) {
            index++;
        }
    }
    
}
