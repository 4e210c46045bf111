// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: the
// transport work initializer. SharedCallback (kind 2) reschedules upload work (attempt 1) for every
// context its event store (b) still holds, through its scheduler (c).
package u4;

public final class l_2 {
    public final v4.c_2 b;
    public final a_2 c;

    public l_2(v4.c_2 store, a_2 scheduler) {
        this.b = store;
        this.c = scheduler;
    }

    /** Schedules an upload of one context's events; attempt counts the tries so far. */
    public interface a_2 {
        void b(p4.i_2 context, int attempt);
    }
}
