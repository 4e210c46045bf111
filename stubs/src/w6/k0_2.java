// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: the crash
// report coordinator. Its send continuation (SharedCallback, kind 7) deletes a sent session's files
// from its report store (b).
package w6;

public final class k0_2 {
    public final b7.e_2 b;

    public k0_2(b7.e_2 store) {
        this.b = store;
    }
}
