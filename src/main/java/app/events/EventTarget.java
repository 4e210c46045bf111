/*
 * Declares the single callback through which analytics listeners pass their events on, keyed by an
 * integer id.
 */
package app.events;

import android.os.Bundle;

/**
 * The sink that the analytics listeners hand events to. The id tells what the bundle holds: 2 for
 * a filtered event name under "events", 3 for a logged event with "name", "timestampInMillis" and
 * "params".
 */
public interface EventTarget {
    void dispatch(int id, Bundle extras);
}
