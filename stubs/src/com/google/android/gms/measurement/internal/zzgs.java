// Stand-in for com.google.android.gms.measurement.internal.zzgs (Google Analytics for Firebase
// measurement): maps the short internal name of an event the SDK logs to its public name; null for
// a name it does not know.
package com.google.android.gms.measurement.internal;

import java.util.HashMap;
import java.util.Map;

public final class zzgs {
    private static final String[] INTERNAL = {"_aa", "_ac", "_xa", "_aq", "_ar", "_xu", "_ab", "_cd",
            "_ae", "_ui", "_ug", "_au", "_cmp", "_err", "_f", "_v", "_iap", "_nd", "_nf", "_no", "_nr",
            "_ou", "_s", "_e", "_ai", "_vs", "_ep"};
    private static final String[] PUBLIC = {"ad_activeview", "ad_click", "ad_exposure", "ad_query",
            "ad_reward", "adunit_exposure", "app_background", "app_clear_data", "app_exception",
            "app_remove", "app_upgrade", "app_update", "firebase_campaign", "error", "first_open",
            "first_visit", "in_app_purchase", "notification_dismiss", "notification_foreground",
            "notification_open", "notification_receive", "os_update", "session_start",
            "user_engagement", "ad_impression", "screen_view", "ga_extra_parameter"};
    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        for (int i = 0; i < INTERNAL.length; i++) {
            NAMES.put(INTERNAL[i], PUBLIC[i]);
        }
    }

    private zzgs() {
    }

    public static String zza(String name) {
        return name == null ? null : NAMES.get(name);
    }
}
