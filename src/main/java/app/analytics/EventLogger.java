/*
 * Logging contract: record a named event, tagged by origin, with one value or a Bundle of
 * parameters, or begin a session from a name and parameters.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;

public interface EventLogger {
    @KeepForSdk
    public interface EventParams {
    }

    @KeepForSdk
    public interface EventSession {
    }

    @KeepForSdk
    void logEvent(String origin, String name, Object value);

    @KeepForSdk
    EventSession beginSession(String name, EventParams params);

    @KeepForSdk
    void logEventWithBundle(String origin, String name, Bundle params);
}
