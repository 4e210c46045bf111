/*
 * Passes on only the measurement events whose name is in the registration's allowedEvents set,
 * dispatching a Bundle with code 2 to its EventTarget. The bundle's "events" entry holds the name
 * returned by zzgs.zza for the event name, or the raw name when that call returns null.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.measurement.internal.zzgs;

import java.util.Set;

import app.events.EventTarget;

public final class FilteredEventListener implements AppMeasurementSdk.OnEventListener {
    public final FilteredEventRegistration registration;

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        FilteredEventRegistration filteredEventRegistration = this.registration;
        if (filteredEventRegistration.allowedEvents.contains(name)) {
            Bundle bundle = new Bundle();
            Set<String> set = EventParams.reservedNames;
            String mappedName = zzgs.zza(name);
            bundle.putString("events", mappedName != null ? mappedName : name);
            ((EventTarget) filteredEventRegistration.sink).dispatch(2, bundle);
        }
    }

    public FilteredEventListener(FilteredEventRegistration filteredEventRegistration) {
        this.registration = filteredEventRegistration;
    }
}
