// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: the
// transport synchronization guard. SharedCallback (kinds 1 and 2) is one of its critical sections.
package w4;

public interface b_2 {
    /** Work that runs while the guard is held and gives back its result. */
    interface a_2<T> {
        T execute();
    }
}
