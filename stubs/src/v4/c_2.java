// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: the
// transport event store. SharedCallback (kind 1) runs its clean-up, and SharedCallback (kind 2)
// lists the contexts that still hold events.
package v4;

public interface c_2 {
    /** Removes events past their keep time and returns how many were removed. */
    int b();

    /** The transport contexts that still have stored events. */
    Iterable<p4.i_2> z();
}
