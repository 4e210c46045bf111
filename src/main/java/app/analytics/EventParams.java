/*
 * Provides one read-only set of event names for membership checks; the class itself cannot be
 * instantiated.
 */
package app.analytics;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Event names the measurement SDK logs for its own bookkeeping (app install, screen and session
 * tracking, campaigns, in-app purchases, experiments). They are never passed on to a sink.
 */
public final class EventParams {
    /**
     * The unmodifiable wrapper makes add or remove throw UnsupportedOperationException, and the
     * HashSet behind it gives constant-time contains.
     */
    public static final Set<String> reservedNames = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "_in", "_xa", "_xu", "_aq", "_aa", "_ai", "_ac", "campaign_details", "_ug", "_iapx",
            "_exp_set", "_exp_clear", "_exp_activate", "_exp_timeout", "_exp_expire")));

    private EventParams() {
    }
}
