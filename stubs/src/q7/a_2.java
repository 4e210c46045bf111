// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: a deferred
// value. Its a_3 handler (SharedCallback, kind 6) is handed the provider once the value is
// available.
package q7;

public interface a_2<T> {
    /** Told once the deferred value is available. */
    interface a_3<T> {
        void a(b_2<T> provider);
    }
}
