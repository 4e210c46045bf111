// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: the proxy
// that holds the crash reporter's native component once its deferred provider delivers it
// (SharedCallback, kind 6, sets b).
package t6;

import java.util.concurrent.atomic.AtomicReference;

public final class b_2 {
    // Empty until the component is available.
    public final AtomicReference<a_2> b = new AtomicReference<>();
}
