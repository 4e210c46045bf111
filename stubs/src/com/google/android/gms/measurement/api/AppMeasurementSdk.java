// Stand-in for com.google.android.gms.measurement.api.AppMeasurementSdk (Google Analytics for
// Firebase measurement): keeps its registered event listeners and passes each logged event to them
// with its origin, name, params and the time it was logged.
package com.google.android.gms.measurement.api;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppMeasurementSdk {
    private static AppMeasurementSdk instance;

    private final List<OnEventListener> listeners = new CopyOnWriteArrayList<>();

    public interface OnEventListener {
        void onEvent(String origin, String name, Bundle params, long timestampInMillis);
    }

    AppMeasurementSdk() {
    }

    public static synchronized AppMeasurementSdk getInstance(Context context) {
        if (instance == null) instance = new AppMeasurementSdk();
        return instance;
    }

    public void registerOnMeasurementEventListener(OnEventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void logEvent(String origin, String name, Bundle params) {
        long now = System.currentTimeMillis();
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        for (OnEventListener listener : listeners) {
            listener.onEvent(origin, name, copy, now);
        }
    }
}
