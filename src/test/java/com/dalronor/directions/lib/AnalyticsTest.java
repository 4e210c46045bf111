/*
 * Checks two registrations that listen to the measurement SDK's logged events and forward them to
 * an EventTarget. Each test builds a registration over the shared sdk instance, logs events
 * through the sdk, and reads what the sink recorded: the numeric id of each call in ids and its
 * extras bundle in sent, kept at the same index.
 */
package com.dalronor.directions.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.analytics.EventLogRegistration;
import app.analytics.FilteredEventRegistration;
import app.events.EventTarget;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final AppMeasurementSdk sdk = AppMeasurementSdk.getInstance(RuntimeEnvironment.getApplication());
    private final List<Integer> ids = new ArrayList<>();
    private final List<Bundle> sent = new ArrayList<>();
    /**
     * Records each forwarded event, so ids.get(n) and sent.get(n) describe the same call.
     */
    private final EventTarget sink = (id, extras) -> {
        ids.add(id);
        sent.add(extras);
    };

    private static Bundle params(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    @Test
    public void eventLogForwardsNameTimestampAndParams() {
        // Constructing the registration is enough to hook it into the sdk; the object itself is
        // not kept.
        new EventLogRegistration(sdk, sink);
        long before = System.currentTimeMillis();
        sdk.logEvent("app", "route_saved", params("from", "home"));
        assertEquals(1, sent.size());
        // The event log forwards under id 3, with the event name, the time it was logged and the
        // original params nested under "params".
        assertEquals(3, (int) ids.get(0));
        Bundle event = sent.get(0);
        assertEquals("route_saved", event.getString("name"));
        long at = event.getLong("timestampInMillis");
        // The timestamp is taken during logEvent, so it falls between the two clock reads.
        assertTrue(at >= before && at <= System.currentTimeMillis());
        assertEquals("home", event.getBundle("params").getString("from"));
    }

    @Test
    public void eventLogDropsMissingOrCrashOriginAndReservedNames() {
        new EventLogRegistration(sdk, sink);
        // A null origin, the "crash" origin, and the names "_in" and "campaign_details" are all
        // dropped.
        sdk.logEvent(null, "route_saved", null);
        sdk.logEvent("crash", "route_saved", null);
        sdk.logEvent("app", "_in", null);
        sdk.logEvent("app", "campaign_details", null);
        assertTrue(sent.isEmpty());
    }

    @Test
    public void filteredForwardsOnlyAllowedNamesUnderEvents() {
        FilteredEventRegistration registration = new FilteredEventRegistration(sdk, sink);
        sdk.logEvent("app", "route_saved", null);
        // While the allow list is empty, nothing passes.
        assertTrue(sent.isEmpty());
        registration.allowedEvents.add("route_saved");
        registration.allowedEvents.add("_s");
        sdk.logEvent("app", "route_saved", null);
        // Unlike the event log, the filtered registration forwards a "crash" origin when the name
        // is allowed, and it sends "_s" as "session_start".
        sdk.logEvent("crash", "_s", null);
        sdk.logEvent("app", "_e", null);
        // Both forwarded events carry id 2; "_e" was never allowed, so only two events arrived.
        assertEquals(List.of(2, 2), ids);
        assertEquals("route_saved", sent.get(0).getString("events"));
        assertEquals("session_start", sent.get(1).getString("events"));
    }
}
