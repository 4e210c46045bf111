package app.analytics2;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;
import java.util.Set;

import app.analytics.EventLogger;

/**
 * Constructing one registers a listener with the SDK. The allowed set starts empty, so nothing is
 * forwarded until names are added to it.
 */
public final class FilteredEventRegistration {
    public final Set<String> allowedEvents;
    public final EventLogger.Listener sink;

    public FilteredEventRegistration(AppMeasurementSdk appMeasurementSdk, EventLogger.Listener listener) {
        this.sink = listener;
        appMeasurementSdk.registerOnMeasurementEventListener(new FilteredEventListener(this));
        this.allowedEvents = new HashSet<>();
    }
}
