/*
 * Callback that receives an integer event type with a CounterMode value.
 */
package app.ads.events;

import app.mode.CounterMode;

public interface AdEventListener {
    void onEvent(int eventType, CounterMode data);
}
