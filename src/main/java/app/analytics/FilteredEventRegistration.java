/*
 * Sets the sink and an empty allowedEvents set before registering a FilteredEventListener, because
 * that listener reads both on every event.
 */
package app.analytics;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;
import java.util.Set;

import app.events.EventTarget;

public final class FilteredEventRegistration {
    /**
     * Starts empty, so no event is forwarded until names are added here.
     */
    public final Set<String> allowedEvents;
    public final EventTarget sink;

    public FilteredEventRegistration(AppMeasurementSdk appMeasurementSdk, EventTarget listener) {
        this.sink = listener;
        this.allowedEvents = new HashSet<>();
        appMeasurementSdk.registerOnMeasurementEventListener(new FilteredEventListener(this));
    }
}
