package androidx.appcompat.widget;

/**
 * Declares no methods, so implementing it adds no behavior.
 */
public interface d4_2 {}
