package app.analytics2;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import app.analytics.EventLogger;

/**
 * Constructing one subscribes a new EventLogListener, so each instance adds another registration
 * with the SDK.
 */
public final class EventLogRegistration {
    public final EventLogger.Listener sink;

    public EventLogRegistration(AppMeasurementSdk appMeasurementSdk, EventLogger.Listener listener) {
        this.sink = listener;
        appMeasurementSdk.registerOnMeasurementEventListener(new EventLogListener(this));
    }
}
