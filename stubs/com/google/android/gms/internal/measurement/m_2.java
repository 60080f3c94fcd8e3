package com.google.android.gms.internal.measurement;

import java.util.List;

/**
 * Stand-in for an internal class of Google's measurement (analytics) library, which is not served
 * here, under the name that the app's shared handlers use. An analytics rule; analytics keeps nothing, so
 * no rule is ever registered.
 */
public abstract class m_2 {
    public abstract n_2 c(Object scope, List<?> arguments);
}
