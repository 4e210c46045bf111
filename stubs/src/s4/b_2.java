// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: the
// transport runtime's logging helper. Tags get the runtime's "TRuntime." prefix.
package s4;

import android.util.Log;

public final class b_2 {
    private b_2() {
    }

    /** Logs a debug message formatted with one argument, when debug logging is on for the tag. */
    public static void c(String tag, String format, Object arg) {
        String fullTag = "TRuntime." + tag;
        if (Log.isLoggable(fullTag, Log.DEBUG)) {
            Log.d(fullTag, String.format(format, arg));
        }
    }

    /** Tells whether info logging is on for the tag (the caller logs only then). */
    public static boolean f(String tag) {
        return Log.isLoggable("TRuntime." + tag, Log.INFO);
    }
}
