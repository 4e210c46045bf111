/*
 * Stores the sink first and only then registers an EventLogListener that reads it, so an event
 * delivered right away never sees a null sink.
 */
package app.analytics;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import app.events.EventTarget;

public final class EventLogRegistration {
    public final EventTarget sink;

    public EventLogRegistration(AppMeasurementSdk appMeasurementSdk, EventTarget listener) {
        this.sink = listener;
        appMeasurementSdk.registerOnMeasurementEventListener(new EventLogListener(this));
    }
}
