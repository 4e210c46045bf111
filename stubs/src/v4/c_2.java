// Stand-in for an obfuscated library type that n4/c_2.java calls: the transport event store. c_2
// (kind 1) runs its clean-up, and c_2 (kind 2) lists the contexts that still hold events.
package v4;

public interface c_2 {
    /** Removes events past their keep time and returns how many were removed. */
    int b();

    /** The transport contexts that still have stored events. */
    Iterable<p4.i_2> z();
}
