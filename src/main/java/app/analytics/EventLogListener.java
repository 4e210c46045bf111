/*
 * Forwards measurement events from the AppMeasurementSdk to the registration's EventTarget,
 * wrapping each accepted event's name, timestamp and parameters in a new Bundle dispatched with
 * code 3. An event is dropped when its origin is null or "crash", or when its name is in
 * EventParams.reservedNames.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import app.events.EventTarget;

public final class EventLogListener implements AppMeasurementSdk.OnEventListener {
    public final EventLogRegistration registration;

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {

        EventLogRegistration eventLogRegistration = this.registration;
        if (origin != null && !origin.equals("crash") && !EventParams.reservedNames.contains(name)) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putLong("timestampInMillis", timestamp);
            bundle.putBundle("params", params);
            ((EventTarget) eventLogRegistration.sink).dispatch(3, bundle);
        }
    }

    public EventLogListener(EventLogRegistration eventLogRegistration) {
        this.registration = eventLogRegistration;
    }
}
